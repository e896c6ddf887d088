/*
 * A RecyclerView adapter that picks the row view from each SeedingMasterShowModel's type: 0 builds
 * a SeedingMasterHoriPicsView bound to the model's labels, and 1 builds a NoteItemView bound to
 * its post.
 */
package com.evterio.seedingmaster.page.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.ui.NoteItemView;
import com.evterio.seedingmaster.model.SeedingMasterShowModel;

import java.util.ArrayList;
import java.util.List;

public class SeedingMasterListAdapter extends RecyclerView.Adapter {

    private List<SeedingMasterShowModel> showModels;

    /**
     * Creates the list lazily, so callers can clear it or add to it without a null check.
     */
    public List<SeedingMasterShowModel> getShowModels() {
        if(showModels == null)
            showModels = new ArrayList<>();

        return showModels;
    }

    /**
     * The first call keeps the given list object itself and later calls append to it, so a refresh
     * must clear getShowModels() first.
     */
    public void setShowModels(List<SeedingMasterShowModel> showModels) {

        if(this.showModels == null)
            this.showModels = showModels;
        else
            this.showModels.addAll(showModels);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 1 produce a view; any other type leaves view null for the holder.
        View view = null;
        if(viewType == 0) {
            view = new SeedingMasterHoriPicsView(parent.getContext());
        } else if(viewType == 1) {
            view = new NoteItemView(parent.getContext());
        }

        return new SeedingMasterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        SeedingMasterShowModel model = showModels.get(position);
        if(view instanceof SeedingMasterHoriPicsView) {
            SeedingMasterHoriPicsView horiPicsView = (SeedingMasterHoriPicsView) view;
            horiPicsView.setModuleData(model.getModuleModels());

        } else if(view instanceof NoteItemView) {
            NoteItemView noteItemView = (NoteItemView) view;
            noteItemView.setPostData(model.getPostModel());

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so RecyclerView calls onBindViewHolder and
        // getItemViewType, which read showModels directly, only once the list is set.
        return showModels == null ? 0 : showModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showModels.get(position).getType();
    }

    public class SeedingMasterViewHolder extends RecyclerView.ViewHolder {

        public SeedingMasterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
