/*
 * Reports the scroll phase of a TabLayout to one listener. A move event reports TOUCH_SCROLL and
 * cancels any polling. A lift starts a poll that reports FLING while the horizontal scroll offset
 * keeps changing, and IDLE once two polls 50 ms apart read the same offset.
 */
package com.evterio.frequencyroom.page.livelist.tv;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyListenerTabLayout extends TabLayout {
    private static final String TAG = "MyHorizontalScrollView";
    /**
     * Last polled offset. It starts at a value no real offset should match, so the first poll
     * after a lift reports FLING. It is never reset, so a later lift with no movement reports IDLE
     * at once.
     */
    private int currentX = -9999999;
    private ScrollViewListener scrollViewListener;
    enum ScrollType {
        IDLE,
        TOUCH_SCROLL,
        FLING
    }
    private ScrollType scrollType = ScrollType.IDLE;
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
    public MyListenerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mHandler.post(scrollRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollType = ScrollType.TOUCH_SCROLL;
                if(null != scrollViewListener) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                // Drops any pending poll so that a fling left over from an earlier lift stops
                // reporting while the finger drags.
                mHandler.removeCallbacks(scrollRunnable);
                break;
        }
        //这句话必须写在后面，否则MotionEvent.ACTION_UP的情况会执行不到
        return super.onTouchEvent(event);
    }

    private Runnable scrollRunnable = new Runnable() {
        public void run() {
            // Example: a lift at offset 120 reports FLING and stores 120; if the poll 50 ms later
            // still reads 120, it reports IDLE and stops.
            if(getScrollX() == currentX) {

                scrollType = ScrollType.IDLE;
                if(null != scrollViewListener) {
                    scrollViewListener.onScrollChanged(scrollType);
                }

                //这里执行完要移除，否则会一直调用，因为TOUCH_SCROLL时候没有调用
                mHandler.removeCallbacks(this);
            }
            else {
                scrollType = ScrollType.FLING;
                if(null != scrollViewListener) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                currentX = getScrollX();
                mHandler.postDelayed(this, 50);
            }
        }
    };
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    private Handler mHandler = new Handler();
}
