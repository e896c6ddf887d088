/*
 * Stand-in for NineGridView (jeasonlzy, not served): a grid of up to nine image views. Four
 * pictures sit two by two, any other count three to a row; every cell is a square a third of
 * the width wide. Each cell loads its thumbnail through the loader set with setImageLoader, and
 * a tap goes to the adapter (the click adapter opens ImagePreviewActivity).
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridView extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private static ImageLoader mImageLoader;

    private NineGridViewAdapter mAdapter;
    private int gridSpacing;
    private int columnCount;
    private int rowCount;
    private int gridSize;
    /** The picture each cell last asked the loader for (the views' tags are left to the loader). */
    private ImageInfo[] shown = new ImageInfo[0];

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridSpacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        List<ImageInfo> imageInfo = adapter == null ? null : adapter.getImageInfo();
        if (imageInfo == null || imageInfo.isEmpty()) {
            columnCount = 0;
            rowCount = 0;
            requestLayout();
            return;
        }
        int count = Math.min(imageInfo.size(), MAX_SIZE);
        shown = new ImageInfo[count];
        columnCount = count == 4 ? 2 : 3;
        rowCount = (count + columnCount - 1) / columnCount;
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onImageItemClick(getContext(), NineGridView.this, index, mAdapter.getImageInfo());
                }
            });
            addView(imageView);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        if (rowCount > 0 && totalWidth > 0) {
            gridSize = (totalWidth - gridSpacing * 2) / 3;
            height = gridSize * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int childSpec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childSpec, childSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAdapter == null || columnCount == 0) {
            return;
        }
        List<ImageInfo> imageInfo = mAdapter.getImageInfo();
        for (int i = 0; i < getChildCount(); i++) {
            ImageView child = (ImageView) getChildAt(i);
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + (gridSize + gridSpacing) * column;
            int top = getPaddingTop() + (gridSize + gridSpacing) * row;
            child.layout(left, top, left + gridSize, top + gridSize);
            if (changed || shown[i] != imageInfo.get(i)) {
                shown[i] = imageInfo.get(i);
                if (mImageLoader != null) {
                    mImageLoader.onDisplayImage(getContext(), child, imageInfo.get(i).getThumbnailUrl(), gridSize);
                }
            }
        }
    }

    /**
     * Loads and keeps pictures for every grid; the app sets one with setImageLoader.
     */
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url, int size);

        Bitmap getCacheImage(String url);

        void saveImage(String url);
    }
}
