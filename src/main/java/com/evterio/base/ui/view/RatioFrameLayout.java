/*
 * FrameLayout whose height follows its width by a ratio, 16:9 by default. onMeasure derives the
 * height only when the width is exact. setRatio changes the ratio and remeasures at screen width.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.base.utils.DPUtils;

public class RatioFrameLayout extends FrameLayout {
    private Context context;
    /**
     * Width divided by height; the default 16f / 9 is about 1.78.
     */
    private float ratio = 16f / 9;

    public RatioFrameLayout(Context context) {
        super(context);
        this.context = context;
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        // Example: an exact width of 1080 px at 16:9 gives (int)(1080 / 1.777…) = 607 px, which is
        // passed down as an exact height. With an AT_MOST or UNSPECIFIED width, the parent's
        // height spec is used unchanged.
        super.onMeasure(widthMeasureSpec,
                modeW == MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    /**
     * Measures at once with the screen width as exact and the screen height as an upper bound,
     * then requests layout so the parent applies the new size on its next pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        measure(MeasureSpec.makeMeasureSpec(DPUtils.getScreenWidth(context), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DPUtils.getScreenHeight(context), MeasureSpec.AT_MOST));
        requestLayout();
    }
}
