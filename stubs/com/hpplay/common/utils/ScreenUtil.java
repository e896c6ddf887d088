/*
 * Stand-in for the Lebo/hpplay cast SDK (not served): screen size helper.
 */
package com.hpplay.common.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
