/*
 * Stand-in for HBanner (com.lake, not served): the ViewPager that an HBanner pages through;
 * layouts place it by class name.
 */
package com.lake.banner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
