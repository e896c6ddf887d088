/*
 * Draws a play or pause glyph inside a square centred in the padded area, with the square's side
 * equal to the smaller padded dimension. play and pause only flip one flag and invalidate; onDraw
 * picks the shape from that flag.
 */
package com.evterio.qicaiyun.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音频条上的播放/暂停按钮：播放中画暂停符号（两竖条），暂停时画播放符号（三角形）
 */
public class PlayPauseView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reset and reused on every draw instead of being created inside onDraw.
     */
    private final Path path = new Path();
    private boolean playing = false;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF333333);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 切到播放状态（显示暂停符号）
     */
    public void play() {
        playing = true;
        invalidate();
    }

    /**
     * 切到暂停状态（显示播放符号）
     */
    public void pause() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        // Nothing is drawn when the padding leaves no room.
        if (size <= 0) {
            return;
        }
        // Centres the square on the longer axis. For example, a 100x60 content area gives size 60
        // and a left offset of (100-60)/2 = 20.
        float left = getPaddingLeft() + (w - size) / 2;
        float top = getPaddingTop() + (h - size) / 2;
        if (playing) {
            // Each bar is a third of the size, leaving a gap of the same width; size 60 gives bars
            // spanning 0-20 and 40-60.
            float bar = size / 3;
            canvas.drawRect(left, top, left + bar, top + size, paint);
            canvas.drawRect(left + size - bar, top, left + size, top + size, paint);
        } else {
            path.reset();
            path.moveTo(left, top);
            // The triangle points right, with its tip at the middle of the square's right edge.
            path.lineTo(left + size, top + size / 2);
            path.lineTo(left, top + size);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
