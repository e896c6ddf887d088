/*
 * Reads the whole asset into bytes when a GifInfoHandle is created and takes the image size from
 * BitmapFactory. This lets the width and height getters answer without a native decoder.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The host's part for android-gif-drawable (see {@link ShadowGifDrawable}): keeps the GIF's bytes instead of
 * handing the file to the native decoder, which the JVM can't load.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /**
     * Package-private, so ShadowGifDrawable can decode the same bytes.
     */
    byte[] bytes;
    private int width;
    private int height;

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        try (InputStream in = afd.createInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the image dimensions and does not allocate pixel memory.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        width = bounds.outWidth;
        height = bounds.outHeight;
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }
}
