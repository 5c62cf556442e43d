/*
 * Wraps a single Locale for a survey audience and maps it to and from a nested JSON object,
 * passing the inner object to Locale's static helpers.
 */
package com.instabug.survey.state;

import java.io.Serializable;

import static strings.StringLookup.lookup;

import org.json.JSONException;
import org.json.JSONObject;

public class Audience implements Serializable {

	private Locale locale;

	/**
	 * Null in gives null out, and any non-null object gives an Audience even when it has no usable
	 * locale entry, because the JSONException from getJSONObject is caught.
	 */
	public static Audience fromJsonObject(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			Audience audience = new Audience();
			try {
				audience.setLocale(Locale.fromJsonObject(json.getJSONObject(lookup(5793))));
			} catch (JSONException e) {
				// a missing locale leaves it unset
			}
			return audience;
		}
	}

	public static JSONObject toJsonObject(Audience audience) throws JSONException {
		JSONObject jsonAudience = new JSONObject();
		// A null audience yields an empty object rather than null.
		if (audience != null) {
			jsonAudience.put(lookup(5794), Locale.toJsonObject(audience.getLocale()));
		}
		return jsonAudience;
	}

	public Locale getLocale() {
		return locale;
	}

	public Locale getTarget() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
