/*
 * Backs a recycler of posts, each drawn by a NoteItemView bound to the PostModel at its position.
 * The list grows page by page as the caller appends to it.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.business.ui.NoteItemView;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailAdapter extends RecyclerView.Adapter {

    private List<PostModel> showModelList;

    public MasterDetailAdapter() {
    }

    /**
     * Creates the list on first use, so callers can clear or add to it before any data has
     * arrived.
     */
    public List<PostModel> getShowModelList() {
        if (showModelList == null) {
            showModelList = new ArrayList();
        }
        return showModelList;
    }

    /**
     * The first call keeps the given list itself, and later calls append to it, which is how pages
     * pile up. Calling getShowModelList first, as a clear on page 1 does, makes even the first set
     * append into a fresh list.
     */
    public void setShowModelList(List<PostModel> showModelList) {
        if (this.showModelList == null) {
            this.showModelList = showModelList;
        } else {
            this.showModelList.addAll(showModelList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new NoteItemView(parent.getContext());
        return new MasterDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteItemView itemView = (NoteItemView) holder.itemView;
        itemView.setPostData(showModelList.get(position));
    }

    @Override
    public int getItemCount() {
        // Returning 0 while the list is null keeps onBindViewHolder from reading a null list.
        return showModelList == null ? 0 : showModelList.size();
    }

    public class MasterDetailViewHolder extends RecyclerView.ViewHolder {

        public MasterDetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
