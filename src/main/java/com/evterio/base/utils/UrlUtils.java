/*
 * Classifies a URL by its file suffix; null or empty input gives false for both checks.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

public class UrlUtils {
    public static boolean isGif(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Matching is by exact suffix, so a query string after the extension, or a spelling
            // such as .gIf, gives false.
            if (url.endsWith(".gif") || url.endsWith(".GIF") || url.endsWith(".Gif")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith(".mp4") || url.endsWith(".m3u8")) {
                return true;
            }
        }
        return false;
    }
}
