/*
 * RecyclerView adapter that shows each ReportBean's name in a row and passes a tapped row's bean
 * to the caller's ItemClick. setDataList replaces the whole list and redraws every row. A null
 * list is turned into an empty one, so getItemCount and onBindViewHolder never see null.
 */
package com.evterio.base.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.model.ReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * List of report reasons in ReportDialog; a tap on a row hands its ReportBean to the ItemClick.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty so the adapter can be attached before any data arrives.
     */
    private List<ReportBean> dataList = new ArrayList<>();
    private ItemClick itemClick;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<ReportBean> dataList) {
        // The given list is kept as passed, so changing it later without calling setDataList
        // leaves the rows out of date.
        this.dataList = dataList == null ? new ArrayList<ReportBean>() : dataList;
        notifyDataSetChanged();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's size attributes apply.
        View view = LayoutInflater.from(context).inflate(R.layout.febase_report_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ReportBean bean = dataList.get(position);
        holder.tvName.setText(bean.getName());
        // A new listener is set on each bind and captures the bean for this position, so a
        // recycled view reports its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemClick is read at tap time, so a listener set after binding still gets taps;
                // with none set, a tap does nothing.
                if (itemClick != null) {
                    itemClick.onClickItem(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface ItemClick {
        void onClickItem(ReportBean reportBean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            // Looks the text view up once per holder, so later binds reuse it.
            tvName = itemView.findViewById(R.id.tv_report_name);
        }
    }
}
