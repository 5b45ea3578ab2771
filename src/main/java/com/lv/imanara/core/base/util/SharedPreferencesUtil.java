/*
 * Every method here fetches the preferences from PreferencesManager on each call, so
 * PreferencesManager.init must have run first, since until then that instance is null. Writes use
 * apply, which queues the disk write and returns without waiting for it.
 */
package com.lv.imanara.core.base.util;

import com.lv.imanara.core.base.manager.PreferencesManager;

/**
 * Static reads and writes of the preferences PreferencesManager holds. Writing a null string
 * removes the key.
 */
public class SharedPreferencesUtil {

    private SharedPreferencesUtil() {
    }

    /**
     * Returns "" when nothing is stored.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return PreferencesManager.getPreferences().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        if (value == null) {
            // A null value is never stored; the key is removed instead, so a later getString
            // returns its default, which is "" for the one-argument form.
            PreferencesManager.getPreferences().edit().remove(key).apply();
        } else {
            PreferencesManager.getPreferences().edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferencesManager.getPreferences().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        PreferencesManager.getPreferences().edit().putBoolean(key, value).apply();
    }
}
