/*
 * Each call opens the file by name through prefs, so all methods share one store. Every put writes
 * a single key in its own editor and commits it synchronously on the calling thread, returning
 * whether the write reached storage. Each getter without a default hands its key to the overload
 * that takes one.
 */
package com.talrivel.newdemo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one SharedPreferences file. Defaults when a key is absent: String
 * null, int {@link Constant#USERDEFAULTID}, boolean false, unless the caller names one.
 */
public class PreferencesUtils {

    /**
     * Renaming this points every call at a new, empty file, and values stored under the old name
     * are no longer read.
     */
    public static final String PREFERENCE_NAME = "newdemo_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, Constant.USERDEFAULTID);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // If the key holds a value of another type, the framework's getInt throws
        // ClassCastException instead of returning the default.
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
