/*
 * Blocks swiping between pages by refusing every touch event, and turns each single-argument
 * setCurrentItem call into a jump with no smooth scroll. The two-argument overload keeps the
 * inherited behaviour, so passing true there still animates.
 */
package com.evterio.qicaiyun.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页底部标签的页面容器：不能用手势滑动翻页，只由底部标签切换（切换时不带滑动动画）
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，触摸交给页面里的控件
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不响应滑动
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
