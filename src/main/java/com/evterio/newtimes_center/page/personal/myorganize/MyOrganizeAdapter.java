/*
 * Binds one organization row: thumbnail, team name, an info line, then a join-status label. The
 * info line is formatted from the first responsible user's name and the team's number. Status 1 is
 * shown as joined in green with its dot drawable, and any other value is shown as pending in
 * orange.
 */
package com.evterio.newtimes_center.page.personal.myorganize;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.OrganizeInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyOrganizeAdapter extends BaseQuickAdapter<OrganizeInfo, BaseViewHolder> {
    public MyOrganizeAdapter(int layoutResId, List<OrganizeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrganizeInfo item) {
        // Without team data, the thumbnail shows the default image and the name and info are
        // cleared.
        if (item.getTeam() != null) {
            ImageBinder.bind((ImageView) helper.getView(R.id.teamThumb), item.getTeam().getThumbnail(), R.drawable.default_img);
            helper.setText(R.id.organizeName, item.getTeam().getName());
            // Default text used when the team has no responsible users. When there are several,
            // only the first is named.
            String name = "暂无负责人";
            if (item.getTeam().getResponsibleUsers() != null && item.getTeam().getResponsibleUsers().size() > 0) {
                name = item.getTeam().getResponsibleUsers().get(0).getName();
            }
            // my_organize_info2 is formatted with two arguments in this order: the responsible
            // name, then getNumber().
            String info = String.format(helper.itemView.getContext().getString(R.string.my_organize_info2), name, item.getTeam().getNumber());
            helper.setText(R.id.organizeInfo, info);
        } else {
            helper.setImageResource(R.id.teamThumb, R.drawable.default_img);
            helper.setText(R.id.organizeName, "");
            helper.setText(R.id.organizeInfo, "");
        }
        TextView joinStatus = helper.getView(R.id.joinStatus);
        // Any status other than 1, including unexpected values, falls into the pending branch.
        if (item.getStatus() == 1) {
            helper.setText(R.id.joinStatus, "已加入");
            joinStatus.setTextColor(Color.parseColor("#0BB544"));
            Drawable drawable = helper.itemView.getContext().getDrawable(R.drawable.joined_organize_point_shape);
            // setCompoundDrawables uses the drawable's bounds as given, so without setBounds the
            // dot would have empty bounds and draw nothing.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            joinStatus.setCompoundDrawables(drawable, null, null, null);
        } else {
            joinStatus.setTextColor(Color.parseColor("#FF8D0B"));
            helper.setText(R.id.joinStatus, "待审核");
            Drawable drawable = helper.itemView.getContext().getDrawable(R.drawable.wait_join_organize_point_shape);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            joinStatus.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
