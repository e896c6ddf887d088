/*
 * Moves the decor view's first child into this layout and puts itself into the decor in its place,
 * then drives a ViewDragHelper that captures that content only from a left-edge touch. The drag
 * callback stores the content's left offset, which onLayout uses to place it and drawChild uses to
 * fade a scrim over the uncovered strip. A release settles the content to the full width or back
 * to 0, and reaching the full width finishes the activity.
 */
package com.evterio.base.ui.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Hosts an activity's window content and lets the user drag it from the left edge to the right;
 * released past a third of the width (or flung) the content slides out and the activity finishes.
 * Only active while enabled.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Fraction of the width past which a release slides the content out even without a fling.
     */
    private static final float FINISH_THRESHOLD = 0.3f;
    /**
     * Scrim alpha at the start of a drag, fading toward 0 as the content nears the full width.
     */
    private static final int SCRIM_MAX_ALPHA = 0x99;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private int contentLeft;
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // 400 dp per second in pixels; the helper reports slower flings as zero velocity.
        dragHelper.setMinVelocity(getResources().getDisplayMetrics().density * 400);
    }

    /**
     * Moves the window's content into this layout and puts this layout into the window.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // Nothing moves when the decor has no child or this layout is already its first child.
        if (decorChild == null || decorChild == this) {
            return;
        }
        decor.removeView(decorChild);
        addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = decorChild;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || contentView == null) {
            return false;
        }
        // An ArrayIndexOutOfBoundsException thrown by the drag helper is caught and the event is
        // left to the children.
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || contentView == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Placing the content at the stored offset keeps it where the drag left it across a
            // relayout.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Drawn only left of the content and only while dragging or settling. Example: at half the
        // width alpha is 0x99 * 0.5 = 76, drawn as black with that alpha.
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            int alpha = (int) (SCRIM_MAX_ALPHA * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle started in onViewReleased until it ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its full width, so it only moves right.
            return Math.max(0, Math.min(left, child.getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = changedView.getWidth() == 0 ? 0 : Math.abs((float) left / changedView.getWidth());
            invalidate();
            // Finishes with no exit animation; the isFinishing check keeps later position changes
            // from calling finish again.
            if (scrollPercent >= 1f && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling, or a position past FINISH_THRESHOLD, settles to the full width.
            // Example: width 1080 released at 400 px with no fling gives about 0.37 and slides
            // out; released at 200 px it returns to 0.
            int left = xvel > 0 || scrollPercent > FINISH_THRESHOLD ? width : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
