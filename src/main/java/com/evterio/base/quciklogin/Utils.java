/*
 * File helpers, all static and stateless. They pick a usable cache directory, copy one file to
 * another with an 8 KB buffer, and register an image file with the system media store.
 */
package com.evterio.base.quciklogin;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class Utils {

    /**
     * 缓存目录：外部缓存目录可用时用它，否则用应用内部缓存目录
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        // Falls back to the internal cache when external storage gives null, or when the directory
        // is missing and cannot be created; an existing directory is used as is.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * 复制文件
     *
     * @return 是否复制成功
     */
    public static boolean copy(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // If opening the target throws after the source has opened, the finally block still
            // closes the source stream.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8 * 1024];
            int read;
            // read returns -1 only at end of stream; writing just the bytes read keeps a short
            // last chunk from adding leftover buffer bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            // Any open, read or write failure returns false, and the target may then be left
            // partly written.
            return false;
        } finally {
            // Both streams are closed on every path, including the return true, and close errors
            // are swallowed so they do not change the returned value.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 把图片登记到系统媒体库，并通知媒体扫描
     */
    public static void addMediaStore(Context context, File file, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // The MIME type comes from the path's extension, ignoring case: "a.GIF" gives image/gif,
        // and any other name is recorded as image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, path.toLowerCase().endsWith(".gif") ? "image/gif" : "image/jpeg");
        // DATE_ADDED is stored in seconds, hence the division of the millisecond clock by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
    }
}
