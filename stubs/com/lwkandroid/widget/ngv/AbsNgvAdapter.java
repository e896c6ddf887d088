/*
 * Stand-in for NineGridView (lwkandroid, not served): holds the items a NineGridView shows (at
 * most maxCount of them) and the loader that draws each, and tells the grid when the items
 * change.
 */
package com.lwkandroid.widget.ngv;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsNgvAdapter<D> {

    private final int maxCount;
    private final INgvImageLoader<D> imageLoader;
    private final List<D> dataList = new ArrayList<>();
    private NineGridView attachedView;

    public AbsNgvAdapter(int maxCount, INgvImageLoader<D> imageLoader) {
        this.maxCount = maxCount;
        this.imageLoader = imageLoader;
    }

    public void setDataList(List<D> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list.subList(0, Math.min(list.size(), maxCount)));
        }
        if (attachedView != null) {
            attachedView.onDataChanged();
        }
    }

    public List<D> getDataList() {
        return dataList;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public INgvImageLoader<D> getImageLoader() {
        return imageLoader;
    }

    void attach(NineGridView view) {
        attachedView = view;
    }

    /**
     * Called by the grid when the cell at position is tapped.
     */
    protected abstract void onChildClicked(int position, NgvChildImageView view);
}
