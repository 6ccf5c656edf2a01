/*
 * Wraps one private SharedPreferences file, read and written by boolean keys.
 */
package com.cynevo.studio.routerclientconnect.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named set of shared preferences.
 */
public class PreferenceStore {

    private SharedPreferences preferences;

    public PreferenceStore(String name, Context context) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getBoolean already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
