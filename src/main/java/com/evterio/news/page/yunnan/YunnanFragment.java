/*
 * Shows the first page of modules as a two-column grid and opens YunnanSecondActivity for the
 * tapped module. onCreateView first inflates the layout and finds the RecyclerView. It then builds
 * the adapter and starts the request, and finally attaches the click listener. That order is
 * needed because each step uses a view or adapter created by the one before. The data list is
 * shared by reference with the adapter, so the request callback only has to fill it and notify.
 */
package com.evterio.news.page.yunnan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.news.R;
import com.evterio.news.model.ChannelItem;
import com.evterio.news.model.YunnanModel;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class YunnanFragment extends BasePageFragment {
    private static final String TAG = "CommonListFragment";
    private static final String TAB_MODEL = "tab_model";
    private View    rootView;
    private YunnanAdapter adapter;
    private List<YunnanModel.DataBean.ResultsBean> data;
    private RecyclerView recycler;

    /**
     * Stores the channel item under TAB_MODEL in the fragment arguments, which the system keeps
     * when it re-creates the fragment.
     */
    public static YunnanFragment newInstance(ChannelItem channelItem) {
        YunnanFragment fragment= new YunnanFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAB_MODEL, channelItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yunnan_list_fragment, container,false);
        initViews();
        initData();
        initListener();
        return rootView;
    }

    private void initListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes data directly, so it is only valid while that list matches
                // what the adapter shows. The module's _id and companyId become the activity's two
                // extras.
                YunnanSecondActivity.launch(getContext(), data.get(position).get_id(),data.get(position).getCompanyId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initData() {
        data = new ArrayList<>();
        adapter = new YunnanAdapter(getContext(), R.layout.item_yunnan, data);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(6);
        recycler.addItemDecoration(itemDecoration);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        YunnanConfig yunnanConfig = new YunnanConfig();
        yunnanConfig.queryModelsByYunnanConfig(1, new YunnanConfig.TabListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void success(List<YunnanModel.DataBean.ResultsBean> listBeans) {
                // Results are appended to whatever the list already holds. The adapter sees the
                // new rows only after notifyDataSetChanged.
                data.addAll(listBeans);
                adapter.notifyDataSetChanged();
            }

            @SuppressLint("LongLogTag")
            @Override
            public void error() {
                // On error nothing is added and the grid stays empty. The failure is only logged.
                Log.e("TAG", "获取数据为空或者调用返回error");
            }
        });
    }

    private void initViews() {
        recycler = rootView.findViewById(R.id.recycler);
    }


}
