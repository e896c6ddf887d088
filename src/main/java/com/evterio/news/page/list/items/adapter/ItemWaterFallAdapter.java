/*
 * Drives a waterfall-style list that mixes short-video and topic cards, choosing each card's view
 * class from the Model's src field. getItemViewType maps src to a type, and onCreateViewHolder
 * builds the matching custom view as the holder's itemView. onBindViewHolder then casts that view
 * back and hands it the model. The isClear flag set through setClear is read at bind time and is
 * passed only to short-video cards.
 */
package com.evterio.news.page.list.items.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.WaterFallShortVideoViewHolder;
import com.evterio.news.page.list.items.WaterFallTopicViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemWaterFallAdapter extends RecyclerView.Adapter<ItemWaterFallAdapter.ViewHoler> {

    private List<Model> models;

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<Model>();
        }
        return models;
    }

    /**
     * A non-null list replaces the current one outright rather than being merged; null is ignored
     * and the old list stays.
     */
    public void setModels(List<Model> model) {
        if (model != null) {
            this.models = model;
        }
    }

    private boolean isClear;

    public void setClear(boolean isClear) {
        this.isClear = isClear;
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // getItemViewType yields only 1 or 3 while items exist, so type 0 and the default both
        // fall to the empty placeholder layout.
        switch (viewType) {
            case 0:
                view  = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_none, null);
                break;
            case 1:
                view = new WaterFallShortVideoViewHolder(parent.getContext());
                break;
            case 3:
                view = new WaterFallTopicViewHolder(parent.getContext());
                break;
            default:
            	view  = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_none, null);
                break;
        }
        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(ViewHoler holer, int position) {
        final Model model = models.get(position);

        // Types other than 1 and 3 bind nothing and leave the placeholder layout as it was
        // inflated.
        switch (holer.getItemViewType()) {
            case 1:
                ((WaterFallShortVideoViewHolder) holer.itemView).setData(model,models, position,isClear);
                break;
            case 3:
                ((WaterFallTopicViewHolder) holer.itemView).setData(model, position);
        }
    }

    @Override
    public int getItemCount() {
    	if (models == null) {
			return 0;
		}
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
    	if (models == null) {
            return -1;
        }
        Model mode = models.get(position);
        // Source "3" is a topic, everything else a short video
        if ("3".equals(mode.getSrc())) {
            return 3;
        } else {
            return 1;
        }

    }

    public class ViewHoler extends RecyclerView.ViewHolder {

        public ViewHoler(View v) {
            super(v);
        }

    }
}
