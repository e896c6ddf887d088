/*
 * Static helper that detaches a view from its current parent.
 */
package com.evterio.shortvideo.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class Utils {

    /**
     * 把 View 从它的父容器中移除（没有父容器时什么也不做）
     */
    public static void removeViewFormParent(View v) {
        if (v == null) {
            return;
        }
        ViewParent parent = v.getParent();
        // A parent that is not a ViewGroup is left untouched, and nothing is thrown.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }
}
