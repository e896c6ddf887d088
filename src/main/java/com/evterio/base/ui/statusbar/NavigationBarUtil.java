/*
 * Returns the navigation bar height in pixels from the system dimension resource, but only after
 * checking that the device shows a bar at all.
 */
package com.evterio.base.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;

/**
 * Height of the on-screen navigation bar (0 when the device shows none).
 */
public class NavigationBarUtil {

    public static int getNavigationBarHeight(Context context) {
        if (context == null || !hasNavigationBar(context)) {
            return 0;
        }
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static boolean hasNavigationBar(Context context) {
        // For an activity, a bar is taken to exist when the real display size differs from the
        // usable size in either dimension, such as 1080x2340 real against 1080x2214 usable.
        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y || realSize.x != size.x;
        }
        // Other contexts use the system config_showNavigationBar flag, false when it is not found.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }
}
