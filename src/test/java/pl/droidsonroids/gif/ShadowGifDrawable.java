/*
 * Replaces GifDrawable's native rendering with plain Android calls under Robolectric. The
 * constructor takes the bytes that ShadowGifInfoHandle kept for the handle, decodes them once into
 * a Bitmap, and adds up the delays of all frames into durationMs. setLoopCount then posts one
 * onAnimationCompleted call per loop on the main looper, spaced by that total. Each call goes to
 * whatever listeners are registered when it runs. draw, the intrinsic size and the opacity come
 * from that one Bitmap, and the other Drawable state hooks do nothing.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for android-gif-drawable: its decoder is a native Android library that the JVM can't load, so
 * under Robolectric a GIF resource is drawn as its first frame and its loops end after the frame delays the file
 * gives, calling the animation listeners as the library does.
 */
@Implements(value = GifDrawable.class, isInAndroidSdk = false)
public class ShadowGifDrawable {

    @RealObject
    private GifDrawable real;
    private Bitmap frame;
    private int durationMs;
    private final List<AnimationListener> listeners = new ArrayList<>();

    @Implementation
    protected void __constructor__(GifInfoHandle handle, GifDrawable oldDrawable, ScheduledThreadPoolExecutor executor,
            boolean isRenderingTriggeredOnDraw) throws IOException {
        // The handle must have been built through the shadowed AssetFileDescriptor constructor.
        // Otherwise bytes is null and construction fails with IOException.
        byte[] bytes = ((ShadowGifInfoHandle) Shadow.extract(handle)).bytes;
        frame = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (frame == null) {
            throw new IOException("not a GIF image");
        }
        // Stores the handle in the real object's field, so real GifDrawable code that reads
        // mNativeInfoHandle finds it.
        ReflectionHelpers.setField(real, "mNativeInfoHandle", handle);
        // graphic control extensions (0x21 0xF9 0x04) carry each frame's delay in 1/100 s
        for (int i = 0; i + 5 < bytes.length; i++) {
            // The delay is the little-endian pair at offsets 4 and 5: bytes 0x0A 0x00 give 10
            // hundredths, which adds 100 ms. The i + 5 bound keeps both reads inside the array.
            if (bytes[i] == 0x21 && (bytes[i + 1] & 0xff) == 0xF9 && bytes[i + 2] == 0x04) {
                durationMs += ((bytes[i + 4] & 0xff) | (bytes[i + 5] & 0xff) << 8) * 10;
            }
        }
    }

    @Implementation
    protected void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Implementation
    protected void setLoopCount(int loopCount) {
        Handler main = new Handler(Looper.getMainLooper());
        // With durationMs 200 and loopCount 3, the callbacks for loops 0, 1 and 2 run at 200, 400
        // and 600 ms. A count of zero or below posts nothing, and a GIF with no delays fires every
        // callback at once.
        for (int loop = 0; loop < loopCount; loop++) {
            final int number = loop;
            main.postDelayed(() -> {
                // Iterates a copy, so a listener that adds another listener during its callback
                // does not break the loop.
                for (AnimationListener listener : new ArrayList<>(listeners)) {
                    listener.onAnimationCompleted(number);
                }
            }, (long) durationMs * (loop + 1));
        }
    }

    @Implementation
    protected void draw(Canvas canvas) {
        // A null source rectangle scales the whole frame into the drawable's bounds.
        canvas.drawBitmap(frame, null, real.getBounds(), null);
    }

    @Implementation
    protected void onBoundsChange(Rect bounds) {
    }

    @Implementation
    protected boolean onStateChange(int[] stateSet) {
        return false;
    }

    @Implementation
    protected boolean isStateful() {
        return false;
    }

    @Implementation
    protected boolean setVisible(boolean visible, boolean restart) {
        return false;
    }

    /**
     * The intrinsic size is the size of the one decoded frame.
     */
    @Implementation
    protected int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Implementation
    protected int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Implementation
    protected int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Implementation
    protected void setAlpha(int alpha) {
    }

    @Implementation
    protected void setColorFilter(ColorFilter colorFilter) {
    }
}
