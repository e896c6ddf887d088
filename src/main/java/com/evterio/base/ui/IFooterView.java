/*
 * Contract for a swappable list footer: callers switch it among the loading, no-more-data and
 * retry-on-failure states, set the retry click handler, and attach the View returned by getView.
 */
package com.evterio.base.ui;

import android.view.View;

public interface IFooterView {
    void setOnRetryClickLisetner(View.OnClickListener listener);

    /**
     * 切换为没有数据显示布局
     */
    void setChangeEndLoadingLayout();

    /**
     * 隐藏没有数据布局
     */
    void setHiddlenLoadingEndLayout();

    /**
     * 设置没有数据底部显示框背景色
     *
     * @param colorId
     */
    void setEndLoadingBackgroundColor(int colorId);

    /**
     * 切换为底部加载动画布局
     */
    void setChangeLoadingLayout();

    /**
     * 切换为底部刷新失败布局
     */
    void setChangeLoadingRefreshFailLayout();

    /**
     * 获取自定义footer view
     * @return
     */
    View getView();
}
