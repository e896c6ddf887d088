/*
 * Recycler list fragment for one posting's detail page. It overrides getDataFromBundle, getAdapter
 * and requestData of the base list fragment. requestData passes the page to PostingDetailApi,
 * which answers through onSuccess or onError. Those callbacks update the adapter and the base
 * class's loading and paging state.
 */
package com.evterio.ugc.detail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.ugc.model.DetailItemModel;

import java.util.List;

public class PostingDetailFragment extends BaseRecyclerViewFragment implements PostingDetailApi.DetailListener {

    private UgcDetailAdapter adapter;
    private PostingDetailApi postingDetailApi;
    private static final String POSTING_ID = "POSTING_ID";

    public static PostingDetailFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(POSTING_ID, id);
        PostingDetailFragment postingDetailFragment = new PostingDetailFragment();
        postingDetailFragment.setArguments(bundle);
        return postingDetailFragment;
    }

    @Override
    public void getDataFromBundle() {
        // The id was stored by newInstance. requestData relies on the api created here.
        String id = getArguments().getString(POSTING_ID);
        postingDetailApi = new PostingDetailApi(id);
        postingDetailApi.setListener(this);
    }



    @Override
    public void requestData(int pageNo) {
        postingDetailApi.queryDetail(pageNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new UgcDetailAdapter(getActivity());
        return adapter;
    }

    @Override
    public void onSuccess(int pageNo, List<DetailItemModel> itemModels) {
        if(pageNo == 1) {
            requestComplete();
            // Page 1 clears the adapter's list before appending, so a refresh replaces the earlier
            // rows instead of adding to them.
            adapter.getmMessageList().clear();
        }

        // The size passed to hasMoreData counts this page's items, with the header on page 1.
        if (itemModels != null && itemModels.size() > 0) {
            // 设置是否还有下一页
            hasMoreData(itemModels.size(), pageNo);
            // Appends to the adapter's list and notifies inside setmMessageList; the explicit
            // notify below repeats that.
            adapter.setmMessageList(itemModels);
            adapter.notifyDataSetChanged();
        } else {
            // An empty page 1 shows the empty state. An empty later page reports zero items, so
            // paging can stop. onError handles both cases the same way.
            if (pageNo == 1) {
                requestEmpty();
            } else {
                hasMoreData(0, pageNo);
            }
        }
    }

    @Override
    public void onError(int pageNo) {
        if (pageNo == 1) {
            requestEmpty();
        } else {
            hasMoreData(0, pageNo);
        }
    }


}
