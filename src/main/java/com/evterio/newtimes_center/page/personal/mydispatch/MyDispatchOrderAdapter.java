/*
 * Fills one row of the dispatched-order list with the service type, a time, and a colored status
 * dot and label.
 */
package com.evterio.newtimes_center.page.personal.mydispatch;

import android.graphics.Color;
import android.widget.TextView;

import com.evterio.base.ui.view.PointTextView;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.OrderInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyDispatchOrderAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> {

    public MyDispatchOrderAdapter(int layoutResId, List<OrderInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfo item) {
        TextView name = helper.getView(R.id.item_my_order_name);
        PointTextView point = helper.getView(R.id.item_my_order_point);
        TextView status = helper.getView(R.id.item_my_order_status);
        TextView time = helper.getView(R.id.item_my_order_time);

        name.setText(item.getServeType());
        // Shows the operation time when present and falls back to the creation time otherwise.
        if (item.getOperationTime() != null) {
            time.setText(item.getOperationTime());
        } else {
            time.setText(item.getCtime());
        }

        // Status is compared as a string: "1" is awaiting claim in orange, "4" is accepted in
        // green, and everything else, including null or other codes, is shown as completed in
        // gray, so a new status code would read as completed.
        String checkStatus = item.getStatus();
        if ("1".equals(checkStatus)) {
            point.setBackgroundColor(Color.parseColor("#FF8D0B"));
            status.setTextColor(Color.parseColor("#FF8D0B"));
            status.setText("待认领");
        } else if ("4".equals(checkStatus)) {
            point.setBackgroundColor(Color.parseColor("#0BB544"));
            status.setTextColor(Color.parseColor("#0BB544"));
            status.setText("已接单");
        } else {
            point.setBackgroundColor(Color.parseColor("#A4ABB2"));
            status.setTextColor(Color.parseColor("#A4ABB2"));
            status.setText("已完成");
        }
    }
}
