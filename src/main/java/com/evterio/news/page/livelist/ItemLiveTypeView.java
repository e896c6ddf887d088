/*
 * Shows one section of the live list, with a title and a RecyclerView laid out according to the
 * viewType given at construction. The hot type gets a vertical list backed by
 * ItemLiveVerticalAdapter, and any other type gets a two-column grid backed by
 * ItemLiveTableAdapter. Only the adapter for the chosen type is created, and setLiveData branches
 * on the same test, so it only touches that adapter.
 */
package com.evterio.news.page.livelist;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.List;

public class ItemLiveTypeView extends LinearLayout {
    private int viewType;
    private TextView tvType;
    private RecyclerView mRecyclerView;
    private Context mContext;

    private ItemLiveTableAdapter tableAdapter;
    private ItemLiveVerticalAdapter verticalAdapter;

    public ItemLiveTypeView(Context context, int viewType) {
        this(context, null, viewType);
    }

    public ItemLiveTypeView(Context context, AttributeSet attrs, int viewType) {
        super(context, attrs);
        this.mContext = context;
        // Must be set before setLisenter runs, because it decides the layout, title and adapter.
        this.viewType = viewType;

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        View.inflate(context, R.layout.item_live_list_layout, this);

        tvType = (TextView) findViewById(R.id.tv_live_type);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        setLisenter();
    }

    private void setLisenter() {
        if (viewType == LiveListApi.HOT_LIVE_TYPE) {
            tvType.setText("热门直播");
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            verticalAdapter = new ItemLiveVerticalAdapter();
            mRecyclerView.setAdapter(verticalAdapter);
        } else {
            tvType.setText("精彩回顾");
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            // Uses the same column rule as the company live grid: odd positions are the right
            // column, with 12dp outside and 6dp inside, giving 12dp outer margins and a 12dp gap.
            // Rows here are 14dp apart.
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // 设置边距

                    if (parent.getChildAdapterPosition(view) % 2 == 1) {
                        outRect.right = DPUtils.dp2px(12);
                        outRect.left = DPUtils.dp2px(6);
                    } else {
                        outRect.right = DPUtils.dp2px(6);
                        outRect.left = DPUtils.dp2px(12);
                    }

                    outRect.top = DPUtils.dp2px(14);
                    outRect.bottom = 0;
                }
            });
            mRecyclerView.setLayoutManager(manager);
            tableAdapter = new ItemLiveTableAdapter();
            mRecyclerView.setAdapter(tableAdapter);
        }
    }

    /**
     * Defaults to refreshing the existing adapter instead of reattaching it.
     */
    public void setLiveData(List<LiveInfoModel> liveList,int pageNo){
        setLiveData(liveList,pageNo,false);

    }
    public void setLiveData(List<LiveInfoModel> liveList,int pageNo,boolean setAdapter) {
        if (viewType == LiveListApi.HOT_LIVE_TYPE) {
            tvType.setVisibility(View.VISIBLE);
            verticalAdapter.setLiveList(liveList);
            verticalAdapter.notifyDataSetChanged();
        } else {
            // The section title is shown for page 1 and hidden for any later page.
            if (pageNo == 1){
                tvType.setVisibility(View.VISIBLE);
            }else{
                tvType.setVisibility(View.GONE);
            }

            // Both branches clear the list before setLiveList, so it appends into an empty list
            // and the grid ends up holding only this call's items. Reattaching the adapter makes
            // the RecyclerView rebuild its rows, while the other path notifies once after the
            // clear and again after the fill.
            if (setAdapter){
                tableAdapter.getLiveList().clear();
                tableAdapter.setLiveList(liveList);
                mRecyclerView.setAdapter(tableAdapter);

            }else{
                tableAdapter.getLiveList().clear();
                tableAdapter.notifyDataSetChanged();
                tableAdapter.setLiveList(liveList);
                tableAdapter.notifyDataSetChanged();
            }


        }
    }
}
