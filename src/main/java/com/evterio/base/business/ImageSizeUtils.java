package com.evterio.base.business;

import android.text.TextUtils;

import com.evterio.base.utils.UrlUtils;

/**
 * Asks the image server for a picture scaled to a width, so lists load small copies and previews
 * large ones. The width goes in the "w" query parameter.
 */
public class ImageSizeUtils {

    /**
     * Width for a size level: 1 small (160), 2 middle (320), 3 large (640), any other level 1080.
     */
    private static int widthOfLevel(int level) {
        switch (level) {
            case 1:
                return 160;
            case 2:
                return 320;
            case 3:
                return 640;
            default:
                return 1080;
        }
    }

    /**
     * Query part for a size level, for callers that append it to a URL without a query:
     * level 3 gives "?w=640".
     */
    public static String getLoadedImageSize(int level) {
        return "?w=" + widthOfLevel(level);
    }

    /**
     * The URL of the picture scaled to width pixels: "http://h/a.jpg" and 320 give
     * "http://h/a.jpg?w=320". Empty URLs, local files and GIFs (which would lose their animation)
     * come back unchanged.
     */
    public static String getLoadedImageSize(String url, int width) {
        if (TextUtils.isEmpty(url) || UrlUtils.isGif(url) || !url.startsWith("http")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width;
    }
}
