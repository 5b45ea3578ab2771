package com.lv.imanara.core.base.util;

import android.util.Log;

/**
 * Debug and error logging under one tag, or under the caller's tag.
 */
public class LogUtil {
    private static final String TAG = "imanara";

    private LogUtil() {
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
