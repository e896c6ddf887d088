/*
 * Adapter that shows each live item as a big-picture row, one ItemBigPicView per row, built from a
 * list of LiveInfoModel that later pages are appended to.
 */
package com.evterio.news.page.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.list.items.ItemBigPicView;

import java.util.ArrayList;
import java.util.List;

public class LiveListOldAdapter extends RecyclerView.Adapter<LiveListOldAdapter.ViewHolder> {

    private List<LiveInfoModel> liveInfoModels;

    /**
     * The first call keeps the given list itself; later calls append to that same list. The caller
     * must notify the adapter after each call.
     */
    public void setModels(List<LiveInfoModel> models){
        if (this.liveInfoModels == null) {
            liveInfoModels = models;
        }else {
            liveInfoModels.addAll(models);
        }
    }

    public List<LiveInfoModel> getModels(){
        // Creates an empty list on first access, so callers can clear or add without a null check.
        if(liveInfoModels==null) liveInfoModels=new ArrayList<>();
        return liveInfoModels;
    }

    @Override
    public LiveListOldAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBigPicView view = new ItemBigPicView(parent.getContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveListOldAdapter.ViewHolder holder, int position) {
        ItemBigPicView bigPicView = (ItemBigPicView)holder.itemView;
        LiveInfoModel liveInfoModel = liveInfoModels.get(position);
        // Each row gets the same fixed src and type values before its data is bound.
        bigPicView.setSrc("2");
        bigPicView.setType("list");
        bigPicView.setLiveData(liveInfoModel, position);
    }

    @Override
    public int getItemCount() {
        return liveInfoModels == null ? 0 : liveInfoModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
