/*
 * Pull-to-refresh header view: a vertical, centred column of loading dots above a small grey
 * status text. The RefreshHeader callbacks drive it: onStateChanged swaps the prompt text as the
 * user pulls and releases, onStartAnimator shows the refreshing text and starts the dots, and
 * onFinish stops the dots, shows the result and returns how long to keep it. Drag progress and
 * horizontal drag callbacks leave the view unchanged.
 */
package com.evterio.base.ui.firsteyerefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Pull-down header of the base list pages: the loading dots and a text telling what to do
 * ("下拉刷新", "释放立即刷新", "正在刷新...", then "刷新完成" or "刷新失败" for a moment).
 */
public class DefaultRefreshView extends LinearLayout implements RefreshHeader {
    /**
     * In milliseconds; 300 keeps the result text up for about a third of a second.
     */
    private static final int FINISH_SHOW_TIME = 300;

    /**
     * Only kept to be returned by getRefreshLayout; the view itself never calls it.
     */
    private final SmartRefreshLayout refreshLayout;
    private final LoadingView loadingView;
    private final TextView tvState;

    public DefaultRefreshView(Context context, SmartRefreshLayout refreshLayout) {
        super(context);
        this.refreshLayout = refreshLayout;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        loadingView = new LoadingView(context);
        addView(loadingView);
        tvState = new TextView(context);
        tvState.setTextColor(Color.parseColor("#999999"));
        tvState.setTextSize(12);
        tvState.setText(R.string.febase_pull_down_refresh);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 4 dp turned into pixels, e.g. density 3.0 gives a 12 px gap between the dots and the
        // text.
        lp.topMargin = (int) (4 * getResources().getDisplayMetrics().density);
        addView(tvState, lp);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * colors[0] sets the background and colors[1] the text and dot colour; further entries are
     * ignored and an empty array changes nothing.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            tvState.setTextColor(colors[1]);
            loadingView.setColor(colors[1]);
        }
    }

    /**
     * No visual reaction to drag distance; the text changes only in onStateChanged,
     * onStartAnimator and onFinish.
     */
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        tvState.setText(R.string.febase_refreshing);
        loadingView.startLoading();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        loadingView.stopLoading();
        tvState.setText(success ? "刷新完成" : "刷新失败");
        // The result stays readable for a moment before the header closes.
        return FINISH_SHOW_TIME;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None brings back the pull prompt once a refresh has ended; states not listed fall to
        // default and leave the text as it is, so the result text set by onFinish stays.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                tvState.setText(R.string.febase_pull_down_refresh);
                break;
            case ReleaseToRefresh:
                tvState.setText(R.string.febase_release_refresh);
                break;
            case Refreshing:
                tvState.setText(R.string.febase_refreshing);
                break;
            default:
                break;
        }
    }
}
