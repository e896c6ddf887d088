/*
 * List footer view that switches among three states: a loading animation, an end-of-data notice
 * and a tap-to-retry failure notice, with hide showing none of them. Every switch except hide
 * first cancels a queued failure switch. The failure state is applied 100 ms later through a
 * handler, so a later call wins over an earlier failure. isShowEnd, true by default, controls
 * whether the end and failure notices appear; when it is false, those switches still hide the
 * other layouts but don't make their own notice visible.
 */
package com.evterio.base.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.LoadingView;

public class DefaultLoadingMore extends LinearLayout implements IFooterView {
    public DefaultLoadingMore(Context context) {
        this(context, null);
    }

    public DefaultLoadingMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * loading动画背景
     */
    private FrameLayout loadingImg;
    /**
     * 没有数据loading显示框
     */
    private LinearLayout loadingEndLayout;

    /**
     * 刷新失败底部loading显示框
     */
    private LinearLayout loadingRefreshLayout;

    private LoadingView loadingView;

    private boolean isShowEnd = true;

    /**
     * Every constructor reaches this one, which inflates the footer layout into this view and
     * looks up the state layouts before any switch method can run.
     */
    public DefaultLoadingMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.febase_loading_footer, this);

        loadingImg = (FrameLayout) findViewById(R.id.loading_image);
        loadingView = (LoadingView) findViewById(R.id.ycLoadingView);

        loadingEndLayout = (LinearLayout) findViewById(R.id.loading_end_footer_layout);
        loadingRefreshLayout = (LinearLayout) findViewById(R.id.loading_refresh_fail_layout);
    }

    public void setOnRetryClickLisetner(OnClickListener listener) {
        // The whole failure layout is the retry click target.
        loadingRefreshLayout.setOnClickListener(listener);
    }

    /**
     * 切换为没有数据显示布局
     */
    @Override
    public void setChangeEndLoadingLayout() {
        handler.removeCallbacks(runnable);
        loadingImg.setVisibility(View.GONE);
        loadingRefreshLayout.setVisibility(View.GONE);
        if (isShowEnd) {
            loadingEndLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏没有数据布局
     */
    public void setHiddlenLoadingEndLayout() {
        loadingEndLayout.setVisibility(View.GONE);
    }

    /**
     * 设置没有数据底部显示框背景色
     *
     * @param colorId
     */
    public void setEndLoadingBackgroundColor(int colorId) {
        loadingEndLayout.setBackgroundColor(colorId);
    }

    /**
     * 显示没有数据布局，不受isShowEnd影响。
     */
    public void setShownLoadingEndLayout() {
        handler.removeCallbacks(runnable);
        loadingImg.setVisibility(View.GONE);
        loadingRefreshLayout.setVisibility(View.GONE);
        loadingEndLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 切换为底部加载动画布局
     */
    @Override
    public void setChangeLoadingLayout() {
        handler.removeCallbacks(runnable);
        loadingImg.setVisibility(View.VISIBLE);
        loadingEndLayout.setVisibility(View.GONE);
        loadingRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Created at construction, so it posts to the looper of the thread that built the view.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    {
        // The initializer runs before the constructor body, but the lambda reads the layout fields
        // only when it runs, by which time findViewById has set them.
        runnable = () -> {
            loadingImg.setVisibility(View.GONE);
            loadingEndLayout.setVisibility(View.GONE);

            if (isShowEnd) {
                loadingRefreshLayout.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * 切换为刷新失败布局
     */
    // 先移除上一个未执行的消息再延时触发，避免连续调用时旧消息在新数据加载完成后触发
    @Override
    public void setChangeLoadingRefreshFailLayout() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadingView != null) {
            // The animation is started again on every attach to a window.
            loadingView.startLoading();
        }
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public boolean isShowEnd() {
        return isShowEnd;
    }

    public void setShowEnd(boolean showEnd) {
        isShowEnd = showEnd;
    }

    /**
     * Does not cancel a queued failure switch, so one posted within the last 100 ms can still show
     * the retry layout afterwards.
     */
    public void hide() {
        loadingImg.setVisibility(View.GONE);
        loadingEndLayout.setVisibility(View.GONE);
        loadingRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
