/*
 * RecyclerView adapter that shows FocusColumnBean entries, one FocusColumnItemView per row. Rows
 * are bound by handing each bean to its view. Data enters through setDatas or the list returned by
 * getDatas.
 */
package com.evterio.usercenter.focus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.usercenter.bean.FocusColumnBean;
import com.evterio.usercenter.focus.FocusColumnItemView;

import java.util.ArrayList;
import java.util.List;

public class ColumnFocusListAdapter extends RecyclerView.Adapter<ColumnFocusListAdapter.FocusItemViewHolder>{
    private List<FocusColumnBean> datas;

    /**
     * Creates an empty list on first access, so callers can add to it directly and get a non-null
     * list.
     */
    public List<FocusColumnBean> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * The first call keeps the caller's list object itself, and later calls append to it. Neither
     * path notifies the adapter, so the caller must call a notify method afterwards.
     */
    public void setDatas(List<FocusColumnBean> datas) {
        if (this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
    }

    @Override
    public FocusItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FocusColumnItemView view = new FocusColumnItemView(parent.getContext());
        return new FocusItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FocusItemViewHolder holder, int position) {
        FocusColumnBean focusColumnBean = datas.get(position);
        View view = holder.itemView;
        // onCreateViewHolder only creates FocusColumnItemView, so this check passes for every
        // holder made here.
        if (view instanceof FocusColumnItemView) {
            FocusColumnItemView columnItemView = (FocusColumnItemView)view;
            columnItemView.setData(focusColumnBean);
        }

    }

    @Override
    public int getItemCount() {
        // A null list, meaning nothing has been set or fetched yet, counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    public class FocusItemViewHolder extends RecyclerView.ViewHolder {

        public FocusItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
