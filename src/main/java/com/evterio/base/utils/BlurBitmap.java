/*
 * Shrinks a bitmap to a quarter of each side, then blurs it with three rounds of a horizontal and
 * a vertical box blur over an int pixel array. The result goes into a mutable ARGB_8888 copy. In
 * each round the horizontal pass reads pixels into buffer and the vertical pass reads buffer back
 * into pixels, so the latest result always sits in pixels.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Gaussian-like blur of a bitmap: the picture is scaled down, box-blurred three times and
 * returned at the small size (the ImageView scales it up again). Runs off the main thread.
 */
public class BlurBitmap {

    private static final float BITMAP_SCALE = 0.25f;
    private static final int BLUR_RADIUS = 4;

    public static Bitmap blur(Context context, Bitmap image) {
        if (image == null) {
            return null;
        }
        // Rounded, then clamped to at least 1 so a tiny source still gives a valid bitmap: 100×60
        // becomes 25×15, and a 1×1 source rounds 0.25 to 0 and is clamped back to 1.
        int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        // setPixels needs a mutable bitmap, hence the mutable copy.
        Bitmap output = small.copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, buffer, width, height, BLUR_RADIUS);
            boxBlurVertical(buffer, pixels, width, height, BLUR_RADIUS);
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int r) {
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the row, so n is 2r+1 = 9 in the middle but only 5 at
                // the first pixel (k = 0..4), and edges are averaged over real pixels only.
                for (int k = Math.max(0, x - r); k <= Math.min(w - 1, x + r); k++) {
                    int c = in[row + k];
                    // The unsigned shift keeps alpha in 0–255 instead of sign-extending opaque
                    // colors.
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[row + x] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    private static void boxBlurVertical(int[] in, int[] out, int w, int h, int r) {
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // Uses the same clamped window as the horizontal pass, walking down a column with
                // stride w.
                for (int k = Math.max(0, y - r); k <= Math.min(h - 1, y + r); k++) {
                    int c = in[k * w + x];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[y * w + x] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
