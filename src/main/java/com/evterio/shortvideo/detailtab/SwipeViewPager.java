/*
 * ViewPager that shares drags with a parent and can be locked against swiping. On page 0, a
 * leftward move that is mostly horizontal stops the parent from intercepting. A mostly vertical
 * move beyond the slop lets the parent intercept again. On any other page the parent is always
 * told not to intercept. When isScroll is false the pager neither intercepts nor consumes touches.
 */
package com.evterio.shortvideo.detailtab;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自定义 view pager 解决与scroll view的事件冲突
 */
public class SwipeViewPager extends ViewPager {

    private boolean isScroll = true;
    float mLastX, mLastY;
    /**
     * Total distances from the down point; they are updated only on page 0 and are not reset on
     * ACTION_UP.
     */
    float moveX, moveY, downX = 0, downY = 0;
    private int mTouchSlop;
    private boolean isDispatchFromScrollView = true;

    public SwipeViewPager(Context context) {
        super(context);
        init();
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The paging slop is the distance, in pixels, below which a move is not treated as a drag.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    public void setDispatchFromScrollView(boolean dispatchFromScrollView) {
        isDispatchFromScrollView = dispatchFromScrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isDispatchFromScrollView) {
            return super.dispatchTouchEvent(ev);
        }
        if (getCurrentItem() == 0) {
            float curX = ev.getX();
            float curY = ev.getY();
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = Math.abs(ev.getX() - downX);
                    moveY = Math.abs(ev.getY() - downY);
                    // Per-event deltas from the previous event, unlike moveX and moveY, which are
                    // measured from the down point.
                    float xDiff = Math.abs(curX - mLastX);
                    float yDiff = Math.abs(curY - mLastY);
                    // Example: x from 300 to 280 with y changing by 6 gives xDiff 20, leftward,
                    // and 10 > 6, so the parent is kept out; a move of yDiff 30, xDiff 2 with a
                    // slop of 16 hands it back.
                    if (xDiff > 0 && (curX - mLastX) < 0 && xDiff * 0.5f > yDiff) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (yDiff > mTouchSlop && xDiff < mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            // The last position is stored after every event so the next move's deltas are measured
            // from this one.
            mLastX = curX;
            mLastY = curY;
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // While locked, a gesture whose total horizontal travel exceeds its vertical travel is
        // consumed here and never reaches the pager or its children.
        if (moveX > moveY && !isScroll) {//左右滑动时，不可滑动
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置是否可滑动
     */
    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }


    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (isScroll) {
            return super.onTouchEvent(arg0);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (isScroll) {
            return super.onInterceptTouchEvent(arg0);
        } else {
            return false;
        }

    }
}
