/*
 * Adapts a list of LiveInfoModel to a RecyclerView whose rows are all ItemLiveTypeViewHolder
 * views. Binding passes the model and its position to setData, which hides the divider at position
 * 0. A null list yields zero rows.
 */
package com.evterio.news.page.livelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.news.model.LiveInfoModel;

import java.util.List;

public class ItemLiveVerticalAdapter extends RecyclerView.Adapter<ItemLiveVerticalAdapter.ItemLiveViewHolder>{

    private List<LiveInfoModel> liveList;

    /**
     * Only stores the reference and makes no notify call, so the caller must refresh the adapter
     * afterwards.
     */
    public void setLiveList(List<LiveInfoModel> liveInfoModels) {  this.liveList = liveInfoModels; }

    @Override
    public ItemLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemLiveTypeViewHolder holderView = new ItemLiveTypeViewHolder(parent.getContext());
        return new ItemLiveViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(ItemLiveViewHolder holder, int position) {
        View view = holder.itemView;//获取到itemView----传入的View对象
        ((ItemLiveTypeViewHolder)view).setData(liveList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return liveList == null ? 0 : liveList.size();
    }

    class ItemLiveViewHolder extends RecyclerView.ViewHolder{
        public ItemLiveViewHolder(View itemView) {
            super(itemView);
        }
    }
}
