package com.instabug.survey.state;

import java.io.Serializable;

import static strings.StringLookup.lookup;

import org.json.JSONException;
import org.json.JSONObject;

public class Audience implements Serializable {

	private Locale2 locale;

	/**
	 * Null input gives null. A missing or non-object locale entry is swallowed, and the locale
	 * stays null.
	 */
	public static Audience fromJsonObject(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			Audience audience = new Audience();
			try {
				audience.setLocale(Locale2.fromJsonObject(json.getJSONObject(lookup(5793))));
			} catch (JSONException e) {
				// a missing locale leaves it unset
			}
			return audience;
		}
	}

	/**
	 * A null audience gives an empty object, not null.
	 */
	public static JSONObject toJsonObject(Audience audience) throws JSONException {
		JSONObject jsonAudience = new JSONObject();
		if (audience != null) {
			jsonAudience.put(lookup(5794), Locale2.toJsonObject(audience.getLocale()));
		}
		return jsonAudience;
	}

	public Locale2 getLocale() {
		return locale;
	}

	public Locale2 getTarget() {
		return locale;
	}

	public void setLocale(Locale2 locale) {
		this.locale = locale;
	}
}
