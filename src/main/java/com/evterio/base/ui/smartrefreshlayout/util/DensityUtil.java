package com.evterio.base.ui.smartrefreshlayout.util;

import android.content.res.Resources;

/**
 * dp/px conversion with the density of the device's display.
 */
public class DensityUtil {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * density() + 0.5f);
    }

    /**
     * px to dp.
     */
    public static float px2dp(float pxValue) {
        return pxValue / density();
    }
}
