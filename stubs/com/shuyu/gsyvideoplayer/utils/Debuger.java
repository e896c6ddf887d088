/*
 * Stand-in for GSYVideoPlayer (not served): the player's log switch.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    private static boolean debug;

    public static void enable() {
        debug = true;
    }

    public static void disable() {
        debug = false;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void printfError(String message) {
        if (debug) {
            Log.e(TAG, message);
        }
    }
}
