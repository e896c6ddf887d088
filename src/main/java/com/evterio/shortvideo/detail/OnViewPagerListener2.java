package com.evterio.shortvideo.detail;

/**
 * 整页滑动列表的页面变化
 */
public interface OnViewPagerListener2 {

    /**
     * 列表第一次布局完成
     */
    void onInitComplete();

    /**
     * 页面滑出屏幕
     *
     * @param isNext 向下一页滑动
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中页面
     *
     * @param isBottom 是否最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
