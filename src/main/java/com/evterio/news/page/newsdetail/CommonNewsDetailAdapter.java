/*
 * Adapter for the body of a news detail page, built from CommonDetailShowModel items whose getType
 * value picks each row's view. Type 4097 builds a CommonNewsDetailMiddleView and type 4098 builds
 * an ItemLeftTextRightPicView. Only the 4098 rows are filled in onBindViewHolder, from the item's
 * article model.
 */
package com.evterio.news.page.newsdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.page.list.items.ItemLeftTextRightPicView;

import java.util.ArrayList;
import java.util.List;

public class CommonNewsDetailAdapter extends RecyclerView.Adapter {

    /**
     * 正文详情
     */
    private List<CommonDetailShowModel> showModels;

    /**
     * Stores the url and asks row 0 to rebind.
     */
    public void setUrl(String url) {
        this.url = url;
        notifyItemChanged(0);
    }

    private String url;

    /**
     * Creates an empty list on first use, so callers can add items before setShowModels. The
     * returned list is the same one the adapter reads.
     */
    public List<CommonDetailShowModel> getShowModels() {
        if (showModels == null) {
            showModels = new ArrayList<>();
        }
        return showModels;
    }

    /**
     * Replaces the list without any notify call, so callers must refresh the adapter themselves.
     */
    public void setShowModels(List<CommonDetailShowModel> showModels) {
        this.showModels = showModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = null;
        if (type == 4097) {
            CommonNewsDetailMiddleView commonNewsDetailMiddleView = new CommonNewsDetailMiddleView(viewGroup.getContext());
            // The show flag is read only here, so setSeeShow affects middle views created after
            // the call, not ones already built.
            commonNewsDetailMiddleView.setShow(show);
            view = commonNewsDetailMiddleView;
        } else if (type == 4098) {
            view = new ItemLeftTextRightPicView(viewGroup.getContext());
        }
        return new DetailViewHolder(view);
    }


    private boolean show = true;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        View view = viewHolder.itemView;
        if (view instanceof ItemLeftTextRightPicView) {
            ItemLeftTextRightPicView itemLeftTextRightPicView = (ItemLeftTextRightPicView) view;
            // Rows in the detail body are always bound with the time hidden.
            itemLeftTextRightPicView.setHideTime(true);
            itemLeftTextRightPicView.setData(showModels.get(i).getArticleModel(), i);
        }
    }

    public void setSeeShow(boolean show){
        this.show = show;
    }

    @Override
    public int getItemViewType(int position) {
        return showModels.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return showModels == null ? 0 : showModels.size();
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        public DetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
