package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame over a list video. While intercepting, touches stop here and go to the frame's own click
 * listener (open the detail page) instead of the player inside; once playback starts the caller
 * switches interception off so the player's controls get the touches.
 */
public class CustomFrameLayout extends FrameLayout {
    private boolean mIsIntercept;

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmIsIntercept(boolean mIsIntercept) {
        this.mIsIntercept = mIsIntercept;
    }

    public boolean ismIsIntercept() {
        return mIsIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsIntercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
