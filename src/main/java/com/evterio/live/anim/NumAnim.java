/*
 * Runs a 400 ms scale bounce on a view, keeping the last AnimatorSet so a new start cancels the
 * one still running.
 */
package com.evterio.live.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 礼物连击数字的放大回弹动画
 */
public class NumAnim {

    private AnimatorSet lastAnimator;

    public void start(View view) {
        // Canceling first makes rapid repeats restart from 1.7 instead of two sets fighting over
        // the same scale properties.
        if (lastAnimator != null) {
            lastAnimator.cancel();
        }
        // Three keyframes spread evenly over the duration: about 200 ms shrinking from 1.7 to 0.8,
        // then 200 ms back to 1.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.7f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.7f, 0.8f, 1f);
        lastAnimator = new AnimatorSet();
        lastAnimator.setDuration(400);
        lastAnimator.playTogether(scaleX, scaleY);
        lastAnimator.start();
    }
}
