package com.evterio.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Round status dot. setBackgroundColor paints the dot (a circle filling the smaller side of the
 * view) instead of a rectangular background, so the dot can share the colour of its status text.
 */
public class PointTextView extends AppCompatTextView {
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointTextView(Context context) {
        this(context, null);
    }

    public PointTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PointTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pointPaint.setColor(Color.parseColor("#FF8D0B"));
    }

    @Override
    public void setBackgroundColor(int color) {
        pointPaint.setColor(color);
        invalidate();
    }

    public int getPointColor() {
        return pointPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, pointPaint);
        super.onDraw(canvas);
    }
}
