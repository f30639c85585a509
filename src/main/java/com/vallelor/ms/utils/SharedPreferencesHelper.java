/*
 * Reads the app's private "settings" preferences, the same file the adapter tests fill with "lat"
 * and "long". Each getInstance builds a new wrapper over it.
 */
package com.vallelor.ms.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, such as the user's last position ("lat", "long").
 */
public class SharedPreferencesHelper {
	private final SharedPreferences preferences;

	private SharedPreferencesHelper(Context context) {
		// The application context keeps the helper from holding onto a screen.
		preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesHelper getInstance(Context context) {
		// No caching: every call creates a fresh wrapper, so callers may create one wherever they
		// need it.
		return new SharedPreferencesHelper(context);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}
}
