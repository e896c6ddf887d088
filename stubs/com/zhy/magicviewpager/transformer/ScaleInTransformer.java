/*
 * Stand-in for MagicViewPager (not served): a ViewPager page transformer that shows the current page
 * full size and the pages beside it scaled down, growing as they scroll in.
 */
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        page.setPivotY(height / 2f);
        if (position < -1 || position > 1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setPivotX(position < 0 ? width : 0);
            return;
        }
        // position 0: centred and full size; towards +-1 it shrinks to MIN_SCALE at the near edge
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // the pivot slides from the right edge (page on the left) to the left edge (page on the right)
        page.setPivotX(width * (0.5f - 0.5f * position));
    }
}
