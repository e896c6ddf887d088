/*
 * Shows a paged list of live rooms and opens the one tapped. The position argument picks the
 * query: 0 asks for "organization" rooms, any other value for "anchor" rooms. initData resets
 * pageNo to 1 and calls requestData, which builds a JSON query for the presenter; results return
 * through getLiveRoomsSuccess, which replaces the rows on page 1 and appends on later pages. A tap
 * dispatches on the room's type and, for video rooms, on its viewType, to one of four screens, or
 * for a landscape room already in the float window only posts a restart event.
 */
package com.evterio.live.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.AudienceSmallScreenActivity;
import com.evterio.live.PictureAndTextLiveActivity;
import com.evterio.live.R;
import com.evterio.live.VerticalAudientRoomActivity;
import com.evterio.live.WebViewActivity;
import com.evterio.live.adapter.LiveListAdapter;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.mvp.LiveListConst;
import com.evterio.live.mvp.LiveListPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveListFragment extends BaseFragment<LiveListPresenter> implements LiveListConst.LiveListView {

    private LiveListAdapter mAdapter;

    private List<LiveRoomInfo> liveList;
    /**
     * Sent as pageNum; getLiveRoomsSuccess decides whether another page exists by comparing with
     * the literal 10, so the two values have to agree.
     */
    private int pageCount = 10;
    /**
     * 当前页面位置 默认0
     */
    private int position = 0;

    public static LiveListFragment newInstance(int position) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
            // pos indexes liveList directly, so liveList must be the list the adapter shows; the
            // skin is set from the room template before any branch runs.
            LiveRoomInfo liveRoomInfo = liveList.get(pos);

            String type = liveRoomInfo.getType();
            SkinUtils.setSkinType(liveRoomInfo.getLiveTemplate());
            if ("imgText".equals(type)) {
                PictureAndTextLiveActivity.launch(getActivity(),liveRoomInfo.getLiveRoomId(), liveRoomInfo.getLiveStatus(),liveRoomInfo.getIsOpen(),liveRoomInfo.getStartTime());
            } else if ("H5".equals(type)) {
                WebViewActivity.launch(getActivity(), liveRoomInfo.getH5url());
            } else {
                String viewType = liveRoomInfo.getViewType();
                // If the float window's room id equals this room, the event goes out with reStart
                // true and no activity starts; otherwise reStart is false and
                // AudienceSmallScreenActivity is launched. FloatWindow.getRoomid() is
                // dereferenced, so it must not return null.
                if ("landscape".equals(viewType)) {
                    //小窗播放
                    FloatViewReStartEvent event = new FloatViewReStartEvent();
                    boolean isRestart = false;
                    if(FloatWindow.getRoomid().equals(liveRoomInfo.getLiveRoomId())) {
                        isRestart = true;
                    }
                    event.setReStart(isRestart);
                    EventBus.getDefault().post(event);
                    if(!isRestart) {
                        AudienceSmallScreenActivity.launch(getActivity(), liveRoomInfo.getLiveRoomId(), liveRoomInfo.getLiveStatus(),liveRoomInfo.getIsOpen(),liveRoomInfo.getStartTime());
                    }

                } else {
                    VerticalAudientRoomActivity.launch(getActivity(), liveRoomInfo.getLiveRoomId(),liveRoomInfo.getRoomName(), liveRoomInfo.getLiveStatus(),liveRoomInfo.getIsOpen(),liveRoomInfo.getStartTime());

                }
            }
        }
    };

    @Override
    protected LiveListPresenter createPresenter() {
        return new LiveListPresenter();
    }

    @Override
    protected void initData() {
        // Read on every initData call; missing arguments fall back to 0, the organization query.
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        notDataView.setVisibility(View.GONE);
        pageNo = 1;
        requestData();
    }

    @Override
    public void requestData() {
        if (position == 0) {
            getLiveRoomList("organization");
        } else {
            getLiveRoomList("anchor");
        }
    }

    /**
     * For position 0 on the first page the body holds type "video", currentPage 1, pageNum 10,
     * conditionParam {cuserType: "organization"} and sort {supportLive: -1, order: -1}.
     */
    private void getLiveRoomList(String cuserType) {
        JSONObject jsonObject = new JSONObject();
        JSONObject conditionParam = new JSONObject();
        JSONObject sort = new JSONObject();
        jsonObject.put("type", "video");
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", pageCount);
        conditionParam.put("cuserType", cuserType);
        jsonObject.put("conditionParam", conditionParam);
        sort.put("supportLive", -1);
        sort.put("order", -1);
        jsonObject.put("sort", sort);
        mPresenter.queryLivePage(jsonObject.toString());
    }

    @Override
    protected void initViews(View view) {
        notDataView = view.findViewById(R.id.emptyView);
        // Tapping the empty view flags a refresh and reruns initData, which starts again from page
        // 1.
        notDataView.setOnClickListener(v -> {
            isRefreshing = true;
            initData();
        });
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);//是否在列表滚动到底部时自动加载更多
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        liveList = new ArrayList<>();
        mAdapter = new LiveListAdapter(R.layout.live_livelist_item_layout, liveList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_livelist_layout;
    }

    @Override
    public void showToast(String toast) {
    }

    @Override
    public void getLiveRoomsSuccess(List<LiveRoomInfo> liveRoomInfos) {
        // A full page of 10 allows another request, and a shorter one ends paging: 7 rooms sets
        // isNextPage false. Page 1 clears the old rows before adding, while later pages append.
        if (liveRoomInfos != null && liveRoomInfos.size() > 0) {
            notDataView.setVisibility(View.GONE);
            if (liveRoomInfos.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                liveList.clear();
            }
            liveList.addAll(liveRoomInfos);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else if (pageNo == 1) {
            showFinish(false);
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            notDataView.setVisibility(View.VISIBLE);
        } else {
            showFinish(false);
        }
    }

    @Override
    public boolean isAutoAdd() {
        return false;
    }
}
