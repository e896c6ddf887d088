/*
 * Shows the complete upcoming-live list from one request, with no paging. It registers itself as
 * LiveListApi's upcoming-list listener, calls queryWaitLiveRoomList from requestData and fills its
 * adapter from the listener call.
 */
package com.evterio.news.page.livelist;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.List;

/**
 * 即将直播列表
 */
public class WaitLiveListFragment extends BaseRecyclerViewFragment implements LiveListApi.WaitLiveCallBack {

    private LiveListApi mApi ;
    private ItemLiveVerticalAdapter mAdapter ;
    public static WaitLiveListFragment newInstance() {
        Bundle args = new Bundle();
        WaitLiveListFragment fragment = new WaitLiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        mApi = new LiveListApi() ;
        mApi.setWaitCallBack(this);
    }

    @Override
    protected void addAction() {
        // Pull-to-refresh and auto load-more are turned off because the list arrives whole in a
        // single request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadmore(false);
    }

    @Override
    public void requestData(int pageNo) {
        // pageNo is ignored; every call fetches the full list.
        mApi.queryWaitLiveRoomList();
    }

    @Override
    public void getLiveList(List<LiveInfoModel> liveInfoModelList) {
        requestComplete();
        // An empty list also arrives when the request fails, so a failure shows the empty state.
        if (liveInfoModelList == null || liveInfoModelList.size() == 0 ){
            requestEmpty();
        } else {
            mAdapter.setLiveList(liveInfoModelList);
            // Called with 0 and page 1 however many entries arrived.
            hasMoreData(0,1);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mAdapter = new ItemLiveVerticalAdapter() ;
        return mAdapter;
    }

    @Override
    protected void showShimmerAdapter(int shimmerLayoutId) {
        super.showShimmerAdapter(R.layout.shimmer_commonlist_item_shortvideo);
    }

}
