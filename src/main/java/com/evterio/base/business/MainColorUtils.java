package com.evterio.base.business;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;

/**
 * The app's main colour: the one the server configures (saved under APP_MAIN_COLOR_KEY when the
 * splash page reads the app config, e.g. "#E60012"), else the built-in maincolor.
 */
public class MainColorUtils {

    public static int getMainColor(Context context) {
        String color = SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "");
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color.trim());
            } catch (IllegalArgumentException e) {
                // an unreadable value falls back to the built-in colour
            }
        }
        return context.getResources().getColor(R.color.maincolor);
    }
}
