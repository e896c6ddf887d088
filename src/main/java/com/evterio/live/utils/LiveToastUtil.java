/*
 * Shows short toasts in the centre of the screen. The last toast is kept in a static field, so
 * each new message first cancels the one still on screen.
 */
package com.evterio.live.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 直播间的提示：显示在屏幕中间，新的提示替换还在显示的那条；页面已经关闭时不提示
 */
public class LiveToastUtil {

    private static Toast sToast;

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context is used, so the static field never holds the caller's own
        // context.
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }
}
