/*
 * Shows a paged two-column grid of live rooms for one company label. newInstance puts the label id
 * into the arguments, and getDataFromBundle reads it and registers this fragment as the
 * LiveListApi callback. requestData then sends a page query, and getLiveList receives the result
 * and fills the ItemLiveTableAdapter built in getAdapter. pageNo carries the requested page from
 * requestData to the callback.
 */
package com.evterio.news.page.livelist;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.List;

public class CompanyLiveListFragment extends BaseRecyclerViewFragment  implements LiveListApi.CompanyLabelLiveCallBack {

    private ItemLiveTableAdapter  mAdapter;
    private String companyLabelId;
    private LiveListApi mApi;
    private int pageNo;



    public static CompanyLiveListFragment newInstance(String companyLabelId){

        Bundle bundle = new Bundle();
        CompanyLiveListFragment fragment = new CompanyLiveListFragment();

        bundle.putString("companyLabelId", companyLabelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {

        this.companyLabelId = getArguments().getString("companyLabelId");

        mApi  = new LiveListApi();
        mApi.setCompanyCallBack(this);
    }

    @Override
    public void requestData(int page) {

        // Remembered so that getLiveList can tell a first-page result, which replaces the list,
        // from a later page, which is appended.
        this.pageNo = page;

        JSONObject params = new JSONObject();
        params.put("currentPage", page);
        // Each query sends the label id and the requested currentPage, with pageNum fixed at 10.
        params.put("pageNum", 10);
        params.put("companyLabelId",companyLabelId);
        mApi.queryLiveRoomByCompanyLabelId(params.toString());
    }

    @Override
    public void getLiveList(List<LiveInfoModel> liveList) {

        requestComplete();

        // A null or empty result goes to requestEmpty and leaves the current items in place.
        // Otherwise page 1 clears the adapter's list first, so a refresh replaces the items
        // instead of appending, and the result size and page go to hasMoreData.
        if (liveList != null && liveList.size() > 0){

            if (pageNo == 1){
                mAdapter.getLiveList().clear();
            }
            mAdapter.setLiveList(liveList);

            hasMoreData(liveList.size(),pageNo);

        }else{

            requestEmpty();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {

        GridLayoutManager  manager = new GridLayoutManager(getContext(),2);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Odd positions are the right column of the two-span grid: they get 12dp on the
                // outer edge and 6dp on the inner edge. Both outer margins are therefore 12dp and
                // the gap between columns is 6+6 = 12dp. For example, position 3 gives 3 % 2 = 1,
                // the right column.
                if (parent.getChildAdapterPosition(view) % 2 == 1) {
                    outRect.right = DPUtils.dp2px(12);
                    outRect.left = DPUtils.dp2px(6);
                }else {
                    outRect.left = DPUtils.dp2px(12);
                    outRect.right = DPUtils.dp2px(6);
                }
                outRect.top = DPUtils.dp2px(6);
                outRect.bottom = 0;
            }
        });
        return manager;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {

        mAdapter =  new ItemLiveTableAdapter();
        // Turns on the card padding and shadow background for every row.
        mAdapter.setBackGround(true);
        return mAdapter;
    }

    @Override
    protected void showShimmerAdapter(int itemLayoutId) {
        super.showShimmerAdapter(R.layout.shimmer_colorful_item_shortvideo);
    }
}
