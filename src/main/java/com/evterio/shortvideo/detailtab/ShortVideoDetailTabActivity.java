/*
 * Hosts a two-page swipe-back screen: page 0 is the short-video detail fragment and page 1 a
 * media-number fragment built through ARouter. A normal launch builds the pages at once from
 * intent extras. A push launch first asks the presenter for the video and builds the pages in
 * queryShortVideoDetailSuccess. EventBus links it to the fragments: it posts play/pause and close
 * events and handles back, page-switch and user events, registering in getLayoutId and
 * unregistering in onDestroy.
 */
package com.evterio.shortvideo.detailtab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.event.BackEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.ui.swipeback.BaseSwipeBackActivity;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.detail.ShortVideoDetailFragment2;
import com.evterio.shortvideo.event.CloseBackEvent;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.evterio.shortvideo.event.SwitchPageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShortVideoDetailTabActivity extends BaseSwipeBackActivity<ShortVideoDetailTabPresenter> implements ShortVideoDetailTabConstant.ShortVideoDetailTabView {
    private String typeSrc;
    private ShortVideoDetailTabPagerAdapter mAdapter;
    private SwipeViewPager mViewPager;
    /**
     * Stays null until initVideoDetail runs, which lets onBackPressed fall back to plain back
     * handling while a push query is loading.
     */
    private Fragment[] fragments;
    public static final String MY_MOUDLEID = "myMoudleId";
    public static final String CHANNEL_ITEM_KEY = "channelItem";
    public static final String MY_PAGENO = "my_pageno";
    public static final String REQUEST_NEXT_PARAMS_KEY = "requestNextParamsKey";
    private String moudleid;
    private ChannelItem channelItem;
    /**
     * Stays -1 only when no params bundle is passed.
     */
    private int pageNo = -1;

    private StateFrameLayout sfl_video_state_layout;

    @Override
    protected ShortVideoDetailTabPresenter createPresenter() {
        return new ShortVideoDetailTabPresenter();
    }

    @Override
    protected int getLayoutId() {

        // Registration happens here, not in onCreate; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.sv_activity_shortvideodetailtab_layout;
    }

    @Override
    protected void initView() {
        sfl_video_state_layout = findViewById(R.id.sfl_video_state_layout);
        mViewPager = findViewById(R.id.mViewPager);
        Intent intent = getIntent();
        boolean isJPush = intent.getBooleanExtra("isJPush", false);
        typeSrc = getIntent().getStringExtra("TYPE_SRC");
        Bundle params = intent.getBundleExtra(REQUEST_NEXT_PARAMS_KEY);
        // Without the bundle, channelItem and moudleid stay null.
        if (params != null) {
            channelItem = params.getParcelable(CHANNEL_ITEM_KEY);
            moudleid = params.getString(MY_MOUDLEID);
            pageNo = params.getInt(MY_PAGENO);
        }
        String mediaNumId = intent.getStringExtra("MEDIA_NUM_ID");
        String fansId = intent.getStringExtra("FANS_ID");
        // Push path: the document id comes from the params bundle, a loading view is shown, and no
        // page-change listener is added on this path.
        if (isJPush) {//从极光推送点击短视频的情况下
            String contentId = params.getString("DOC_ID");
            sfl_video_state_layout.showLoadingDataView();
            mPresenter.queryShortVideoDetail(contentId);
        } else {//一般情况
            initVideoDetail(channelItem, moudleid, mediaNumId, fansId);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    JZVideoPlayer.releaseAllVideos();
                    PlayOrPauseEvent event = new PlayOrPauseEvent();
                    // Releases any playing video, then posts playState 1 when the detail page
                    // (index 0) is selected and 2 for the other page.
                    event.playState = (i == 0) ? 1 : 2;
                    EventBus.getDefault().post(event);

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

    }

    public static void launch(Context context, String mediaNumId, String typeSrc) {
        Intent intent = new Intent(context, ShortVideoDetailTabActivity.class);
        intent.putExtra("MEDIA_NUM_ID", mediaNumId);
        // FANS_ID gets the same value as MEDIA_NUM_ID.
        intent.putExtra("FANS_ID", mediaNumId);
        intent.putExtra("TYPE_SRC", typeSrc);
        context.startActivity(intent);
    }

    /**
     * Like the three-argument launch, plus the bundle that initView reads for channel item, module
     * id and page number.
     */
    public static void launch(Context context, String mediaNumId, String typeSrc, Bundle params) {
        Intent intent = new Intent(context, ShortVideoDetailTabActivity.class);
        intent.putExtra("MEDIA_NUM_ID", mediaNumId);
        intent.putExtra("FANS_ID", mediaNumId);
        intent.putExtra("TYPE_SRC", typeSrc);
        intent.putExtra(REQUEST_NEXT_PARAMS_KEY, params);
        context.startActivity(intent);
    }

    private void initVideoDetail(ChannelItem channelItem, String moudleid, String mediaNumId, String fansId) {
        fragments = new Fragment[2];
        // Page 0 gets typeSrc and pageNo from the fields, while channelItem and moudleid come from
        // the arguments.
        fragments[0] = ShortVideoDetailFragment2.newInstance(typeSrc, channelItem, moudleid, pageNo);
        Bundle params = new Bundle();
        params.putString("MEDIA_NUM_ID", mediaNumId);
        params.putString("FANS_ID", fansId);
        // DEFAULT_TAB is passed as 5 to the media-number fragment.
        params.putInt("DEFAULT_TAB", 5);
        Object fragment = ARouter.getInstance().build("/medianum/UserMediaNumberDetailFragment").with(params).navigation();
        // The cast requires the route to resolve to a support Fragment.
        fragments[1] = (Fragment) fragment;
        mAdapter = new ShortVideoDetailTabPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        // Turns off SwipeViewPager's touch handling between parent and children, so its dispatch
        // works like a plain ViewPager's.
        mViewPager.setDispatchFromScrollView(false);
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The current item is read before the null check but used only when the pages exist.
        int currentIndex = mViewPager.getCurrentItem();
        if (fragments == null) {
            super.onBackPressed();
            return;
        }
        // On page 0 the back press goes to the detail fragment as a CloseBackEvent instead of
        // closing here; on page 1 it goes back to page 0.
        if (currentIndex == 0) {//点中详情 执行fragment返回
            CloseBackEvent closeBackEvent = new CloseBackEvent();
            EventBus.getDefault().post(closeBackEvent);
        } else {//点中自媒体 跳到详情fragent
            mViewPager.setCurrentItem(0);
        }
    }

    @Subscribe
    public void backIconClick(BackEvent event) {
        onBackPressed();
    }

    @Subscribe
    public void switchPager(SwitchPageEvent event) {
        // event.switchPage is the index of the page to show.
        mViewPager.setCurrentItem(event.switchPage);
    }

    @Subscribe
    public void updatePagerScroll(UserEvent event) {
        if (event != null) {
            // Swiping between the two pages stays allowed only while event.isOfficial is true.
            mViewPager.setIsScroll(event.isOfficial);
        }
    }

    @Override
    public void queryShortVideoDetailSuccess(ShortVideoInfoModel shortVideoInfoModel) {
        sfl_video_state_layout.hideStateView();
        if (shortVideoInfoModel != null) {
            String userId = shortVideoInfoModel.getUserid();
            List<ShortVideoInfoModel> videoInfoModels = new ArrayList<>();
            videoInfoModels.add(shortVideoInfoModel);
            ShortVideoSession.getInstance().setPlayList(videoInfoModels);
            ShortVideoSession.getInstance().setCurrentPosition(0);
            initVideoDetail(null, "", userId, userId);
        } else {
            sfl_video_state_layout.showEmptyDataView();
        }
    }
}
