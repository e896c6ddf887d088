package com.evterio.base.mvp.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.evterio.base.R;

/**
 * "Network error, tap to retry" placeholder: an image above a line of text. The owner sets the
 * click listener that reloads.
 */
public class ErrorNoNetworkView extends LinearLayout {

    private static final long PRESS_FEEDBACK_MS = 200;

    private final Runnable releasePress = new Runnable() {
        @Override
        public void run() {
            setPressed(false);
        }
    };

    public ErrorNoNetworkView(Context context) {
        this(context, null);
    }

    public ErrorNoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        inflate(context, R.layout.base_error_no_network_view, this);
    }

    /**
     * Gives the tap a short pressed state, so the user sees the retry was taken.
     */
    public void setPressed() {
        removeCallbacks(releasePress);
        setPressed(true);
        postDelayed(releasePress, PRESS_FEEDBACK_MS);
    }
}
