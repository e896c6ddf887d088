/*
 * Load-more footer for a SmartRefreshLayout that switches between a loading animation and an
 * end-of-list message. The constructor inflates the layout and starts in the loading look.
 * onStateChanged and onStartAnimator return to that look when a new pull-up load begins. onFinish
 * and setNoMoreData hide the animation container and show the end layout with a result text. The
 * two containers, loadingImg and loadingEndLayout, are always toggled in opposite directions.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.LoadingView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MyClassFooterView extends LinearLayout implements RefreshFooter {
    private FrameLayout loadingImg;
    private LoadingView loadingView;
    private TextView tvOver;
    private LinearLayout loadingEndLayout;


    public MyClassFooterView(Context context) {
        this(context, null);
    }

    public MyClassFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.febase_loading_footer, this);
        loadingImg = findViewById(R.id.loading_image);
        loadingView = findViewById(R.id.ycLoadingView);
        loadingEndLayout = findViewById(R.id.loading_end_footer_layout);
        tvOver = findViewById(R.id.load_over);
        loadingImg.setVisibility(View.VISIBLE);//加载中动画
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide in with the content rather than stay fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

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
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

        // Reset to the loading look before starting the animation, since an earlier onFinish or
        // setNoMoreData may have left the end layout visible.
        loadingImg.setVisibility(View.VISIBLE);
        loadingEndLayout.setVisibility(View.GONE);
       if(null!=loadingView) {
           loadingView.startLoading();
       }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The Handler is bound to the looper of the thread that calls onFinish. The 200 ms post
        // keeps the loading animation on screen briefly before the result text replaces it, while
        // the method itself returns 0 at once.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingImg.setVisibility(View.GONE);
                loadingEndLayout.setVisibility(View.VISIBLE);
                // success picks between the finished and failed texts. Either way the end layout
                // stays visible until a new pull-up or onStartAnimator resets it.
                if(success){
                    tvOver.setText("加载完毕");
                }else {
                    tvOver.setText("加载失败");
                }
            }
        },200);

        return 0;
    }

    /**
     * 设置是否没有数据了
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        Log.e("=====footerView","setNoMoreData"+noMoreData);
        // Only true changes the views; false leaves whatever state is showing. The method returns
        // false in both cases.
        if(noMoreData){
            loadingEndLayout.setVisibility(View.VISIBLE);
            tvOver.setText("已经全部加载完毕");
            loadingImg.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        switch (newState) {
            // Pulling up again after a finished load swaps the end message back for the loading
            // animation; no other state is handled here.
            case PullUpToLoad:// 加载动画显示
                loadingImg.setVisibility(View.VISIBLE);
                loadingEndLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

}
