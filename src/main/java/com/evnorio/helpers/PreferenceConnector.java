/*
 * Every reader and writer opens the private preference file named PREF_NAME and gets or puts one
 * typed value. Writes use apply, so they reach disk in the background, but reads in the same
 * process see them at once.
 */
package com.evnorio.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file: every stored value is read and written here.
 */
public class PreferenceConnector {

    public static final String PREF_NAME = "EVNORIO_PREFERENCES";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void writeString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String key, String defValue) {
        // defValue is returned only when the key is absent; a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static long readLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void cleanPrefrences(Context context) {
        // Removes every key at once, including LANG_CODE and the account fields written by
        // CommonUtils.
        getPreferences(context).edit().clear().apply();
    }
}
