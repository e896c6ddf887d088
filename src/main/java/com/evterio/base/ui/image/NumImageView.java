package com.evterio.base.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Icon (like, comment) with a count drawn at its top-right corner. showPoint sets and shows the
 * count, hidePoint removes it.
 */
public class NumImageView extends AppCompatImageView {
    private String num;
    private boolean showPoint;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumImageView(Context context) {
        this(context, null);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void showPoint(String num) {
        this.num = num;
        this.showPoint = !TextUtils.isEmpty(num);
        invalidate();
    }

    public void hidePoint() {
        this.showPoint = false;
        invalidate();
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public String getNum() {
        return num;
    }

    /**
     * Colour of the count, as "#RRGGBB" (or "#AARRGGBB").
     */
    public void setTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showPoint && !TextUtils.isEmpty(num)) {
            // The count starts at the horizontal centre and sits in the top part of the view, so
            // it reads as a superscript of the icon.
            float x = getWidth() / 2f + getPaddingLeft() / 2f;
            float y = -textPaint.ascent() + getPaddingTop() / 2f;
            canvas.drawText(num, x, y, textPaint);
        }
    }
}
