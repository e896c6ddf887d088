package com.evterio.ui.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Count-down to the start of a live broadcast, shown as "D天 HH:MM:SS" and updated every second.
 * setTime takes the milliseconds left; when they run out (or are already used up) the finish
 * listener is told once.
 */
public class CountDownView extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endAt;
    private boolean running;
    private FinishListener finishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                finish();
                return;
            }
            show(left);
            // Next update at the next whole second of the remaining time.
            long delay = left % 1000;
            handler.postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Starts counting down the given milliseconds, replacing any count-down running.
     */
    public void setTime(long millis) {
        handler.removeCallbacks(tick);
        running = true;
        endAt = SystemClock.elapsedRealtime() + millis;
        tick.run();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private void finish() {
        show(0);
        handler.removeCallbacks(tick);
        if (running) {
            running = false;
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    private void show(long millis) {
        // Rounded up to whole seconds, so 1.2 s left still reads 00:00:02.
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        setText(String.format(Locale.CHINA, "%d天 %02d:%02d:%02d", days, hours, minutes, secs));
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    public interface FinishListener {
        void onFinish();
    }
}
