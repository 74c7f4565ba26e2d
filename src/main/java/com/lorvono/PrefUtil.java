/*
 * Reads and writes single values in the private "app_prefs" file. Writes use apply, so they show
 * in memory at once and reach disk in the background.
 */
package com.lorvono;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's counters and times, in the "app_prefs" preferences.
 */
public class PrefUtil {
    /**
     * Package-private so that AppPrefs stores its flags in this same file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
