/*
 * Sets an asset font on every TextView in a view tree, including subclasses such as Button and
 * EditText, and keeps each view's bold or italic style. The Activity overload starts from the
 * window's decor view. getTypeface loads each path once into a static cache; if loading fails it
 * logs and returns null, and the views are left unchanged.
 */
package com.evterio.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies a font from assets (e.g. "font/qicaiyun.ttf") to every TextView under a view.
 */
public class TypefaceUtil {

    /**
     * Keyed by asset path and never emptied; it is only touched inside the synchronized
     * getTypeface.
     */
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static void replaceFont(Activity activity, String fontPath) {
        if (activity == null) {
            return;
        }
        replaceFont(activity.getWindow().getDecorView(), fontPath);
    }

    public static void replaceFont(View root, String fontPath) {
        if (root == null) {
            return;
        }
        Typeface typeface = getTypeface(root.getContext(), fontPath);
        if (typeface != null) {
            apply(root, typeface);
        }
    }

    /**
     * Failures are not cached, so a missing font is tried again on every call.
     */
    private static synchronized Typeface getTypeface(Context context, String fontPath) {
        Typeface typeface = CACHE.get(fontPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontPath);
                CACHE.put(fontPath, typeface);
            } catch (RuntimeException e) {
                Logger.e("TypefaceUtil", "font not found: " + fontPath);
                return null;
            }
        }
        return typeface;
    }

    private static void apply(View view, Typeface typeface) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface old = textView.getTypeface();
            // A TextView with no typeface set is treated as NORMAL style.
            textView.setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), typeface);
            }
        }
    }
}
