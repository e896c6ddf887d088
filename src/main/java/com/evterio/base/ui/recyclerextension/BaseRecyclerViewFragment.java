/*
 * A base fragment that inflates a fixed layout holding a title bar, a pull-to-refresh layout and a
 * RecyclerView, and manages the shimmer, loading, empty and error states around it. onCreateView
 * reads bundle arguments, asks init() whether loads go to extraAction() instead of requestData,
 * builds the views and then calls addAction. Subclasses supply getAdapter and requestData(page).
 * The adapter is wrapped by HFRecyclerControl, and NextPageControl adds a footer and calls
 * requestNextPageData when the list stops at its end, which forwards to requestData. Subclasses
 * report results through requestComplete, requestEmpty, requestNetError and hasMoreData.
 */
package com.evterio.base.ui.recyclerextension;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evterio.base.R;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.ShimmerView;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ViewUtils;

/**
 * base 页面的封装
 * 此页面的样式为顶部是tool bar  其下为recycle view
 */

public abstract class BaseRecyclerViewFragment extends BasePageFragment implements NextPageControl.Listener, NextPageControl.OnScrollListener {


    //根View
    protected View rootView;
    //存放文章、动态及直播每一项喜欢的动画
    protected FrameLayout    baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    private StateFrameLayout stateFrameLayout;
    private ShimmerView mShimmerView;
    //标题
    protected RelativeLayout commonTitle;
    protected Toolbar toolbar;
    private RelativeLayout rip2_loading_layout;

    protected SmartRefreshLayout refreshLayout;
    protected DefaultRefreshView headerView;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager linearLayoutManager;

    private NextPageControl nextPageControl;
    public boolean isFromHome;
    //包装类
    private HFRecyclerControl hfRecyclerControl;

    //解析bundle参数
    public void getDataFromBundle() {

    }
    //载入界面
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        //获取从bundle中传来的参数
        getDataFromBundle();

        // The layout must contain every id that initViews looks up; a missing view would fail on
        // first use.
        rootView = inflater.inflate(R.layout.febase_list_fragment, container, false);

        //初始化通知界面钩子
        hasExtraAction = init();

        //初始化界面
        initViews();

        // This runs after initViews because commonTitle is only assigned there; getTitleVisible is
        // read once.
        commonTitle.setVisibility(getTitleVisible());

        //如果有按钮增加点击事件等操作.
        addAction();

        return rootView;
    }

    /**
     * Gray mode applies only when the stored flag is true and isFromHome is set. Because initViews
     * calls this during onCreateView, isFromHome must be set before the view is created for it to
     * take effect.
     */
    protected void showShimmerAdapter(int layout) {
        if (mShimmerView != null){
            mShimmerView.setVisibility(View.VISIBLE);
            mShimmerView.setLayout(layout);
            mShimmerView.showShimmer();
        }
        //是否需要显示灰色模式
        boolean isShowGray = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
        if (isShowGray && isFromHome){//从Home界面进来显示骨架屏
            ViewUtils.setViewGray(mShimmerView);
        }
    }

    //是否需要增加itemDecoration
    public boolean isNeedItemDecoration() {
        // The backing field is private and initialized to false, so subclasses enable the
        // decoration by overriding this method.
        return needItemDecoration;
    }
    //初始化页面
    private void initViews() {
        stateFrameLayout = rootView.findViewById(R.id.febase_state_layout);
        mShimmerView = rootView.findViewById(R.id.febase_shimmer);
        //喜欢动画的布局
        baseLikeAnimLayout = (FrameLayout) rootView.findViewById(R.id.baseLikeAnimLayout);
        lottieView = (LottieAnimationView) rootView.findViewById(R.id.lottieView);
        commonTitle = rootView.findViewById(R.id.commonTitle);
        toolbar      =  rootView.findViewById(R.id.toolbar);
        //设置主题颜色
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        rip2_loading_layout = rootView.findViewById(R.id.rip2_loading_layout);
        refreshLayout = rootView.findViewById(R.id.list_root);
        // refreshLayout is assigned first because buildRefreshHeader passes it to
        // DefaultRefreshView.
        headerView = buildRefreshHeader();
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50);
        refreshLayout.setDragRate(1.0f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The list is forced to the full screen width in pixels, whatever the layout file says.
        recyclerView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        if (isNeedItemDecoration()) {
            recyclerView.addItemDecoration(getItemDecoration());
        }
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);
        recyclerView.setFocusable(false);
        linearLayoutManager = getLayoutManager();
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, adapter updates redraw at once without change animations.
        recyclerView.setItemAnimator(null);

        //建立hfr 包装类  这货可以增加header view 和 footer view 和请求第二页数据
        hfRecyclerControl = new HFRecyclerControl();
        RecyclerView.Adapter adapter = getAdapter();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        // With this fragment as listener, footer-triggered loads arrive in requestNextPageData,
        // and scroll events reach the two empty hooks below.
        nextPageControl.setListener(this);
        nextPageControl.setOnScrollListener(this);

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {


            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {


                headerView.setVisibility(View.VISIBLE);

                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);

            }
            //下啦刷新会被触发
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                //判断是否有特殊的行为, ,如果有就执行特殊行为,如果没有就跳用通常的行为,也就是本类中的requestData()
                if(!hasExtraAction)
                    requestData(1);
                else
                    extraAction();
            }
        });




        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {

                // Retry from the empty or error view shows the loading layout and hides the state
                // view before reloading page 1.
                rip2_loading_layout.setVisibility(View.VISIBLE);
                stateFrameLayout.hideStateView();
                //点击空白布局后判断是否有特殊行为 如果有 执行特殊行为
                if(!hasExtraAction)
                    requestData(1);
                else
                    extraAction();
            }
        });

        rip2_loading_layout.setVisibility(View.GONE);
        // A layout of -1 is passed to the shimmer view as the initial placeholder.
        showShimmerAdapter(-1);

        //判断是否需要在进入界面的时候开始刷新
        if(!resumeRefresh()){

            //初始化界面

            //判断是否有特殊行为
            if(!hasExtraAction){
                requestData(1);
            }
            //有一些特殊行为
            else{
                extraAction();
            }
        }




        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The like overlay is only a container for the animation, so it is hidden again
                // once playback ends.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });



    }

    //是否拥有特殊行为,有则刷新时执行extraAction()而不是requestData()
    private boolean hasExtraAction = false;

    //设置是否拥有特殊行为
    public void setHasExtraAction(boolean hasExtraAction){
        // A value set before onCreateView is replaced by init()'s result, so call this afterwards
        // to switch which path refresh and retry take.
        this.hasExtraAction = hasExtraAction;
    }

    //开始刷新
    public void startRefresh() {
        refreshLayout.autoRefresh();
    }
    //禁用下拉刷新
    public void noDownRefresh(){
        refreshLayout.setEnableRefresh(false);
    }
    //请求完成
    public void requestComplete() {
        // This clears every loading indicator and hides the state view and the footer. Because it
        // hides the footer, call order relative to hasMoreData decides which footer state remains.
        hideShimmerAdapter();
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.hideStateView();
        hideBottomLayout();

    }
    //设置空
    public void requestEmpty() {
        // Same as requestComplete, except the empty-data view is shown instead of hidden; its
        // click handler retries page 1.
        hideShimmerAdapter();
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.showEmptyDataView();
        hideBottomLayout();
    }
    //设置空
    public void requestFollowEmpty() {
        // Unlike requestEmpty, this leaves the refresh header as it is and replaces the empty text
        // with a fixed message about followed media accounts.
        hideShimmerAdapter();
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.showEmptyDataView();
        stateFrameLayout.setTvContent("关注的媒体号更新动态会出现在这里");
        hideBottomLayout();
    }
    //设置空布局的内容
    public void setEmptyContent(String con){
        stateFrameLayout.setTvContent(con);
    }

    //设置空布局的图片
    public void setEmptyContentImg(int img){
        stateFrameLayout.setIvEmpty(img);
    }

    //隐藏footer view
    public void hideEndLayout(){
        nextPageControl.hideEndLayout();
    }

    public void requestNetError(){
        // Shows the error view, whose click handler retries page 1 or runs extraAction.
        hideShimmerAdapter();
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.showErrorDataView();
        hideBottomLayout();

    }
    //是否还有更多
    public void hasMoreData(int size, int responseCount) {

        //NextPageControl 为 recycler view 的 OnScrollListener,可以计算其是否到底部,并让其执行哪里的requestNextPageData(page) 方法
        nextPageControl.parsePageData(size, responseCount);
    }

    /**
     * 上下滑动来判断是否有更多,左右滑动那个地方不判断会加载两次
     */
    public void parsePageDataHome(int size, int responseCount) {
        //NextPageControl 为 recycler view 的 OnScrollListener,可以计算其是否到底部,并让其执行哪里的requestNextPageData(page) 方法
        nextPageControl.parsePageDataHome(size, responseCount);
    }


    public void loadMoreError() {
        // Switches the footer to its load-failed layout.
        nextPageControl.error();
    }


    public void hideBottomLayout() {
        nextPageControl.hideLayout();
    }

    public DefaultRefreshView buildRefreshHeader() {
        // Called from initViews after refreshLayout exists; override to supply a different header.
        return new DefaultRefreshView(getContext(), refreshLayout);
    }



    //需要实现此方法,此方法用来发起网络请求以获取数据
    public abstract void requestData(int page);
    //需实现
    public abstract RecyclerView.Adapter getAdapter();


    /**
     * Returning true moves the first-page load from view creation to every onResume.
     */
    public boolean resumeRefresh() {
        return false;
    }
    //还有更多时由NextPageControl回调此方法
    @Override
    public void requestNextPageData(int page) {
        // The page number is the one NextPageControl has already incremented, for example 2 after
        // page 1 was reported.
        requestData(page);
    }


    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {

    }
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
    }



    /**
     * The title bar is hidden unless a subclass overrides this; it is read once in onCreateView.
     */
    public int getTitleVisible() {
        return View.GONE;
    }

    /**
     * The return value decides whether initial load, pull-to-refresh and retry call extraAction()
     * instead of requestData(1).
     */
    protected boolean init() {
        return false;
    }


    //执行特殊动作
    protected void extraAction(){

    }
    protected void addAction() {

    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except adapter position 0 gets a 5 dp top gap, so the list starts
                // flush and items are spaced apart. It is used only when isNeedItemDecoration
                // returns true.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DPUtils.dp2px(5f);
                }
            }
        };
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // NextPageControl detects the end of the list only for LinearLayoutManager and
        // StaggeredGridLayoutManager, so other managers never trigger next-page loads.
        return new LinearLayoutManager(getContext());
    }

    protected void setNavigationOnClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();

        //resumeRefresh()为true时,返回本页面会刷新列表
        if (resumeRefresh()) {
            requestData(1);
        }
    }
    //需要有赞效果的时候调用
    protected void showLikeAnim() {
        // The animator listener in initViews hides this layout again when the animation ends.
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }
    public void settoolbar(){
        // Hides the toolbar and paints the title container white instead of the main color.
        toolbar.setVisibility(View.GONE);
        commonTitle.setBackgroundColor(Color.WHITE);
    }
    public void hideShimmerAdapter(){
        // Guarded like showShimmerAdapter, since the shimmer view may not be found in the layout.
        if(mShimmerView != null){
            mShimmerView.hideShimmer();
            mShimmerView.setVisibility(View.GONE);
        }

    }

    private boolean needItemDecoration = false;

}
