/*
 * Thin static wrappers over the default preferences, each call fetching the shared object from the
 * context; writes use commit(), so they reach storage before the method returns and block the
 * calling thread meanwhile.
 */
package com.amazon.ember.android.merchant.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences. Writing a null string removes the key, so
 * the next read returns the default.
 */
public class SharedPreferenceManager {

    public static String getPreference(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setPreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * A key holding a non-boolean value makes getBoolean throw ClassCastException rather than
     * return the default.
     */
    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
