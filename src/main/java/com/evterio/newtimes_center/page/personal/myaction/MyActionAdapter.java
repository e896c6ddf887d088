/*
 * Binds one activity record to a list row, choosing between two layouts of the same views by the
 * tab label set through setTypeName. With the signed-up label, the row shows the review state as
 * colored text and dot, plus recruited and total head counts. For any other label, including the
 * null it holds before setTypeName is called, the row shows an ended or ongoing badge and the
 * points and service-hours lines with icons. The label is shared by every row, so changing it only
 * affects rows bound after the change.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.PointTextView;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyActionAdapter extends BaseQuickAdapter<ActionInfo, BaseViewHolder> {

    private String typeName;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public MyActionAdapter(int layoutResId, List<ActionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ActionInfo info) {
        ImageView image = holder.getView(R.id.item_action_image);
        TextView name = holder.getView(R.id.item_action_name);
        TextView address = holder.getView(R.id.item_action_address);
        TextView time = holder.getView(R.id.item_action_time);
        TextView status = holder.getView(R.id.item_action_status);
        TextView tv1 = holder.getView(R.id.item_action_all_person);
        TextView tv2 = holder.getView(R.id.item_action_add_person);
        TextView checkStatus = holder.getView(R.id.item_action_check_status);
        PointTextView point = holder.getView(R.id.item_action_point);
        // Without a cover the placeholder is set directly; with one, the cover URL and 640 go
        // through ImageSizeUtils before loading, with the same default_img passed to ImageBinder.
        if (info.getCover() != null) {
            ImageBinder.bind(image, ImageSizeUtils.getLoadedImageSize(info.getCover().getUrl(), 640), R.drawable.default_img);
        } else {
            image.setImageResource(R.drawable.default_img);
        }

        name.setText(String.format("活动名称：%s", info.getName()));
        address.setText("地点：" + info.getAddress());
        time.setText("时间：" + info.getStartTime());

        int checkType = info.getApplyStatus();
        // The status badge is hidden for every row up front; the branches below still set its text
        // and background.
        status.setVisibility(View.GONE);
        if ("已报名".equals(typeName)) {
            checkStatus.setVisibility(View.VISIBLE);
            point.setVisibility(View.VISIBLE);
            // Apply status 0, 1 and 2 map to pending, approved and rejected in orange, green and
            // red; any other value leaves the text and colors this recycled row showed before.
            if (checkType == 0) {
                checkStatus.setText("待审核");
                checkStatus.setTextColor(Color.parseColor("#FF8D0B"));
                point.setBackgroundColor(Color.parseColor("#FF8D0B"));
            } else if (checkType == 1) {
                checkStatus.setText("已通过");
                checkStatus.setTextColor(Color.parseColor("#0BB544"));
                point.setBackgroundColor(Color.parseColor("#0BB544"));
            } else if (checkType == 2) {
                checkStatus.setText("未通过");
                checkStatus.setTextColor(Color.parseColor("#ED3834"));
                point.setBackgroundColor(Color.parseColor("#ED3834"));
            }
            status.setText("未开始");
            status.setBackgroundResource(R.drawable.alphe_red_two_radius_bg);
            // A missing reward config counts as zero places, and the recruited count is capped at
            // the total, so 12 recruited against 10 places displays as 10 of 10.
            int num = (info.getRewardConfig() == null) ? 0 : info.getRewardConfig().getNum();
            int curNum = info.getCurNum();
            if (curNum > num) {
                curNum = num;
            }
            tv1.setText("共招募：" + num + "人");
            tv2.setText("已招募：" + curNum + "人");
        } else {
            String flag = info.getStatus();
            // Only the exact status "end" gives the gray ended badge; any other value, including
            // null, shows as ongoing.
            if ("end".equals(flag)) {
                status.setText("已结束");
                status.setBackgroundResource(R.drawable.alphe_gray_two_radius_bg);
                checkStatus.setVisibility(View.GONE);
                point.setVisibility(View.GONE);
            } else {
                status.setText("进行中");
                status.setBackgroundResource(R.drawable.alphe_orange_two_radius_bg);
                checkStatus.setVisibility(View.GONE);
                point.setVisibility(View.GONE);
            }

            Drawable drawable1 = holder.itemView.getContext().getDrawable(R.mipmap.item_action_integral);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon keeps empty bounds and does not appear.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv1.setCompoundDrawables(drawable1, null, null ,null);
            tv1.setCompoundDrawablePadding(DPUtils.dp2px(4));
            tv1.setText("获得积分：" + info.getIntegral());

            Drawable drawable2 = holder.itemView.getContext().getDrawable(R.mipmap.item_action_time);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tv2.setCompoundDrawables(drawable2, null, null, null);
            tv2.setCompoundDrawablePadding(DPUtils.dp2px(4));
            tv2.setText("服务时长：" + info.getDuration() + "h");
        }
    }

    /**
     * Stores the tab label that convert compares against the signed-up text; it is read again on
     * every bind.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
