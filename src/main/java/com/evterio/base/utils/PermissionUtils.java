/*
 * Returns a fresh array on each call, holding the location or storage permissions for a runtime
 * permission request.
 */
package com.evterio.base.utils;

import android.Manifest;

/**
 * The permission groups the app asks for.
 */
public class PermissionUtils {

    public static String[] getLocationPermission() {
        // Precise and approximate location are requested together.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static String[] getStoragePermission() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
