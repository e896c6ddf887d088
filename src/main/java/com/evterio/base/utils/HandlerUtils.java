package com.evterio.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread through one shared handler.
 */
public class HandlerUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelay(Runnable runnable, int delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops one posted runnable that has not run yet.
     */
    public static void clearRunnable(Runnable runnable) {
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
        }
    }

    /**
     * Drops everything posted through this class that has not run yet.
     */
    public static void clear() {
        HANDLER.removeCallbacksAndMessages(null);
    }
}
