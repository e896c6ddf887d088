/*
 * Measures the image view at the full width its parent offers and derives the height from the
 * drawable's aspect ratio. Without a usable drawable it falls back to normal ImageView
 * measurement.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 宽度铺满、高度按图片宽高比例自适应的ImageView
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // Drawables without an intrinsic size report a non-positive width or height, and dividing
        // by that would give a meaningless height, so those cases use the default measurement.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // 宽度取父布局给的宽度，高度按图片比例计算
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height is rounded up so the image is never cropped: a width of 1080 with a
            // 1000x667 drawable gives 720.36, which becomes 721.
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
