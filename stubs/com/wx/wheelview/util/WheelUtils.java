/*
 * Stand-in for wheelview (com.wx, not served): helpers of the wheel; log() writes a debug line
 * under the tag "WheelView".
 */
package com.wx.wheelview.util;

import android.util.Log;

public class WheelUtils {

    private static final String TAG = "WheelView";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
