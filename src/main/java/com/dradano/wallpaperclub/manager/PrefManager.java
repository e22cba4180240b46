/*
 * Wraps the single private SharedPreferences file "wallpaperclub" with typed getters and setters.
 * Each setter saves with apply(), and each getter falls back to a fixed default.
 */
package com.dradano.wallpaperclub.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one private preferences file. Unset values read false, 0 and "".
 */
public class PrefManager {

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("wallpaperclub", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk later, so a get straight
        // after a set already sees the new value.
        pref.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return pref.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    public void setString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }
}
