/*
 * Thin wrapper over one private SharedPreferences file named casino_preferences. Its typed getters
 * fall back to the given default, and its savers write each value through apply, which returns
 * before the write reaches disk. getLogin and getPassword read the keys named in Settings and
 * return null when nothing was saved.
 */
package com.talbevan.casinosdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbevan.casinosdk.Settings;

/**
 * The casino's own preference file.
 */
public class CasinoSharedPreferences {

    private final SharedPreferences preferences;

    public CasinoSharedPreferences(Context context) {
        preferences = context.getSharedPreferences("casino_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // Each save opens its own editor, so saving several keys means several separate writes.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getLogin() {
        return getString(Settings.PREF_LOGIN, null);
    }

    public String getPassword() {
        return getString(Settings.PREF_PASSWORD, null);
    }
}
