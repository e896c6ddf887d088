/*
 * Rotates a list of texts through two overlapping TextViews. The shown view animates out while the
 * hidden one is bound to the next index and animates in, and then their roles swap. A main-thread
 * Handler reposts nextRunnable every interval ms while more than one text exists. init, attach and
 * detach each clear pending posts first, so one chain runs at most. The listener is told about
 * each text as it is bound.
 */
package com.evterio.base.ui.view.rotatingtext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotating single-line texts (hot searches, notices). init shows the first text and, with more than
 * one, moves to the next every interval ms: the old text leaves with the out animation while the
 * new one comes in with the in animation (by default: up from the bottom, out at the top).
 */
public class ADTextView extends FrameLayout {
    private static final int DEFAULT_INTERVAL = 3000;
    private static final long ANIM_DURATION = 500;

    /**
     * showingView is the slot, 0 or 1, of the visible TextView; the other slot receives the next
     * text.
     */
    private final TextView[] textViews = new TextView[2];
    private int showingView = 0;
    /**
     * init stores a copy of the caller's list here, so later changes to that list do not affect
     * the rotation.
     */
    private List<String> texts = new ArrayList<>();
    private int currentIndex = 0;
    private int interval = DEFAULT_INTERVAL;
    private int animInRes;
    private int animOutRes;
    private OnAdChangeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // With one text or none the chain ends without reposting.
            if (texts.size() > 1) {
                showNext();
                handler.postDelayed(this, interval);
            }
        }
    };

    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both views fill the frame and overlap; only slot 0 starts visible.
        for (int i = 0; i < 2; i++) {
            TextView tv = new TextView(context);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            textViews[i] = tv;
        }
    }

    /**
     * Time each text stays, in ms.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setAnimationIn(int animRes) {
        this.animInRes = animRes;
    }

    public void setAnimationOut(int animRes) {
        this.animOutRes = animRes;
    }

    /**
     * Drops the pending switch to the next text, e.g. before init is called again with new texts.
     */
    public void removeAllMessage() {
        handler.removeCallbacks(nextRunnable);
    }

    public void init(List<String> texts, OnAdChangeListener listener) {
        // Clearing the old chain and any running animation lets init run again at any time without
        // two timers or a half-finished swap.
        handler.removeCallbacks(nextRunnable);
        this.texts = texts == null ? new ArrayList<String>() : new ArrayList<>(texts);
        this.listener = listener;
        currentIndex = 0;
        showingView = 0;
        textViews[1].clearAnimation();
        textViews[1].setVisibility(GONE);
        TextView first = textViews[0];
        first.clearAnimation();
        first.setVisibility(VISIBLE);
        // A null or empty list shows empty text and starts no timer.
        if (this.texts.isEmpty()) {
            first.setText("");
            return;
        }
        bind(first, 0);
        if (this.texts.size() > 1) {
            handler.postDelayed(nextRunnable, interval);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void bind(TextView tv, int index) {
        tv.setText(texts.get(index));
        if (listener != null) {
            listener.DiyTextView(tv, index);
        }
    }

    private void showNext() {
        // Wraps around: with three texts the index runs 0, 1, 2, 0.
        currentIndex = (currentIndex + 1) % texts.size();
        final TextView out = textViews[showingView];
        showingView = 1 - showingView;
        TextView in = textViews[showingView];
        bind(in, currentIndex);
        in.setVisibility(VISIBLE);
        in.startAnimation(inAnimation());
        Animation outAnim = outAnimation();
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The outgoing view is hidden only after its animation ends, so both views are
                // visible during the swap.
                out.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        out.startAnimation(outAnim);
    }

    private Animation inAnimation() {
        // A resource id of 0 means no custom animation was set. The default slides the view in
        // from one full height below.
        if (animInRes != 0) {
            return AnimationUtils.loadAnimation(getContext(), animInRes);
        }
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        a.setDuration(ANIM_DURATION);
        return a;
    }

    private Animation outAnimation() {
        if (animOutRes != 0) {
            return AnimationUtils.loadAnimation(getContext(), animOutRes);
        }
        // The default exit moves the view up by its own height.
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        a.setDuration(ANIM_DURATION);
        return a;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts on attach so rotation resumes after a detach, continuing from the current index.
        handler.removeCallbacks(nextRunnable);
        if (texts.size() > 1) {
            handler.postDelayed(nextRunnable, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain while detached, so the handler keeps no pending work for this view.
        handler.removeCallbacks(nextRunnable);
        super.onDetachedFromWindow();
    }
}
