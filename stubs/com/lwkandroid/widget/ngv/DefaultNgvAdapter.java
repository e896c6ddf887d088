/*
 * Stand-in for NineGridView (lwkandroid, not served): the adapter that passes a tap on a cell
 * to its OnChildClickedListener with the item and the cell's view.
 */
package com.lwkandroid.widget.ngv;

import android.widget.ImageView;

public class DefaultNgvAdapter<D> extends AbsNgvAdapter<D> {

    private OnChildClickedListener<D> onChildClickedListener;

    public DefaultNgvAdapter(int maxCount, INgvImageLoader<D> imageLoader) {
        super(maxCount, imageLoader);
    }

    public void setOnChildClickListener(OnChildClickedListener<D> listener) {
        this.onChildClickedListener = listener;
    }

    @Override
    protected void onChildClicked(int position, NgvChildImageView view) {
        if (onChildClickedListener != null) {
            onChildClickedListener.onContentImageClicked(this, position, getDataList().get(position), view);
        }
    }

    /**
     * Taps on the grid. onPlusImageClicked and onImageDeleted belong to a grid that edits its
     * items (an add cell, delete marks); a grid that only shows items never calls them.
     */
    public interface OnChildClickedListener<D> {
        void onPlusImageClicked(ImageView plusImageView, int dValueToLimited);

        void onContentImageClicked(AbsNgvAdapter parent, int position, D data, NgvChildImageView childImageView);

        void onImageDeleted(int position, D data);
    }
}
