/*
 * Binds each organization category as a card with its name, selected state and an inner list of
 * its teams. Taps on the card header and on the "more" button are passed to the owning fragment
 * through the adapter's child-click listener. The inner list gets a new WishTeamOrganItemAdapter
 * on every bind, and a team tap in it opens that team's details.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.model.WishTeamOrganInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WishTeamOrganAdapter extends BaseQuickAdapter<WishTeamOrganInfo, WishTeamOrganAdapter.MyOrganHolder> {
	public WishTeamOrganAdapter(List<WishTeamOrganInfo> data) {
		super(R.layout.item_wish_team_organ_sort, data);
	}

	@Override
	protected void convert(MyOrganHolder helper, WishTeamOrganInfo item) {
		helper.tv_wish_team_sortName.setText(item.getName());
		helper.tv_wish_team_sortName.setSelected(item.isSelect());
		helper.iv_wish_team_sortBt.setSelected(item.isSelect());
		// Registering these ids lets the host's OnItemChildClickListener receive the tap together
		// with the row position.
		helper.addOnClickListener(R.id.cv_wish_team_organ);
		helper.addOnClickListener(R.id.tv_look_sort_more);

		// A new layout manager and inner adapter are made on each bind, so a recycled holder
		// always shows the current item's teams and never the previous row's.
		helper.rv_wish_team_sortLists.setLayoutManager(new LinearLayoutManager(mContext));
		List<WishTeamInfo> lists = item.getData();
		// The inner card is shown only when the category has at least one team, and collapses when
		// its list is null or empty.
		if(lists != null && lists.size() > 0){
			helper.setGone(R.id.cv_wish_team_organitem, true);
		}else {
			helper.setGone(R.id.cv_wish_team_organitem, false);
		}
		WishTeamOrganItemAdapter mAdapter = new WishTeamOrganItemAdapter(lists);
		mAdapter.setCallBack(new WishTeamOrganItemAdapter.CallBack() {
			@Override
			public void clickItem(WishTeamInfo wishTeamInfo) {
				WishTeamDetailsActivity.launch(mContext, wishTeamInfo.getTeamId());
			}
		});
		helper.rv_wish_team_sortLists.setAdapter(mAdapter);
	}

	/**
	 * Looks the three views up once per holder, so binds can use the fields directly.
	 */
	class MyOrganHolder extends BaseViewHolder {

		public TextView tv_wish_team_sortName;
		public ImageView iv_wish_team_sortBt;
		public RecyclerView rv_wish_team_sortLists;

		public MyOrganHolder(View itemView) {
			super(itemView);

			tv_wish_team_sortName = itemView.findViewById(R.id.tv_wish_team_sortName);
			iv_wish_team_sortBt = itemView.findViewById(R.id.iv_wish_team_sortBt);
			rv_wish_team_sortLists = itemView.findViewById(R.id.rv_wish_team_sortLists);
		}
	}
}
