package com.evterio.base.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log that accepts null messages.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
