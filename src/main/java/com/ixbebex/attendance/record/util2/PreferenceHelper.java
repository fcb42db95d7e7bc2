/*
 * Wraps one private SharedPreferences file for int reads and writes. Writes use apply, so a read
 * right after putInt sees the new value in memory while the disk write finishes later.
 */
package com.ixbebex.attendance.record.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes ints in one named SharedPreferences file.
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    public PreferenceHelper(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        // Returns def when the key has never been written.
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
