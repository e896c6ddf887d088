/*
 * Binds one order row: the service type as title, a time, and a status label whose text and color
 * (also applied to the dot view) are chosen from the order's status code. The appraisal flag
 * decides between the two final states. BaseQuickAdapter calls convert for each OrderInfo in the
 * list given to the constructor.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import android.graphics.Color;
import android.widget.TextView;

import com.evterio.base.ui.view.PointTextView;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.OrderInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> {
    public MyOrderAdapter(int layoutResId, List<OrderInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfo item) {
        TextView name = helper.getView(R.id.item_my_order_name);
        PointTextView pointtextView = helper.getView(R.id.item_my_order_point);
        TextView status = helper.getView(R.id.item_my_order_status);
        TextView time = helper.getView(R.id.item_my_order_time);
        name.setText(item.getServeType());
        // The operation time is shown when present. Only a null value falls back to the creation
        // time, so an empty string is still displayed as is.
        if(item.getOperationTime()!=null) {
            time.setText(item.getOperationTime());
        }else{
            time.setText(item.getCtime());
        }
        String order_status = item.getStatus();
        if("0".equals(order_status)){
            pointtextView.setBackgroundColor(Color.parseColor("#FF8D0B"));
            status.setTextColor(Color.parseColor("#FF8D0B"));
            status.setText("待审核");
        }else if("1".equals(order_status)){
            pointtextView.setBackgroundColor(Color.parseColor("#34A4F9"));//蓝色
            status.setTextColor(Color.parseColor("#34A4F9"));
            status.setText("已派单");
        }else if("4".equals(order_status)){
            pointtextView.setBackgroundColor(Color.parseColor("#0BB544"));//绿色
            status.setTextColor(Color.parseColor("#0BB544"));
            status.setText("已接单");
        }else if("no".equals(item.getAppraiseEnd())){
            pointtextView.setBackgroundColor(Color.parseColor("#ED3834"));//红色
            status.setTextColor(Color.parseColor("#ED3834"));
            status.setText("待评价");
        }else {
            pointtextView.setBackgroundColor(Color.parseColor("#A4ABB2"));//灰色
            status.setTextColor(Color.parseColor("#A4ABB2"));
            status.setText("已评价");
        }
    }
}
