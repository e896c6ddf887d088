/*
 * Stand-in for NineGridView (lwkandroid, not served): a grid of square cells, so many to a row
 * (setHorizontalChildCount, three by default), one cell per item of its adapter. Each cell is
 * drawn by the adapter's loader and a tap on it goes to the adapter.
 */
package com.lwkandroid.widget.ngv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NineGridView extends ViewGroup {

    private AbsNgvAdapter<?> adapter;
    private int horizontalChildCount = 3;
    private int spacing;
    private int childSize;
    private boolean needLoad;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing is fixed at 3 dp and attrs is never read in this stub, whereas the library's
        // grid takes its spacing and other settings from XML attributes.
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setHorizontalChildCount(int count) {
        horizontalChildCount = Math.max(1, count);
        needLoad = true;
        requestLayout();
    }

    public void setAdapter(AbsNgvAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onDataChanged();
    }

    void onDataChanged() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getDataList().size();
        for (int i = 0; i < count; i++) {
            final int position = i;
            final NgvChildImageView child = new NgvChildImageView(getContext());
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onChildClicked(position, child);
                }
            });
            addView(child);
        }
        needLoad = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        if (count > 0 && contentWidth > 0) {
            int newSize = (contentWidth - spacing * (horizontalChildCount - 1)) / horizontalChildCount;
            if (newSize != childSize) {
                childSize = newSize;
                needLoad = true;
            }
            int rows = (count + horizontalChildCount - 1) / horizontalChildCount;
            height = childSize * rows + spacing * (rows - 1) + getPaddingTop() + getPaddingBottom();
            int childSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(childSpec, childSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (childSize + spacing) * (i % horizontalChildCount);
            int top = getPaddingTop() + (childSize + spacing) * (i / horizontalChildCount);
            getChildAt(i).layout(left, top, left + childSize, top + childSize);
        }
        if (needLoad && adapter != null && adapter.getImageLoader() != null) {
            needLoad = false;
            AbsNgvAdapter<Object> a = (AbsNgvAdapter<Object>) adapter;
            List<Object> data = a.getDataList();
            for (int i = 0; i < getChildCount(); i++) {
                a.getImageLoader().load(data.get(i), (NgvChildImageView) getChildAt(i), childSize, childSize);
            }
        }
    }
}
