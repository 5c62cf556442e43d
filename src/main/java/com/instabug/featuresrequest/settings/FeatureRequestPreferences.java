/*
 * Stores a count and a timestamp in a private SharedPreferences file. The singleton is built from
 * the application context on first use, unless initialize was called earlier with another context.
 */
package com.instabug.featuresrequest.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Instabug;

import static strings.StringLookup.lookup;

public class FeatureRequestPreferences {

	private static FeatureRequestPreferences instance;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private FeatureRequestPreferences(Context context) {
		preferences = context.getSharedPreferences(
				lookup(9813),
				Context.MODE_PRIVATE);

		// One editor is created here and reused by every setter, and each put is followed by
		// apply, which writes asynchronously.
		editor = preferences.edit();
	}

	public static void initialize(Context context) {
		// Replaces any existing instance each time it is called.
		instance = new FeatureRequestPreferences(context);
	}

	public static FeatureRequestPreferences getInstance() {
		if (instance == null) {
			initialize(Instabug.getApplicationContext());
		}
		return instance;
	}

	public long getTimestamp() {
		// Returns 0 when no value has been stored yet; getCount has the same default.
		return preferences.getLong(lookup(9814), 0);
	}

	public void setCount(int count) {
		editor.putInt(lookup(9815), count);
		editor.apply();
	}

	public void setTimestamp(long timestamp) {
		editor.putLong(lookup(9816), timestamp);
		editor.apply();
	}

	public int getCount() {
		return preferences.getInt(lookup(9817), 0);
	}
}
