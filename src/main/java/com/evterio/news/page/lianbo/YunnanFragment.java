/*
 * Shows the top-level special modules as a two-column grid and opens a module's detail screen when
 * a cell is tapped. Views and the adapter are built in onCreateView, but loading waits for
 * onPageInit, which creates the YunnanConfig and requests page 1. While the request runs, a
 * shimmer placeholder is shown. The data list is shared by reference with the adapter, so results
 * are appended to it and then announced with notifyDataSetChanged. A StateFrameLayout shows error
 * or empty states, and its retry hook reruns the same request.
 */
package com.evterio.news.page.lianbo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.ShimmerView;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.R;
import com.evterio.news.model.YunnanModel;
import com.evterio.news.page.lianbo.detail.RadioHookupDetailActivity;
import com.evterio.news.page.lianbo.detail.RadioHookupDetailAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class YunnanFragment extends BasePageFragment {
    /**
     * Bundle key for the ChannelItem passed in by either newInstance; nothing in this class reads
     * it back.
     */
    private static final String TAB_MODEL = "tab_model";

    private View rootView;
    private StateFrameLayout stateFrameLayout;
    private RecyclerView recycler;
    private ShimmerView mShimmerView;

    /**
     * The same list instance is given to the adapter in initViews, so it must only be changed in
     * place, never replaced.
     */
    private List<YunnanModel.DataBean.ResultsBean> data;
    private RadioHookupDetailAdapter adapter;
    private YunnanConfig config;

    public static YunnanFragment  newInstance(ChannelItem model) {
        YunnanFragment fragment = new YunnanFragment ();
        Bundle args = new Bundle();
        args.putParcelable(TAB_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Unlike the one-argument factory, this one also records isFromHome, which controls the gray
     * rendering in onCreateView.
     */
    public static YunnanFragment  newInstance(ChannelItem model, boolean isFromHome) {
        YunnanFragment fragment = new YunnanFragment ();
        Bundle args = new Bundle();
        args.putParcelable(TAB_MODEL, model);
        args.putBoolean("isFromHome", isFromHome);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yunnan_list_fragment, container, false);
        initViews();
        initListener();
        boolean putGray = SpManager.getInstance().get("APP_PUT_GRAY_KEY",false);
        // When the one-argument factory was used the key is absent, and Bundle.getBoolean returns
        // false, so gray mode is never applied.
        boolean isFromHome = getArguments().getBoolean("isFromHome");
        // Gray mode needs both the stored app flag and the home origin; for example, a stored true
        // with isFromHome false leaves colors untouched.
        if(putGray == true && isFromHome == true) {
            ViewUtils.setViewGray(rootView);
        }
        return rootView;
    }


    private void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 if(!ViewUtils.isValid(recycler.getId())) {
                    return;
                }
                // Position indexes the shared data list directly, which is valid because the
                // adapter renders that same list.
                RadioHookupDetailActivity.launch(YunnanFragment.this.getContext(),data.get(position).get_id(),data.get(position).getCompanyId());
            }
        });
        // Retry switches to the loading view and calls getData again; a successful retry appends
        // its results to whatever data already holds.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                mShimmerView.hideShimmer();
                getData();
            }
        });
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        initData();
    }

    private void initData() {
        config= new YunnanConfig();
        getData();
    }
    private void getData() {
        // Always asks for page 1; there is no paging beyond that.
        config.queryModelsByYunnanConfig(1,new YunnanConfig.TabListener() {
            @Override
            public void success(List<YunnanModel.DataBean.ResultsBean> list) {
                mShimmerView.hideShimmer();
                // YunnanConfig calls success only with a non-empty list, so results are appended
                // and the state overlay hidden.
                if(list!=null&&list.size()!=0){
                    stateFrameLayout.hideStateView();
                    data.addAll(list);
                    adapter.notifyDataSetChanged();
                }else{
                    stateFrameLayout.showEmptyDataView();
                }
            }
            @Override
            public void error() {
                mShimmerView.hideShimmer();

                // The same error() is used for transport failure, non-zero code and empty results.
                // With a network connection the error view is shown; without one, the empty view
                // is shown.
                if (NetUtils.isNetworkAvailable()) {
                    stateFrameLayout.showErrorDataView();

                } else {
                    stateFrameLayout.showEmptyDataView();
                }
            }
        });
    }

    /**
     * Must run before initListener, because the listener wiring uses the adapter and state layout
     * created here.
     */
    private void initViews() {
        stateFrameLayout = (StateFrameLayout) rootView.findViewById(R.id.yunnan_state_layout);
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        mShimmerView = (ShimmerView) rootView.findViewById(R.id.shimmer_view);

        data = new ArrayList<>();
        adapter = new RadioHookupDetailAdapter(R.layout.item_yunnan, data);
        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setAdapter(adapter);
        mShimmerView.setLayout(R.layout.shimmer_item_imageview_layout);
        // The shimmer stays visible until the first success or error callback hides it.
        mShimmerView.showShimmer();
    }
}
