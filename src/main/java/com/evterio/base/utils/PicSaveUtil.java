/*
 * Loads the image at a URL through Glide on a WorkThreadPool thread, hands the bitmap to
 * ImageSaveUtils.saveBitmap and toasts the result.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

/**
 * Saves a picture from the net into the photo album (long-press "保存图片" in the image viewer).
 */
public class PicSaveUtil {

    public static void savePic(final String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            ToastUtils.show("保存失败");
            return;
        }
        // Only the application context is captured, so the background task does not keep the
        // caller's Context.
        final Context appContext = context.getApplicationContext();
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    // submit().get() blocks this worker thread until Glide delivers the bitmap;
                    // any load failure lands in the catch and counts as not saved.
                    Bitmap bitmap = Glide.with(appContext).asBitmap().load(url).submit().get();
                    saved = ImageSaveUtils.saveBitmap(appContext, bitmap) != null;
                } catch (Exception e) {
                    Logger.e("PicSaveUtil", "save failed: " + e);
                }
                ToastUtils.show(saved ? "图片已保存到相册" : "保存失败");
            }
        });
    }
}
