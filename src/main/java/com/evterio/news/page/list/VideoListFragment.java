/*
 * Shows one channel's list in a recycler view. The channel given to newInstance travels through
 * the fragment arguments, and getDataFromBundle turns it into a CommonListApi that reports back to
 * this fragment. requestData then asks that API for a page. Results arrive in loadSucceeded or
 * loadFailed, which fill the adapter and tell the base class whether the first page failed, came
 * back empty or more pages remain. getDataFromBundle must have run before requestData, because
 * requestData uses the API it creates.
 */
package com.evterio.news.page.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.ChannelItem;
import com.evterio.news.model.Model;
import com.evterio.news.network.CommonListApi;

import java.util.ArrayList;

public class VideoListFragment extends BaseRecyclerViewFragment implements CommonListApi.GetDataListener {
	private static final String TAG = "VideoListFragment";
	private static final String TAB_MODEL = "tab_model";
	private ChannelItem channelItem;
	private CommonListApi commonListApi;
	private CommonListAdapter adapter;
	private RecyclerView.OnScrollListener scrollListener;

	public static VideoListFragment newInstance(ChannelItem channelItem) {
		VideoListFragment fragment = new VideoListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(TAB_MODEL, channelItem);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void getDataFromBundle() {
		channelItem = (ChannelItem) getArguments().getParcelable(TAB_MODEL);
		// Registering this fragment as the listener is what routes each page result back into
		// loadSucceeded and loadFailed.
		commonListApi = new CommonListApi(channelItem);
		commonListApi.setListener(this);
	}

	@Override
	public void requestData(int pageNo) {
		commonListApi.requestData(pageNo);
		//滚动
		if (scrollListener != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}
		scrollListener = new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				//获取第一个可见view的位置
				if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
					// Logs the first visible position each time the scroll state changes; layout
					// managers other than LinearLayoutManager are skipped.
					int firstPosition = linearManager.findFirstVisibleItemPosition();
					Log.e("TAG","firstPosition:"+firstPosition);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

		};
		recyclerView.addOnScrollListener(scrollListener);
	}

	@Override
	public RecyclerView.Adapter getAdapter() {
		// A new adapter is created on each call and kept in the field, so page results go to the
		// adapter handed out last.
		adapter = new CommonListAdapter();
		return adapter;
	}

	@Override
	public void loadFailed(int pNo) {
		// When page 1 fails, nothing is on screen, so the base class shows its network error. A
		// later page only reports that no more data came, with a count of 0.
		if (pNo == 1) {
			requestNetError();
		} else {
			hasMoreData(0, pNo);
		}
	}

	@Override
	public void loadSucceeded(int pNo, ArrayList<Model> models) {
		if (pNo == 1) {
			requestComplete();
			// A fresh first page replaces the list, so the old models are cleared before the new
			// ones are set.
			adapter.getModels().clear();
		}

		if (models != null && models.size() > 0) {
			// 专题频道且共三条数据时，全部标记为专题，第二、三条另设专题类型
			if (channelItem.getName().equals("专题") && models.size() == 3) {
				for (int i = 0; i < models.size(); i++) {
					models.get(i).setSpecial(true);
					if ( i == 1 || i == 2){
						// In a three-item list, index 1 gets special type 1 and index 2 gets type
						// 2; index 0 is marked special but keeps whatever type it had.
						models.get(i).setSpecialType(i);
					}
				}
			}

			// The page size is passed so the base class can decide whether to offer another page.
			hasMoreData(models.size(), pNo);
			adapter.setModels(models);
			adapter.notifyDataSetChanged();
		} else {
			if (pNo == 1) {
				// 数据为空的情况
				requestEmpty();
			} else {
				hasMoreData(0, pNo);
			}
		}
	}
}
