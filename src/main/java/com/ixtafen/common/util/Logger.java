/*
 * Thin wrapper over android.util.Log that writes every message under the tag "Tint"; log and info
 * both write at info level.
 */
package com.ixtafen.common.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "Tint";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
