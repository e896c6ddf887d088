/*
 * Hosts a two-column staggered grid of media items inside a list cell. The constructor inflates
 * the layout and sets up the RecyclerView with a vertical staggered layout manager, an item
 * decoration that spaces the columns, and an adapter. setData replaces the adapter's models and
 * refreshes the whole grid. A scroll listener re-runs span assignment when scrolling stops with
 * the second item first fully visible in either column.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.page.list.items.adapter.ItemColorfulAdapter;

import java.util.List;

public class ItemColorfulView extends LinearLayout {

    /**
     * Kept so the decoration can convert dp to pixels with this context's display metrics.
     */
    private Context context;
    private RecyclerView recyclerView;
    private ItemColorfulAdapter adapter;

    public ItemColorfulView(Context context) {
        this(context, null);
    }

    public ItemColorfulView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_colorful, this);
        initViews(context);
    }

    private void initViews(Context context) {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Receives the first fully visible position of each of the two spans, so the array
                // length matches the span count.
                int[] into = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(into);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Span assignments are invalidated only after scrolling has stopped and either
                    // column's first fully visible item is position 1; this lets the layout
                    // manager assign items to columns again.
                    if (into[0] == 1 || into[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        // 5dp on the left, top and right; the bottom is zero because each item adds its own bottom
        // offset through the decoration.
        int padding = DPUtils.dp2px(context, 5);
        recyclerView.setFocusable(false);
        recyclerView.setPadding(padding, padding, padding, 0);
        recyclerView.addItemDecoration(getItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemColorfulAdapter();
        recyclerView.setAdapter(adapter);
    }


    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // This is the span index, not the adapter position: 0 for the left column and 1
                // for the right one.
                int position = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                // 2.5dp in pixels; at density 2 this is 5 px, so right-column items move 5 px
                // right and every item gets 5 px below it.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, ItemColorfulView.this.context.getResources().getDisplayMetrics());
                if (position%2==0){
                    outRect.left = 0;
                }else {
                    outRect.left = px;
                }
                outRect.bottom = px;
            }
        };
    }

    public void setData(List<MediaNumInfo> data) {
        // The old models are cleared before the new list is set, then notifyDataSetChanged redraws
        // every item because no finer change set is computed.
        adapter.getModels().clear();
        adapter.setModels(data);
        adapter.notifyDataSetChanged();
    }

}
