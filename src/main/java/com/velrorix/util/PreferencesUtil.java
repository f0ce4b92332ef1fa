/*
 * A process-wide SharedPreferences store behind static typed getters and putters, all sharing one
 * file opened by init. The getters return defValue for absent keys, and the putters save each
 * value in its own edit.
 */
package com.velrorix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

    private static final String NAME = "ycx_preferences";
    /**
     * Null until init runs, so any get or put before init throws NullPointerException.
     */
    private static SharedPreferences sp;

    private PreferencesUtil() {
    }

    /**
     * Must run before any get/put (MyApplication.onCreate).
     */
    public static void init(Context context) {
        // Taking the application context keeps no Activity referenced from this static field.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        // As with every getter here, a key stored under another type throws ClassCastException
        // rather than returning defValue.
        return sp.getInt(key, defValue);
    }

    public static void put(String key, String value) {
        // apply() writes to disk asynchronously, but a get in this process sees the new value at
        // once.
        sp.edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
