/*
 * Scales and fades each pager page by its offset from the centre. The centred page (position 0) is
 * drawn at full size and opacity. Pages one or more pages away are drawn at 0.85 scale and
 * MIN_ALPHA, and pages in between are interpolated linearly.
 */
package com.evterio.news.widget.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 缩放比例形式的 PageTransformer。
 */

public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.85f;

    /**
     * With the default of 1 there is no fading; the banner passes 0.5.
     */
    private float MIN_ALPHA = 1.0f;

    public ZoomPageTransformer() {
    }

    public ZoomPageTransformer(float alphaStart){
        MIN_ALPHA = alphaStart;
    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);

        } else if (position < 1) { // [-1,1)

            // Example: at position 0.5 the scale is 0.85 + 0.15 × 0.5 = 0.925, and with MIN_ALPHA
            // 0.5 the alpha is 0.5 + 0.5 × 0.5 = 0.75.
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            if (position > 0) { // (0,1)
                // The shift equals scaleFactor in pixels, so it is at most about one pixel toward
                // the centre.
                view.setTranslationX(-scaleFactor);
            } else if (position < 0) { // [-1,0)
                view.setTranslationX(scaleFactor);
            }

            view.setScaleY(scaleFactor);
            view.setScaleX(scaleFactor);

            view.setAlpha(MIN_ALPHA + (1.0f - MIN_ALPHA) * (1 - Math.abs(position)));

        } else { // [1,+Infinity)
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);

        }
    }


}
