/*
 * Stand-in for the yunshi IM SDK (not served): its logger, writing to logcat while debug is on.
 */
package com.yunshi.im.utils;

import android.util.Log;

public class YSLoggerUtil {

    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
