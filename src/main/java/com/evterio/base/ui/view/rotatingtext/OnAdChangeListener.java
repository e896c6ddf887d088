package com.evterio.base.ui.view.rotatingtext;

import android.widget.TextView;

/**
 * Called each time ADTextView shows a text, with the TextView showing it and the index of the text
 * in the list, so the caller can style it and attach its click action.
 */
public interface OnAdChangeListener {
    void DiyTextView(TextView textView, int index);
}
