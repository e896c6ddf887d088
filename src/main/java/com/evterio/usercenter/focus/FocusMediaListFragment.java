/*
 * Lists the media accounts the user follows, page by page, with the same RecyclerView,
 * HFRecyclerControl and NextPageControl wiring as the column list but a MediaFocusListAdapter.
 * Each request posts a JSON body with the page number, a page size of 10, a sort on
 * volumeOfFollowed and the current user's id as fansId, and the reply is parsed into
 * MediaNumFocusResult. On resume it reads the shared FocusStateChageUtil singleton, which
 * MediaNumItemView fills before opening an account's detail screen, and copies a changed follow
 * state back onto that one row.
 */
package com.evterio.usercenter.focus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.usercenter.R;
import com.evterio.usercenter.focus.adapter.MediaFocusListAdapter;
import com.evterio.usercenter.model.MediaNumFocusInfo;
import com.evterio.usercenter.model.MediaNumFocusResult;
import com.evterio.usercenter.network.Api;

public class FocusMediaListFragment extends BasePageFragment implements NextPageControl.Listener {
	
	
	private RecyclerView recyclerView;
	private StateFrameLayout stateFrameLayout;
	private MediaFocusListAdapter focusListAdapter;
	private HFRecyclerControl hfRecyclerControl;
	private NextPageControl nextPageControl;
	private static final String TAB_POS_KEY = "tab_pos";
	
    /**
     * Tag compared with FocusStateChageUtil's page in onResume; it must match the string
     * MediaNumItemView stores when a row is tapped.
     */
    private String page = "medianum";
    
	

	public static FocusMediaListFragment getFragment(int creatorTabPos) {
		FocusMediaListFragment fragment = new FocusMediaListFragment();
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
		focusListAdapter = new MediaFocusListAdapter();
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
		String url = Api.queryAttentionBloggerList();
		// For pageNo 2 the body carries currentPage 2, pageNum 10, sort with volumeOfFollowed set
		// to -1, and conditionParam with the logged-in user's id as fansId.
		JSONObject params = new JSONObject();
		params.put("currentPage", pageNo);
		params.put("pageNum", 10);
		JSONObject sort = new JSONObject();
		sort.put("volumeOfFollowed", -1);
		params.put("sort",sort);
		JSONObject conditionParam = new JSONObject();
		conditionParam.put("fansId",IService.getService(IUserData.class).getUserId());
		params.put("conditionParam",conditionParam);
		DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {

			@Override
			public void handleResponse(String result) {
				nextPageControl.hideLayout();
				Log.d("TAG", "/queryAttentionBloggerList: " + result);
				MediaNumFocusResult result_ = JSON.parseObject(result, MediaNumFocusResult.class);
				// A reply counts as data only when code is 0 and data.results is a non-empty list;
				// anything else, including a null parse, takes the empty branch.
				if(result_ != null && result_.getCode() == 0 && result_.getData() != null && result_.getData().getResults() != null && result_.getData().getResults().size() > 0) {
					// Page 1 empties the adapter's list first, so reloading from the retry view
					// starts from no rows.
					if(pageNo == 1){
						focusListAdapter.getDatas().clear();
					}
					nextPageControl.parsePageData(result_.getData().getResults().size(), pageNo);
					focusListAdapter.setDatas(result_.getData().getResults());
					focusListAdapter.notifyDataSetChanged();
					nextPageControl.setEndLayoutColor(recyclerView.getResources().getColor(R.color.color_f8fafe));
				} else {
					// Only a first page with no rows shows the empty view; an empty later page
					// reports 0 to the paging control and leaves the rows already listed.
					if (pageNo == 1) {
						stateFrameLayout.showEmptyDataView();
					} else {
						nextPageControl.parsePageData(0, pageNo);
					}
				}
			}

			@Override
			public void onResponseError(Throwable e) {
				Log.e("TAG", "/queryAttentionBloggerList error:" + e.getMessage());
				e.printStackTrace();
				nextPageControl.hideLayout();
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
		boolean isFocusStateChage = FocusStateChageUtil.getInstance().isFocusStateChange();
		if(isFocusStateChage){
			// The flag is cleared only when the page tag matches, so a change recorded for another
			// page is left for that page to consume.
			if(page.equals(FocusStateChageUtil.getInstance().getPage())) {
				FocusStateChageUtil.getInstance().setFocusStateChange(false);
				// The stored position indexes the adapter's list directly, so it relies on the
				// list still holding the rows it held when the row was tapped.
				MediaNumFocusInfo mediaNumFocusInfo = focusListAdapter.getDatas().get(FocusStateChageUtil.getInstance().getPosition());
				mediaNumFocusInfo.setFocus(FocusStateChageUtil.getInstance().isCurrentFocusState());
				// Only that row is rebound, so the other rows and the scroll position are left as
				// they were.
				focusListAdapter.notifyItemChanged(FocusStateChageUtil.getInstance().getPosition());
			}
		}
	}



}
