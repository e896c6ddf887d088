/*
 * Base for chat adapters over BaseChatMsg items and BaseChatViewHolder holders. List changes are
 * left abstract, the default onCreateViewHolder returns null and onBindViewHolder does nothing, so
 * subclasses that show rows override both.
 */
package com.evterio.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseChatAdapter<D extends BaseChatMsg, T extends BaseChatViewHolder> extends RecyclerView.Adapter<T> {

    @Override
    public T onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(T holder, int position){}

    public abstract void addItem(D data);

    public abstract void addItemList(List<D> data);
    public abstract void removeItems(int strat,int count);
    public abstract List<D> getDatas();
}
