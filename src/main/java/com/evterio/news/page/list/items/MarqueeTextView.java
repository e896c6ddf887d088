/*
 * Single-line text view that scrolls its text left by one step per frame until the end of the text
 * reaches the right edge, then stops and calls the completion listener. The view is its own
 * Runnable: startStopMarquee posts it, and run reschedules itself every 16 ms until it is stopped.
 * Stopping leaves the text where it is, while startFor0 resets it to the start first.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 单行跑马灯文字：文字向左滚动，直到末尾露出（滚动至最左侧）后停止并回调滚动完成；
 * 文字不超出宽度时直接回调完成
 */
public class MarqueeTextView extends AppCompatTextView implements Runnable {

    /** 每一帧滚动的像素及帧间隔 */
    private static final int STEP = 2;
    private static final int FRAME_DELAY = 16;

    /**
     * Current horizontal scroll in pixels, between 0 and the scroll limit worked out in run.
     */
    private int currentScrollX;
    private boolean isStop = true;
    private OnMarqueeCompleteListener onMarqueeCompleteListener;

    public interface OnMarqueeCompleteListener {
        void onMarqueeComplete();
    }

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // No ellipsis, so the whole text is laid out and can be scrolled into view.
        setEllipsize(null);
    }

    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener listener) {
        this.onMarqueeCompleteListener = listener;
    }

    /**
     * 从头开始滚动
     */
    public void startFor0() {
        currentScrollX = 0;
        scrollTo(0, 0);
        startStopMarquee(true);
    }

    /**
     * 开始或停止滚动（停止时停在当前位置）
     */
    public void startStopMarquee(boolean start) {
        isStop = !start;
        // Any pending frame is dropped first, so repeated starts never run two loops.
        removeCallbacks(this);
        if (start) {
            post(this);
        }
    }

    public boolean isStop() {
        return isStop;
    }

    @Override
    public void run() {
        if (isStop) {
            return;
        }
        int textWidth = (int) getPaint().measureText(getText() == null ? "" : getText().toString());
        int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The limit is text width minus visible width; e.g. 500 px of text in a 300 px box after
        // padding scrolls 200 px, which is 100 steps of 2. Text that fits gives a limit of zero or
        // less and completes at once.
        int maxScroll = textWidth - Math.max(visibleWidth, 0);
        if (maxScroll <= 0 || currentScrollX >= maxScroll) {
            isStop = true;
            if (onMarqueeCompleteListener != null) {
                onMarqueeCompleteListener.onMarqueeComplete();
            }
            return;
        }
        // Clamped so the last step lands exactly on the limit.
        currentScrollX = Math.min(currentScrollX + STEP, maxScroll);
        scrollTo(currentScrollX, 0);
        postDelayed(this, FRAME_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame loop when the view leaves the window; isStop itself is left unchanged.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
