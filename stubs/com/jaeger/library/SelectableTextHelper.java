/*
 * Stand-in for SelectableTextHelper (jaeger, not served; the app uses a static form of it): a long
 * press on a text view selects its whole text (highlighted) and shows a "复制" (copy) bubble above it;
 * tapping the bubble copies the text to the clipboard. hideShowingTextSelector() closes the bubble
 * and clears the highlight.
 */
package com.jaeger.library;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Keeps at most one selection open in static fields. A long press closes any earlier selection,
 * highlights the pressed view's whole text and shows a copy bubble centred above it. This stub
 * always selects the full text and offers neither drag handles nor select-all, unlike jaeger's
 * helper, which has both.
 */
public class SelectableTextHelper {

    private static final int SELECTED_COLOR = 0x6633B5E5;

    private static PopupWindow sShowingPopup;
    private static TextView sSelectedView;
    private static BackgroundColorSpan sSelectionSpan;

    private SelectableTextHelper() {
    }

    public static void setTextSelectable(final TextView textView) {
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTextSelector(textView);
                return true;
            }
        });
    }

    public static void hideShowingTextSelector() {
        if (sShowingPopup != null) {
            PopupWindow popup = sShowingPopup;
            sShowingPopup = null;
            popup.dismiss();
        }
        if (sSelectedView != null && sSelectedView.getText() instanceof Spannable) {
            ((Spannable) sSelectedView.getText()).removeSpan(sSelectionSpan);
        }
        sSelectedView = null;
        sSelectionSpan = null;
    }

    private static void showTextSelector(final TextView textView) {
        hideShowingTextSelector();
        final CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        if (!(text instanceof Spannable)) {
            textView.setText(text, TextView.BufferType.SPANNABLE);
        }
        sSelectedView = textView;
        sSelectionSpan = new BackgroundColorSpan(SELECTED_COLOR);
        ((Spannable) textView.getText()).setSpan(sSelectionSpan, 0, textView.getText().length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        final Context context = textView.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        TextView copy = new TextView(context);
        copy.setText("复制");
        copy.setTextColor(Color.WHITE);
        int padH = (int) (14 * density);
        int padV = (int) (8 * density);
        copy.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(4 * density);
        copy.setBackground(bg);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(text, text.toString()));
                }
                hideShowingTextSelector();
            }
        });
        copy.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        PopupWindow popup = new PopupWindow(copy, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(false);
        sShowingPopup = popup;
        // centred above the text view
        popup.showAsDropDown(textView, (textView.getWidth() - copy.getMeasuredWidth()) / 2,
                -(textView.getHeight() + copy.getMeasuredHeight()));
    }
}
