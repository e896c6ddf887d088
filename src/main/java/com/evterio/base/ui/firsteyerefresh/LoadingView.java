package com.evterio.base.ui.firsteyerefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading animation of the list footers and the refresh header: three dots that light up one after
 * the other. startLoading starts it (again); it pauses while the view is hidden and stops when
 * the view leaves the window.
 */
public class LoadingView extends View {
    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;
    /** Set by startLoading: the dots should move whenever the view is shown. */
    private boolean loading;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#E50013"));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startLoading() {
        stopLoading();
        loading = true;
        if (isShown()) {
            runAnimator();
        }
    }

    private void runAnimator() {
        animator = ValueAnimator.ofFloat(0f, DOTS);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopLoading() {
        loading = false;
        cancelAnimator();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Called for this view and its parents (e.g. the footer switching layouts).
        if (!loading) {
            return;
        }
        if (isShown()) {
            if (animator == null) {
                runAnimator();
            }
        } else {
            cancelAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (36 * density), widthMeasureSpec);
        int h = resolveSize((int) (12 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float slot = w / (float) DOTS;
        float radius = Math.min(slot, h) / 4f;
        int active = (int) progress % DOTS;
        for (int i = 0; i < DOTS; i++) {
            // The active dot is full colour and the others faint.
            paint.setAlpha(i == active ? 255 : 80);
            canvas.drawCircle(slot * i + slot / 2f, h / 2f, radius, paint);
        }
        paint.setAlpha(255);
    }
}
