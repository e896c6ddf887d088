/*
 * Binds each team row in an expanded organization card. A row shows a thumbnail at size 320 with a
 * fallback drawable, the name, the first responsible user or a placeholder, and the member count.
 * It also shows a badge chosen from the apply status. Row taps are passed to the optional
 * callBack, and the divider below the last row is hidden.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WishTeamOrganItemAdapter extends BaseQuickAdapter<WishTeamInfo, BaseViewHolder> {

	private CallBack callBack;

	public WishTeamOrganItemAdapter(List<WishTeamInfo> data) {
		super(R.layout.item_wish_team_new, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final WishTeamInfo item) {
		ImageView iv_wish_team_new = helper.getView(R.id.iv_item_wish_team);
		TextView status = helper.getView(R.id.status);
		TextView tv_wish_item = helper.getView(R.id.tv_wish_item);
		TextView tv_person_item = helper.getView(R.id.tv_person_item);
		TextView tv_num_item = helper.getView(R.id.tv_num_item);
		// Uses R.drawable.tx when the thumbnail cannot be shown.
		ImageBinder.bind(iv_wish_team_new, ImageSizeUtils.getLoadedImageSize(item.getThumbnail(), 320), R.drawable.tx);
		tv_wish_item.setText(item.getName());
		// An empty responsible-user list shows the placeholder text; otherwise only the first
		// user's name is shown.
		if (item.getResponsibleUsers().isEmpty()) {
			tv_person_item.setText("负责人：暂无负责人");
		} else {
			tv_person_item.setText("负责人：" + item.getResponsibleUsers().get(0).getName());
		}

		tv_num_item.setText("成员：" + item.getNumber());
		//申请状态 pass check
		String applyStatus = item.getApplyStatus();

		// Clears the text first because a recycled view may still carry the join label from an
		// earlier bind.
		status.setText("");
		// "check" shows the pending image and "pass" shows the joined image. Any other value, null
		// included, shows the text label on the join shape.
		if ("check".equals(applyStatus)) {
			status.setBackgroundResource(R.mipmap.item_add_team_checking);
		} else if ("pass".equals(applyStatus)) {
			status.setBackgroundResource(R.mipmap.item_added_team);
		} else {
			status.setText("加入团队");
			status.setBackgroundResource(R.drawable.join_in_team_transshape);
		}

		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps are ignored until setCallBack is given a listener.
				if (callBack != null) {
					callBack.clickItem(item);
				}
			}
		});

		// Example: with 3 teams, the rows at positions 0 and 1 keep their divider and the row at
		// position 2 hides it.
		helper.setVisible(R.id.v_wish_team_new_line, helper.getAdapterPosition() != getData().size() - 1);

	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack {
		void clickItem(WishTeamInfo wishTeamInfo);
	}
}
