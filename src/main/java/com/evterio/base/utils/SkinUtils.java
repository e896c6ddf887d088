package com.evterio.base.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Skin of the live room pages, taken from the room's liveTemplate before the room opens: the
 * light skin ("light") or the default dark one. Each setter takes the dark resource first and the
 * light one second.
 */
public class SkinUtils {

    public static final String SKIN_LIGHT = "light";

    private static String skinType = "";

    public static void setSkinType(String type) {
        skinType = type == null ? "" : type;
    }

    public static boolean isBlack() {
        return !SKIN_LIGHT.equals(skinType);
    }

    public static void setImageRes(ImageView view, int blackRes, int lightRes) {
        if (view != null) {
            view.setImageResource(isBlack() ? blackRes : lightRes);
        }
    }

    public static void setTextColor(TextView view, int blackColorRes, int lightColorRes) {
        if (view != null) {
            view.setTextColor(view.getResources().getColor(isBlack() ? blackColorRes : lightColorRes));
        }
    }

    public static void setViewColor(View view, int blackColorRes, int lightColorRes) {
        if (view != null) {
            view.setBackgroundColor(view.getResources().getColor(isBlack() ? blackColorRes : lightColorRes));
        }
    }

    public static void setViewBackgroud(View view, int blackDrawableRes, int lightDrawableRes) {
        if (view != null) {
            view.setBackgroundResource(isBlack() ? blackDrawableRes : lightDrawableRes);
        }
    }
}
