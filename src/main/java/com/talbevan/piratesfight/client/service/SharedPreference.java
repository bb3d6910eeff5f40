/*
 * Wraps one SharedPreferences in static helpers that save scalars, comma-joined integer lists and
 * Jackson JSON. getInstance must be given real preferences before any save, remove or
 * getIntegerList, since these use the stored field directly. Only readJsonObject falls back to
 * opening the file from a Context.
 */
package com.talbevan.piratesfight.client.service;

import android.content.Context;
import android.content.SharedPreferences;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Static access to the app's preferences ("user_preference"): the last preferences handed to
 * getInstance are the ones every save goes to.
 */
public class SharedPreference {

	private static final String LIST_SEPARATOR = ",";
	/**
	 * Static and shared by every caller; it is written only in getInstance.
	 */
	private static SharedPreferences preferences;
	private static ObjectMapper objectMapper;

	private SharedPreference() {
	}

	/**
	 * A non-null argument replaces the stored preferences and is returned; null returns the stored
	 * ones, which are null before the first call.
	 */
	public static synchronized SharedPreferences getInstance(SharedPreferences sharedPreferences) {
		if (sharedPreferences != null) {
			preferences = sharedPreferences;
		}
		return preferences;
	}

	public static void savePreferences(String key, String value) {
		// commit writes synchronously and blocks the calling thread until the write ends.
		preferences.edit().putString(key, value).commit();
	}

	public static void savePreferences(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public static void savePreferences(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public static void savePreferences(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public static void savePreferences(String key, float value) {
		preferences.edit().putFloat(key, value).commit();
	}

	public static void remove(String key) {
		preferences.edit().remove(key).commit();
	}

	/**
	 * A null list removes the key.
	 */
	public static void saveIntegerList(String key, List<Integer> list) {
		if (list == null) {
			remove(key);
			return;
		}
		// Example: [3, 7, 12] is stored as "3,7,12", and an empty list is stored as an empty
		// string.
		StringBuilder sb = new StringBuilder();
		for (Integer value : list) {
			if (sb.length() > 0) {
				sb.append(LIST_SEPARATOR);
			}
			sb.append(value);
		}
		savePreferences(key, sb.toString());
	}

	/**
	 * Null when nothing is stored under key.
	 */
	public static List<Integer> getIntegerList(String key) {
		String value = preferences.getString(key, null);
		if (value == null) {
			return null;
		}
		List<Integer> list = new ArrayList<Integer>();
		// Empty items are skipped, so an empty string read back gives an empty list, not null. A
		// non-numeric item throws NumberFormatException.
		for (String item : value.split(LIST_SEPARATOR)) {
			if (item.length() > 0) {
				list.add(Integer.valueOf(item));
			}
		}
		return list;
	}

	public static void saveObjectAsJson(String key, Object object) {
		try {
			// If serialising fails, the key is removed, so an older value is never left behind to
			// be read as current.
			savePreferences(key, getObjectMapper().writeValueAsString(object));
		} catch (Exception e) {
			remove(key);
		}
	}

	/**
	 * Null when the key is absent or its value no longer reads as type.
	 */
	public static Object readJsonObject(Context context, String key, Class<?> type) {
		// Falls back to the user_preference file when getInstance has not yet stored preferences.
		SharedPreferences sp = preferences != null ? preferences
				: context.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
		String json = sp.getString(key, null);
		if (json == null) {
			return null;
		}
		try {
			return getObjectMapper().readValue(json, type);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Created lazily and only once; the method is synchronized so two threads cannot each build
	 * their own.
	 */
	private static synchronized ObjectMapper getObjectMapper() {
		if (objectMapper == null) {
			objectMapper = new ObjectMapper();
		}
		return objectMapper;
	}
}
