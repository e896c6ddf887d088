/*
 * A white vertical card that shows, in a two-column grid, only the entries of a given list whose
 * article type equals 3. setData filters the list, stores the kept count in mSumNumber and hands
 * the filtered list to the adapter. The item decoration added in initViews reads that count during
 * layout to pick the vertical spacing. The adapter is created in the constructor, so setData can
 * be called as soon as the view exists.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.page.list.items.adapter.CourseSpecialAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseSpecialView extends LinearLayout {
    private RecyclerView recyclerView;
    private CourseSpecialAdapter adapter;
    /**
     * Number of entries kept by the last setData; the decoration uses it to tell a single row (two
     * or fewer) from several rows.
     */
    private int mSumNumber = 0;

    public CourseSpecialView(Context context) {
        this(context, null);
    }

    public CourseSpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_smallpics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
    }

    private void initViews(){
        recyclerView = findViewById(R.id.recyclerView);
        // Two spans, so even positions land in the left column and odd positions in the right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CourseSpecialAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getLayoutManager().getPosition(view);
                // Left column gets 12dp on the outer edge and 6dp toward the middle, the right
                // column the mirror, giving 12dp at both card edges and a 12dp gap between columns
                // (6 + 6).
                if (position % 2 == 0){
                    outRect.right = DPUtils.dp2px(6);
                    outRect.left = DPUtils.dp2px(12);
                } else {
                    outRect.left = DPUtils.dp2px(6);
                    outRect.right = DPUtils.dp2px(12);
                }
                // With at most two entries there is only one row, so it gets 12dp above and below.
                if (mSumNumber <= 2) {
                    outRect.top = DPUtils.dp2px(12);
                    outRect.bottom = DPUtils.dp2px(12);
                } else {
                    // Positions 0 and 1 form the first row: 12dp on top, 6dp below; later rows get
                    // 6dp on top and 12dp below. E.g. with four entries, position 0 has bottom 6
                    // and position 2 has top 6, so the rows meet with a 12dp gap.
                    if (position == 0 || 1 == position) {
                        outRect.top = DPUtils.dp2px(12);
                        outRect.bottom = DPUtils.dp2px(6);
                    } else {
                        outRect.top = DPUtils.dp2px(6);
                        outRect.bottom = DPUtils.dp2px(12);
                    }
                }
            }
        });
    }

    public void setData(List<ArticlesListInfo> list) {
        // The adapter's current models are emptied before the new filtered list is set.
        adapter.getModels().clear();
        List<ArticlesListInfo> mList = new ArrayList<>();
        for (ArticlesListInfo info : list) {
            if (3 == info.getArticleType()) {
                mList.add(info);
            }
        }
        // Stored before notifyDataSetChanged so the decoration sees the new count when the grid
        // lays out again.
        mSumNumber = mList.size();
        adapter.setModels(mList);
        adapter.notifyDataSetChanged();
    }

}
