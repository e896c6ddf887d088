/*
 * Shows a room's review videos as a paged list. initViews wires the refresh layout, empty view and
 * LiveVideoReviewAdapter. initData restarts at page 1, requestData asks VideoPreviewPresenter for
 * a page, and getReviewSuccess merges the answer into the videos list the adapter was given.
 * Paging fields such as pageNo and isNextPage, and showFinish, come from BaseFragment. Page 1
 * replaces the list and later pages append to it.
 */
package com.evterio.live.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.LiveVideoReviewAdapter;
import com.evterio.live.model.VideoReviewBean;
import com.evterio.live.mvp.VideoPreviewConst;
import com.evterio.live.mvp.VideoPreviewPresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的"精彩回顾"：分页列出直播的回顾视频，每条可在列表中播放或全屏播放。
 */
public class VideoReviewFragment extends BaseFragment<VideoPreviewPresenter> implements VideoPreviewConst.VideoPreviewView {

    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String ROOM_ID = "ROOM_ID";
    /**
     * The page size requested, and also the isNextPage threshold: a full page means more may
     * follow.
     */
    private static final int PAGE_SIZE = 10;

    private String companyId;
    private String roomId;
    /**
     * One list instance handed to the adapter; it is only cleared or appended to, each time
     * followed by notifyDataSetChanged.
     */
    private final List<VideoReviewBean> videos = new ArrayList<>();
    private LiveVideoReviewAdapter adapter;

    /**
     * Arguments go in a Bundle so they are restored if the system recreates the fragment.
     */
    public static VideoReviewFragment newInstance(String companyId, String roomId) {
        Bundle args = new Bundle();
        args.putString(COMPANY_ID, companyId);
        args.putString(ROOM_ID, roomId);
        VideoReviewFragment fragment = new VideoReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected VideoPreviewPresenter createPresenter() {
        return new VideoPreviewPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_video_review_layout;
    }

    @Override
    protected void initViews(View view) {
        // Missing arguments give empty strings; a Bundle without the key gives null.
        companyId = getArguments() != null ? getArguments().getString(COMPANY_ID) : "";
        roomId = getArguments() != null ? getArguments().getString(ROOM_ID) : "";
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        // Loading more waits for an explicit pull instead of starting when the list end is
        // reached.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        notDataView = view.findViewById(R.id.emptyView);
        // Tapping the empty view retries from page 1 with isRefreshing set.
        notDataView.setOnClickListener(v -> {
            isRefreshing = true;
            initData();
        });
        SkinUtils.setImageRes((ImageView) view.findViewById(R.id.empty_pic), R.drawable.base_error_empty, R.drawable.base_error_empty_light);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LiveVideoReviewAdapter(R.layout.live_video_review_item_layout, videos);
        mRecyclerView.setAdapter(adapter);
        SkinUtils.setViewColor(mRecyclerView, R.color.color_3A3540, R.color.color_F8F8F8);
    }

    @Override
    public boolean isAutoAdd() {
        return false;
    }

    @Override
    protected void initData() {
        // Resetting to page 1 makes the next success replace the list instead of appending.
        pageNo = 1;
        notDataView.setVisibility(View.GONE);
        requestData();
    }

    @Override
    public void requestData() {
        // desc is passed as the order argument together with the current page and PAGE_SIZE.
        mPresenter.getReview(roomId, "desc", pageNo, PAGE_SIZE);
    }

    @Override
    public void getReviewSuccess(List<VideoReviewBean> data) {
        if (data != null && data.size() > 0) {
            // Example: 10 items mean another page may exist, and 7 mean this was the last. A last
            // page of exactly 10 leads to one more request that comes back empty and takes the
            // final branch.
            isNextPage = data.size() >= PAGE_SIZE;
            if (pageNo == 1) {
                videos.clear();
            }
            videos.addAll(data);
            adapter.notifyDataSetChanged();
            notDataView.setVisibility(View.GONE);
            showFinish(true);
        } else if (pageNo == 1) {
            videos.clear();
            adapter.notifyDataSetChanged();
            notDataView.setVisibility(View.VISIBLE);
            showFinish(false);
        } else {
            // Empty later page: existing rows stay and paging stops.
            isNextPage = false;
            showFinish(false);
        }
    }

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(getActivity(), msg);
    }
}
