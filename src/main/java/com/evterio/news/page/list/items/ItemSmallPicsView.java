/*
 * Shows a module's sub-models as a grid of small pictures, with 6dp of padding around each cell.
 * The grid manager is kept in a field so that setData can change its column count per module. The
 * module style both picks the column count and tells the SmallPicsAdapter how to draw its cells.
 * Models are swapped on each setData call and the whole grid is redrawn.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.SmallPicsAdapter;

public class ItemSmallPicsView extends LinearLayout {
    private RecyclerView recyclerView;
    private SmallPicsAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    public ItemSmallPicsView(Context context) {
        this(context, null);
    }

    public ItemSmallPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.fehome_commonlist_item_smallpics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Adds 6dp on every side of every cell whatever its position, so neighbouring cells sit
        // 12dp apart and outer cells sit 6dp from the edge.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getLayoutManager().getPosition(view);
                outRect.left = DPUtils.dp2px(6f);
                outRect.top = DPUtils.dp2px(6f);
                outRect.right = DPUtils.dp2px(6f);
                outRect.bottom = DPUtils.dp2px(6f);
            }
        });
        adapter = new SmallPicsAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model data) {
        adapter.getModels().clear();
        // A style of -1 means none was given. In that case the span count and adapter style from
        // the previous setData call stay in force.
        if(data.getModuleStyle() != -1){
            int modelStyle = data.getModuleStyle();
            int spanCount = getSpanCountByStyle(modelStyle);
            gridLayoutManager.setSpanCount(spanCount);
            adapter.setModelStyle(modelStyle);
        }
        adapter.setModels(data.getSubModels());
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps style to columns: 2 gives 3 columns, 3 gives 4, and any other style, including 0 or 1,
     * gives 2.
     */
    private int getSpanCountByStyle(int modelStyle) {
        switch (modelStyle){
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return 2;
        }
    }
}
