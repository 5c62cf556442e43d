/*
 * Holds one locale code and maps it to and from a JSON object with a single key.
 */
package com.instabug.survey.state;

import java.io.Serializable;

import static strings.StringLookup.lookup;

import org.json.JSONException;
import org.json.JSONObject;

public class Locale implements Serializable {
	private String code;

	public static Locale fromJsonObject(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			Locale locale = new Locale();
			// optString does not throw on a missing key, so every non-null object yields a Locale.
			locale.setCode(json.optString(lookup(5917)));
			return locale;
		}
	}

	public static JSONObject toJsonObject(Locale locale) throws JSONException {
		JSONObject jsonLocale = new JSONObject();
		// A null Locale serializes to an empty object, so Audience.toJsonObject always gets a
		// non-null value to put.
		if (locale != null) {
			jsonLocale.put(lookup(5918), locale.getCode());
		}
		return jsonLocale;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
