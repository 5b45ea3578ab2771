package com.lv.imanara.core.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's shared preferences. init must run once, in Application.onCreate, before any
 * SharedPreferencesUtil call.
 */
public class PreferencesManager {
    private static final String PREFERENCES_NAME = "imanara_preferences";

    private static SharedPreferences preferences;

    private PreferencesManager() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
