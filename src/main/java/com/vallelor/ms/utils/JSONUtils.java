/*
 * Reads one string or nested object out of JSON given as text or as an already parsed object. Each
 * string overload goes through parse, which turns any failure into null, so every path falls back
 * to the caller's default instead of throwing.
 */
package com.vallelor.ms.utils;

import org.json.JSONObject;

/**
 * Reads one value out of JSON, giving the default when the JSON, or the key in it, is missing or
 * unreadable.
 */
public class JSONUtils {

	public static String getString(JSONObject jsonObject, String key, String defaultValue) {
		// A key that is absent or holds JSON null gives the default; any other value goes through
		// optString, which also turns numbers and booleans into their text.
		if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
			return defaultValue;
		}
		return jsonObject.optString(key, defaultValue);
	}

	public static String getString(String json, String key, String defaultValue) {
		return getString(parse(json), key, defaultValue);
	}

	public static JSONObject getJSONObject(String json, String key, JSONObject defaultValue) {
		JSONObject jsonObject = parse(json);
		// A key that holds something other than an object counts as missing and gives the default.
		JSONObject value = jsonObject == null ? null : jsonObject.optJSONObject(key);
		return value == null ? defaultValue : value;
	}

	private static JSONObject parse(String json) {
		// Any exception, from a null string or from text that is not a JSON object, gives null.
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}
}
