/*
 * Detects MIUI by reading a system property and Flyme by the build display string.
 */
package com.evterio.base.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROM apart (MIUI, Flyme), whose status bars need their own dark-icon calls.
 */
public class OsUtil {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static boolean isMIUI() {
        // MIUI counts as present when its version-name property is non-empty.
        return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME));
    }

    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        // Uses a case-insensitive substring match on the build display id.
        return display != null && display.toLowerCase().contains("flyme");
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden framework class, so it is reached by reflection. Any
            // failure reads as "", which means "not MIUI".
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
