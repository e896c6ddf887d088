/*
 * Stand-in for NineGridView (jeasonlzy, not served): hands the grid its pictures, makes the
 * image view of each cell and hears the taps on them.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridViewAdapter {

    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /**
     * Called by the grid when the cell at index is tapped.
     */
    protected abstract void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo);

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
