/*
 * Lists organization categories that expand in place to show their teams. initData asks the
 * presenter for the categories, and setSortData replaces the list with them. Tapping a category
 * card collapses the one expanded before, empties its teams, and queries page 1 for the new id.
 * Tapping "more" queries the next page of the same id. setSortItemData writes the reply into the
 * entry at lastSelectSortIndex, marks it selected and refreshes that row. Page 1 replaces the
 * entry's teams and later pages append to them. curSortId, page and lastSelectSortIndex are the
 * shared state that links the click handler to the reply.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.model.WishTeamOrganInfo;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamOrganContract;
import com.evterio.newtimes_center.page.wishteam.presenter.WishTeamOrganPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class WishTeamOrganFragment extends BaseFragment<WishTeamOrganPresenter> implements WishTeamOrganContract.organView {
	/**
	 * Set in createPresenter to the same object that is returned as mPresenter.
	 */
	WishTeamOrganPresenter presenter = null;

	private WishTeamOrganAdapter wishTeamOrganAdapter;

	private List<WishTeamOrganInfo> lists = new ArrayList<>();

	/**
	 * Empty while no category has been tapped; lastSelectSortIndex stays -1 until then.
	 */
	private String curSortId = "";

	private int page = 1;

	private int lastSelectSortIndex = -1;

	public static WishTeamOrganFragment newInstance() {
		return new WishTeamOrganFragment();
	}

	@Override
	protected WishTeamOrganPresenter createPresenter() {
		presenter = new WishTeamOrganPresenter();
		return presenter;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_wish_team_organ;
	}

	@Override
	protected void initViews(View root) {
		mRecyclerView = (RecyclerView) root.findViewById(R.id.mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		wishTeamOrganAdapter = new WishTeamOrganAdapter(lists);
		mRecyclerView.setAdapter(wishTeamOrganAdapter);
		wishTeamOrganAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				if (view.getId() == R.id.cv_wish_team_organ) {
					WishTeamOrganInfo info = lists.get(position);
					// Tapping the category that is already current sends no new request.
					if(TextUtils.equals(curSortId, info.getId())){
						return;
					}
					// A non-empty curSortId means lastSelectSortIndex was already set by an
					// earlier tap, so the previous entry can be collapsed and its teams dropped.
					if(!TextUtils.isEmpty(curSortId)){
						WishTeamOrganInfo info1 = lists.get(lastSelectSortIndex);
						info1.setSelect(false);
						info1.setData(new ArrayList<>());
						wishTeamOrganAdapter.notifyItemChanged(lastSelectSortIndex);
					}
					curSortId = info.getId();
					page = 1;
					lastSelectSortIndex = position;
					mPresenter.queryActivitysList(curSortId, page);
				}else if(view.getId() == R.id.tv_look_sort_more){
					// Example: after page 1 of the current category, one tap sends page 2, and
					// setSortItemData appends that reply.
					page++;
					mPresenter.queryActivitysList(curSortId, page);
				}

			}
		});
	}

	@Override
	protected void initData() {
		mPresenter.getOrganSortData();
	}

	@Override
	public void setSortData(List<WishTeamOrganInfo> data) {
		if(data != null && data.size() > 0){
			lists.clear();
			lists.addAll(data);
			wishTeamOrganAdapter.notifyDataSetChanged();
		}else {
			lists.clear();
			wishTeamOrganAdapter.notifyDataSetChanged();
			wishTeamOrganAdapter.setEmptyView(notDataView);
			showEmptyContent(R.string.no_message);
		}
	}

	@Override
	public void setSortItemData(List<WishTeamInfo> data, int page) {
		// Every query is sent after lastSelectSortIndex is set, so the reply is written into the
		// category that was tapped last.
		WishTeamOrganInfo info1 = lists.get(lastSelectSortIndex);
		if(data != null && data.size() > 0){
			info1.setSelect(true);
			// Example: page 1 returns 5 teams and sets them. Page 2 returns 3, which are added to
			// the same list, so the card shows 8. An empty reply changes nothing and only shows a
			// toast.
			if(page > 1){
				List<WishTeamInfo> oldLists = info1.getData();
				oldLists.addAll(data);
				info1.setData(oldLists);
			}else {

				info1.setData(data);
			}
			wishTeamOrganAdapter.notifyItemChanged(lastSelectSortIndex);
		}else {
			ToastUtils.show(getString(R.string.no_message));
		}
	}

	@Override
	public void showToast(String msg) {
		ToastUtils.show(msg);
	}
}
