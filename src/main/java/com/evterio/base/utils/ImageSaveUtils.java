/*
 * Both entry points end in saveBitmap, which writes a quality-95 JPEG named IMG_<current
 * millis>.jpg into RippleApi's album folder and then asks the media scanner to index it.
 * saveImageBase64 strips any data-URL prefix, decodes on a WorkThreadPool thread and shows a toast
 * with the outcome.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.util.Base64;

import com.evterio.base.RippleApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures into the photo album folder (RippleApi's DCIM/Camera) and tells the media
 * scanner about them.
 */
public class ImageSaveUtils {

    /**
     * Saves a Base64 picture sent by an H5 page ("data:image/png;base64,..." or bare Base64).
     */
    public static void saveImageBase64(final String base64) {
        // Empty input fails at once, before any work is queued.
        if (TextUtils.isEmpty(base64)) {
            ToastUtils.show("保存失败");
            return;
        }
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String data = base64;
                // Everything up to and including "base64," is dropped, so
                // "data:image/png;base64,AAA" decodes "AAA"; a string without that marker is
                // decoded whole.
                int comma = data.indexOf("base64,");
                if (comma >= 0) {
                    data = data.substring(comma + "base64,".length());
                }
                String path = null;
                try {
                    // Bad Base64 throws IllegalArgumentException. Bytes that are not an image give
                    // a null bitmap, which saveBitmap turns into a null path.
                    byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    path = saveBitmap(RippleApi.getInstance().getContext(), bitmap);
                } catch (IllegalArgumentException e) {
                    Logger.e("ImageSaveUtils", "bad base64 image");
                }
                ToastUtils.show(path != null ? "图片已保存到相册" : "保存失败");
            }
        });
    }

    /**
     * @return the saved file's path, or null when it could not be written
     */
    static String saveBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        File dir = new File(RippleApi.getInstance().getSystemDCIM());
        // A folder that is missing and cannot be created ends the save with null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
        } catch (IOException e) {
            // On a write error null is returned, and the finally block still closes the stream.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
        // The scan runs only after the stream is closed, so the scanner sees the finished file.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }
}
