/*
 * A text view whose only change from AppCompatTextView is the isFocused override. Neither
 * constructor turns on marquee ellipsizing, so that has to be set wherever the view is used.
 */
package com.evterio.qicaiyun.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




    // 始终视为获得焦点，使跑马灯效果持续滚动
    @Override
    public boolean isFocused() {
        return true;
    }
}
