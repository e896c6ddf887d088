package com.evterio.base.utils;

import android.util.Log;

/**
 * Debug print used by the Ripple base classes.
 */
public class DP {

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
