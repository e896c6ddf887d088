package com.evterio.base.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.View;

/**
 * View helpers: click binding with a double-tap guard, and the grey (mourning) mode filter.
 */
public class ViewUtils {

    private static final long CLICK_INTERVAL = 500;
    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();

    /**
     * Click listener used with bindSingleClick; taps that follow the last one within
     * CLICK_INTERVAL are dropped.
     */
    public interface SingleOnClicklistener {
        void onClick(View v);
    }

    public static void bindClick(View root, int id, View.OnClickListener listener) {
        if (root == null) {
            return;
        }
        View view = root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void bindSingleClick(View root, final int id, final SingleOnClicklistener listener) {
        if (root == null) {
            return;
        }
        View view = root.findViewById(id);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid(id) && listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * True for a tap on the view with this id that comes at least CLICK_INTERVAL after the last
     * accepted one (and records it); false for a repeated tap.
     */
    public static synchronized boolean isValid(int viewId) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(viewId);
        if (last != null && now - last < CLICK_INTERVAL) {
            return false;
        }
        lastClickTimes.put(viewId, now);
        return true;
    }

    /**
     * Draws the view and its children in greys (saturation 0 through a hardware layer).
     */
    public static void setViewGray(View view) {
        if (view == null) {
            return;
        }
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Gives a greyed view its colours back.
     */
    public static void setViewColours(View view) {
        if (view == null) {
            return;
        }
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
