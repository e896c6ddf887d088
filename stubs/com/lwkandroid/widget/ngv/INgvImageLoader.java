/*
 * Stand-in for NineGridView (lwkandroid, not served): loads one item of the grid into its cell,
 * given the cell's size in pixels.
 */
package com.lwkandroid.widget.ngv;

import android.widget.ImageView;

public interface INgvImageLoader<D> {
    void load(D data, ImageView imageView, int width, int height);
}
