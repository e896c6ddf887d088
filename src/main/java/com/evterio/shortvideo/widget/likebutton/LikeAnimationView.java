/*
 * Image view fixed to the liked heart drawable, with two ways to show it: an animated pop-in or an
 * instant full-size state. Both first cancel any running animation, so the two never fight over
 * the scale.
 */
package com.evterio.shortvideo.widget.likebutton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import com.evterio.shortvideo.R;

/**
 * 已点赞的红心：start() 播放点赞动画（由小弹大），onlyShowLiked() 直接显示已点赞状态
 */
public class LikeAnimationView extends AppCompatImageView {

    private AnimatorSet animator;

    public LikeAnimationView(Context context) {
        this(context, null);
    }

    public LikeAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.base_icon_like_select);
    }

    public void start() {
        cancelAnimation();
        // The scale starts at 0.2 so that the first frame matches the animator's start value.
        setScaleX(0.2f);
        setScaleY(0.2f);
        animator = new AnimatorSet();
        animator.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0.2f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.2f, 1f));
        animator.setDuration(400);
        // An overshoot tension of 3 pushes the scale past 1 before it settles back at 1 within the
        // 400 ms.
        animator.setInterpolator(new OvershootInterpolator(3f));
        animator.start();
    }

    public void onlyShowLiked() {
        cancelAnimation();
        setScaleX(1f);
        setScaleY(1f);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
