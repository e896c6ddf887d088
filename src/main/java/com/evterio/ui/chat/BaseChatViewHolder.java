/*
 * Chat view holder that caches child views by id in a SparseArray, so getView searches itemView
 * only on the first request for each id.
 */
package com.evterio.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseChatViewHolder extends RecyclerView.ViewHolder implements IChatHolder {
    private SparseArray<View> mViews;

    public BaseChatViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有则加入mViews，再次访问的时候，
     * 先从mViews集合中获取
     */
    private View findViewById(int viewId) {
        View view = mViews.get(viewId);
        // A null result is stored too, but get returns null again, so an id absent from itemView
        // is searched on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    protected View getView(int viewId) {
        return findViewById(viewId);
    }
}
