package com.evterio.base.ui.image.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.evterio.base.R;

/**
 * ImageView with rounded corners and an optional border. Corner radii and border width are in
 * pixels; they can be given in XML (roundCornerRadius, roundBorderWidth, roundBorderColor) or set
 * in code, one radius for all corners or one per corner.
 */
public class RoundedImageView extends AppCompatImageView {
    /** top-left, top-right, bottom-left, bottom-right */
    private final float[] cornerRadii = new float[4];
    private float borderWidth;
    private int borderColor = Color.BLACK;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
            float radius = a.getDimension(R.styleable.RoundedImageView_roundCornerRadius, 0);
            for (int i = 0; i < 4; i++) {
                cornerRadii[i] = radius;
            }
            borderWidth = a.getDimension(R.styleable.RoundedImageView_roundBorderWidth, 0);
            borderColor = a.getColor(R.styleable.RoundedImageView_roundBorderColor, Color.BLACK);
            a.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCornerRadius(int radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    /**
     * One radius per corner, e.g. (r, 0, r, 0) rounds only the left side.
     */
    public void setCornerRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[2] = bottomLeft;
        cornerRadii[3] = bottomRight;
        invalidate();
    }

    private boolean hasCorners() {
        return cornerRadii[0] > 0 || cornerRadii[1] > 0 || cornerRadii[2] > 0 || cornerRadii[3] > 0;
    }

    /** Radii as Path.addRoundRect wants them: x/y pairs clockwise from the top-left. */
    private float[] pathRadii(float inset) {
        float tl = Math.max(0, cornerRadii[0] - inset);
        float tr = Math.max(0, cornerRadii[1] - inset);
        float bl = Math.max(0, cornerRadii[2] - inset);
        float br = Math.max(0, cornerRadii[3] - inset);
        return new float[]{tl, tl, tr, tr, br, br, bl, bl};
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, w, h);
        int save = canvas.save();
        if (hasCorners()) {
            clipPath.reset();
            clipPath.addRoundRect(rect, pathRadii(0), Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            // The stroke is centred on its path, so the rect is inset by half the width to keep
            // the whole border inside the view.
            float half = borderWidth / 2f;
            rect.set(half, half, w - half, h - half);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            clipPath.reset();
            clipPath.addRoundRect(rect, pathRadii(half), Path.Direction.CW);
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
