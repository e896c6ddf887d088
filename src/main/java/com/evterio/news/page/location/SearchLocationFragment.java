/*
 * Lists search results supplied by the parent fragment and reports a tapped result by posting a
 * SearchLocationEvent on EventBus. Results may arrive before the view exists:
 * setSearchLocationData then keeps them in mTempList, and initView copies them when the view is
 * built.
 */
package com.evterio.news.page.location;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.model.LocationModel;
import com.evterio.news.R;
import com.evterio.news.event.SearchLocationEvent;
import com.evterio.news.page.location.adapter.SearchLocationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchLocationFragment extends Fragment {
    private static final String TAG = SearchLocationFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    /**
     * The adapter's backing list, created in initView and afterwards only cleared and refilled, so
     * the adapter keeps the same instance.
     */
    private ArrayList<LocationModel.DataBean> mDataBeanArrayList;
    private SearchLocationAdapter mSearchLocationAdapter;
    private List<LocationModel.DataBean> mTempList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_location, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mDataBeanArrayList = new ArrayList<>();
        if (mTempList != null && !mTempList.isEmpty()) {
            mDataBeanArrayList.addAll(mTempList);
        }
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchLocationAdapter = new SearchLocationAdapter(R.layout.search_location_item_layout, mDataBeanArrayList);
        mRecyclerView.setAdapter(mSearchLocationAdapter);
        mSearchLocationAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The position indexes the same list the adapter was built on.
            LocationModel.DataBean dataBean = mDataBeanArrayList.get(position);
            EventBus.getDefault().post(new SearchLocationEvent(dataBean));
        });
    }

    /**
     * Before the view exists, only the reference is kept. Afterwards the items are copied, and
     * null or empty input leaves an empty list.
     */
    public void setSearchLocationData(List<LocationModel.DataBean> dataBeanList) {
        mTempList = dataBeanList;
        if (mDataBeanArrayList == null) {
            return;
        }
        mDataBeanArrayList.clear();
        if (dataBeanList != null && !dataBeanList.isEmpty()) {
            mDataBeanArrayList.addAll(mTempList);
        }
        mSearchLocationAdapter.notifyDataSetChanged();
    }
}
