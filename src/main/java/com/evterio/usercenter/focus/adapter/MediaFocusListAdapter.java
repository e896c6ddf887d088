/*
 * RecyclerView adapter that shows MediaNumFocusInfo entries, one MediaNumItemView per row. On each
 * bind the item's current adapter position is written into it before the item is handed to the
 * view. Data enters through setDatas or the list returned by getDatas.
 */
package com.evterio.usercenter.focus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.usercenter.focus.MediaNumItemView;
import com.evterio.usercenter.model.MediaNumFocusInfo;

import java.util.ArrayList;
import java.util.List;

public class MediaFocusListAdapter extends RecyclerView.Adapter<MediaFocusListAdapter.FocusItemViewHolder>{

    private List<MediaNumFocusInfo> datas;


    /**
     * Creates an empty list on first access, so callers can add to it directly and always get a
     * non-null list.
     */
    public List<MediaNumFocusInfo> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * The first call keeps the caller's list object, and later calls append to it, for example
     * page two added after page one. Nothing notifies the adapter here.
     */
    public void setDatas(List<MediaNumFocusInfo> datas) {
        if (this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
    }


    @Override
    public FocusItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaNumItemView mediaNumItemView = new MediaNumItemView(parent.getContext());
        return new FocusItemViewHolder(mediaNumItemView);
    }

    @Override
    public void onBindViewHolder(FocusItemViewHolder holder, int position) {
        MediaNumFocusInfo mediaFocusInfo = datas.get(position);
        View view = holder.itemView;
        if (view instanceof MediaNumItemView) {
            MediaNumItemView itemView = (MediaNumItemView)view;
            // The position is stamped on every bind. After rows are inserted or removed, the
            // stored index follows the row once it is rebound.
            mediaFocusInfo.setPosition(position);
            itemView.setData(mediaFocusInfo);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }


    public class FocusItemViewHolder extends RecyclerView.ViewHolder {

        public FocusItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}
