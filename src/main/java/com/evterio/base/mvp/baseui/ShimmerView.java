/*
 * Paints a loading skeleton. setLayout stacks copies of one item layout until they cover a screen
 * height. showShimmer runs an endlessly repeating animator, and dispatchDraw turns its progress
 * into a gradient band drawn over the copies. hideShimmer, which also hides the view, and
 * detaching from the window both cancel the animator, and showShimmer can start it again.
 */
package com.evterio.base.mvp.baseui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Skeleton screen shown while a list loads: the item layout given to setLayout is repeated down
 * the view and a light band sweeps across it while the shimmer runs.
 */
public class ShimmerView extends FrameLayout {

    /**
     * Upper bound on copies, so a very short item cannot inflate hundreds of views.
     */
    private static final int MAX_ITEMS = 20;
    private static final long SWEEP_MS = 1200;

    private final LinearLayout itemContainer;
    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private ValueAnimator animator;
    private float sweepProgress;
    private int layoutId;

    public ShimmerView(Context context) {
        this(context, null);
    }

    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        addView(itemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fills the view with copies of the skeleton item layout, as many as fit one screen; a layout
     * id of -1 (a list without its own skeleton item) leaves it empty.
     */
    public void setLayout(int layoutId) {
        // Skips reinflating when this layout already has copies; a non-positive id leaves no
        // copies, so it always passes this check and just clears again.
        if (this.layoutId == layoutId && itemContainer.getChildCount() > 0) {
            return;
        }
        this.layoutId = layoutId;
        itemContainer.removeAllViews();
        // A list without a skeleton item (-1) shows a plain sweep, no items.
        if (layoutId <= 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View first = inflater.inflate(layoutId, itemContainer, false);
        itemContainer.addView(first);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int widthSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY);
        // Measuring at the exact screen width with an unspecified height gives the item's natural
        // height before any layout pass.
        first.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int itemHeight = first.getMeasuredHeight();
        // Rounds up so the copies reach the bottom: a 1920 px screen with 300 px items gives (1920
        // + 299) / 300 = 7, and a zero height gives one copy.
        int count = itemHeight > 0 ? (screenHeight + itemHeight - 1) / itemHeight : 1;
        count = Math.max(1, Math.min(count, MAX_ITEMS));
        for (int i = 1; i < count; i++) {
            itemContainer.addView(inflater.inflate(layoutId, itemContainer, false));
        }
    }

    public void showShimmer() {
        setVisibility(VISIBLE);
        if (animator == null) {
            // Built once and reused; each frame stores the 0-to-1 value and invalidates, so
            // dispatchDraw runs again with the new position.
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(SWEEP_MS);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void hideShimmer() {
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(GONE);
    }

    public boolean isShimmerRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Children are drawn first so the band lies over them; no band is drawn while the animator
        // is stopped or before the view has a width.
        if (!isShimmerRunning() || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 2f;
        if (shimmerPaint.getShader() == null) {
            shimmerPaint.setShader(new LinearGradient(0, 0, band, 0,
                    new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        }
        // Slides the band from just off the left edge to just off the right: at width 1080 the
        // band is 540 wide, and the shift runs from -540 at progress 0 to 1080 at 1, with 270 at
        // 0.5.
        shaderMatrix.setTranslate(-band + sweepProgress * (getWidth() + band), 0);
        shimmerPaint.getShader().setLocalMatrix(shaderMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's length follows the width, so the shader is dropped here and rebuilt on
        // the next frame.
        shimmerPaint.setShader(null);
    }
}
