/*
 * Lists the columns the user follows in one vertical list. onCreateView inflates the layout and
 * wires the RecyclerView, a ColumnFocusListAdapter wrapped by HFRecyclerControl, and a
 * NextPageControl whose listener is this fragment, then loads page 1. Each reply is parsed with
 * fastjson into FocusColumnResult and fed to the adapter. When page 1 yields nothing or fails, the
 * StateFrameLayout switches to its empty or error view, and tapping that view hides it and loads
 * page 1 again.
 */
package com.evterio.usercenter.focus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FocusColumnResult;
import com.evterio.usercenter.focus.adapter.ColumnFocusListAdapter;
import com.evterio.usercenter.network.Api;

import java.util.HashMap;
import java.util.Map;

public class FocusColumnListFragment extends BasePageFragment implements NextPageControl.Listener{
	
	
	private RecyclerView recyclerView;
	private StateFrameLayout stateFrameLayout;
	private ColumnFocusListAdapter focusListAdapter;
	private HFRecyclerControl hfRecyclerControl;
	private NextPageControl nextPageControl;
	private static final String TAB_POS_KEY = "tab_pos";
	
    private String page = "medianum";
	
	

	/**
	 * Factory that stores the tab position in the arguments under tab_pos, so a recreated fragment
	 * still carries it.
	 */
	public static FocusColumnListFragment getFragment(int creatorTabPos) {
		FocusColumnListFragment fragment = new FocusColumnListFragment();
		Bundle args = new Bundle();
		args.putInt(TAB_POS_KEY, creatorTabPos);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.uc_fragment_myfocus_listfragment_layout, container, false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view) {
		stateFrameLayout = view.findViewById(R.id.media_num_state_layout);
		recyclerView = view.findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		focusListAdapter = new ColumnFocusListAdapter();
		hfRecyclerControl = new HFRecyclerControl();
		hfRecyclerControl.setAdapter(recyclerView, focusListAdapter);
		nextPageControl = new NextPageControl();
		nextPageControl.setupWithRecyclerView(recyclerView);
		nextPageControl.linkHFRecycler(hfRecyclerControl);
		nextPageControl.setListener(this);
		requestNextPageData(1);
		setListener();
	}
	
	
	private void setListener() {
		stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
			@Override
			public void loadData() {
				stateFrameLayout.hideStateView();
				requestNextPageData(1);
			}
		});
	}
	

	@Override
	public void requestNextPageData(final int pageNo) {
		getArguments().getInt(TAB_POS_KEY);
		String url = Api.queryAttentionColumnList();
		Map<String, String> params = new HashMap<>();
		// The request carries no parameters, so pageNo only decides how the reply is applied
		// below.
		int dataFlag = 1;
		DefaultHttpManager.getInstance().callForStringData(dataFlag, url, params, new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String result) {
				// A reply that comes after the user left the screen is dropped.
				if (!isAdded()) {
					return;
				}
				// The loading footer is hidden before either branch runs, so it does not stay up
				// whatever the reply holds.
				nextPageControl.hideLayout();
				FocusColumnResult result_ = JSON.parseObject(result, FocusColumnResult.class);
				if(result_ != null && result_.getCode() == 0 && result_.getData() != null && result_.getData() != null && result_.getData().size() > 0) {
					// A first-page load empties the adapter's list before new rows are set, so a
					// retry does not keep the rows of an earlier load.
					if(pageNo == 1){
						focusListAdapter.getDatas().clear();
					}
					
					nextPageControl.parsePageData(result_.getData().size(), pageNo);
					focusListAdapter.setDatas(result_.getData());
					focusListAdapter.notifyDataSetChanged();
					nextPageControl.setEndLayoutColor(getResources().getColor(R.color.color_f8fafe));
				} else {
					// Only page 1 shows the empty view; on later pages a count of 0 goes to the
					// paging control and the rows already shown stay.
					if (pageNo == 1) {
						stateFrameLayout.showEmptyDataView();
					} else {
						nextPageControl.parsePageData(0, pageNo);
					}
				}
			}

			@Override
			public void onResponseError(Throwable e) {
				e.printStackTrace();
				nextPageControl.hideLayout();
				// Errors split the same way: page 1 shows the error view, later pages report 0
				// rows.
				if (pageNo == 1) {
					stateFrameLayout.showErrorDataView();
				} else {
					nextPageControl.parsePageData(0, pageNo);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		FocusStateChageUtil.getInstance().isFocusStateChange();
	}

}
