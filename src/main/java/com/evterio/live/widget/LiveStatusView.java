/*
 * Shows one of three overlays on a live-stream cover and switches between them only when a state
 * method is called. countDownLive shows the countdown block, or only the frame when showCountdown
 * is false. pauseLive and endLive each show their own block, and startLive hides the whole view.
 * pauseLive, endLive and startLive first cancel the CountDownView, so a listener set by an earlier
 * countDownLive should not fire after the state has moved on.
 */
package com.evterio.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.live.R;
import com.evterio.ui.countdown.CountDownView;

/**
 * 图文直播封面上的直播状态：预告时倒计时（可不显示时间），暂停时"主播暂时离开"，结束时"直播已结束"，
 * 直播中不显示。
 */
public class LiveStatusView extends FrameLayout {

    private final View countdownLayout;
    private final CountDownView countDownView;
    private final View pausedLayout;
    private final View endLayout;

    public LiveStatusView(Context context) {
        this(context, null);
    }

    public LiveStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.live_status_view_layout, this);
        countdownLayout = findViewById(R.id.countdownLayout);
        countDownView = findViewById(R.id.countDownView);
        pausedLayout = findViewById(R.id.pausedLayout);
        endLayout = findViewById(R.id.endLayout);
        // Starts hidden; nothing appears until one of the state methods is called.
        setVisibility(GONE);
    }

    /**
     * 预告：time 毫秒后开始，到时通知 listener
     */
    public void countDownLive(long time, boolean showCountdown, CountDownView.FinishListener listener) {
        setVisibility(VISIBLE);
        // With showCountdown false the view itself still becomes visible and only the countdown
        // block is hidden, so the cover shows this overlay without a timer.
        countdownLayout.setVisibility(showCountdown ? VISIBLE : GONE);
        pausedLayout.setVisibility(GONE);
        endLayout.setVisibility(GONE);
        countDownView.setFinishListener(listener);
        countDownView.setTime(time);
    }

    public void startLive() {
        // Cancelled before hiding so a countdown left running from countDownLive does not reach
        // its listener once the live has started.
        countDownView.cancel();
        setVisibility(GONE);
    }

    public void pauseLive() {
        countDownView.cancel();
        setVisibility(VISIBLE);
        countdownLayout.setVisibility(GONE);
        pausedLayout.setVisibility(VISIBLE);
        endLayout.setVisibility(GONE);
    }

    public void endLive() {
        countDownView.cancel();
        setVisibility(VISIBLE);
        countdownLayout.setVisibility(GONE);
        pausedLayout.setVisibility(GONE);
        endLayout.setVisibility(VISIBLE);
    }
}
