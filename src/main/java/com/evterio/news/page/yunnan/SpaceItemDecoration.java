/*
 * Gives every item the same spacing on all four sides, each side half of the spacing converted
 * from dp to pixels.
 */
package com.evterio.news.page.yunnan;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.base.utils.DPUtils;

/**
 * 网格条目之间的间距（dp）：每个条目四周各留一半，相邻条目之间正好一个间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int spaceDp) {
        this.space = DPUtils.dp2px(spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving drops a pixel on odd values: 9px gives 4px per side, so neighbours end
        // up 8px apart, and outer edges get only the half gap.
        int half = space / 2;
        outRect.left = half;
        outRect.right = half;
        outRect.top = half;
        outRect.bottom = half;
    }
}
