/*
 * Stand-in for UMeng Share (not served): a share image given as a bitmap, a resource id or a URL.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private Bitmap bitmap;
    private int resId;
    private String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }
}
