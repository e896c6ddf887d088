package com.evterio.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * File helpers for the app's own storage.
 */
public class FileUtils {

    /**
     * The app's directory {@code <external files>/<appName>/<dirName>/} (created if needed), with a
     * trailing separator so file names can be appended. "" when external storage is unavailable.
     */
    public static String getExternalContentDirectory(Context context, String appName, String dirName) {
        if (context == null) {
            return "";
        }
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            return "";
        }
        File dir = root;
        if (!TextUtils.isEmpty(appName)) {
            dir = new File(dir, appName);
        }
        if (!TextUtils.isEmpty(dirName)) {
            dir = new File(dir, dirName);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
