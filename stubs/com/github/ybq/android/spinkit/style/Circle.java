/*
 * Stand-in for Android-SpinKit (not served): a loading spinner drawable, a ring of twelve dots whose
 * brightness runs round the ring while started.
 */
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Draws twelve dots on a ring inside its bounds and, while started, moves the brightest dot once
 * round the ring every 1200 ms. This stub dims trailing dots and never shrinks them below 60% of
 * their radius, whereas SpinKit's Circle only scales each dot, from nothing to full size and back.
 */
public class Circle extends Drawable implements Animatable {

    private static final int DOTS = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = 0xFFFFFFFF;
    private int mAlpha = 255;
    private float mPhase;
    private ValueAnimator mAnimator;

    public void setColor(int color) {
        mColor = color;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float dotRadius = size / 12f;
        float ringRadius = size / 2f - dotRadius;
        int lead = (int) (mPhase * DOTS) % DOTS;
        for (int i = 0; i < DOTS; i++) {
            // the lead dot is brightest, the ones behind it fade out
            int behind = (lead - i + DOTS) % DOTS;
            float strength = 1f - behind / (float) DOTS;
            double angle = 2 * Math.PI * i / DOTS - Math.PI / 2;
            mPaint.setColor(mColor);
            mPaint.setAlpha((int) (mAlpha * (0.2f + 0.8f * strength) * (mColor >>> 24) / 255f));
            canvas.drawCircle(cx + (float) (ringRadius * Math.cos(angle)),
                    cy + (float) (ringRadius * Math.sin(angle)), dotRadius * (0.6f + 0.4f * strength), mPaint);
        }
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1200);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mPhase = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
