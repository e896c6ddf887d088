/*
 * Copies text to the clipboard as a plain-text clip labelled "text". A null context does nothing,
 * and null text is stored as an empty string.
 */
package com.evterio.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard (callers show their own "复制成功").
 */
public class CopyUtils {

    public static void copy(Context context, String text) {
        if (context == null) {
            return;
        }
        // getSystemService may return null, so the clip is set only when a clipboard manager
        // exists.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}
