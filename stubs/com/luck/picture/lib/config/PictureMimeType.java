/*
 * Stand-in for PictureSelector (the served version needs androidx): the kinds of media the
 * picker lists (all, pictures or videos); a picked LocalMedia's getMimeType() is ofImage() or
 * ofVideo().
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
