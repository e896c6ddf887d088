/*
 * Shows a titled grid of sub-items. The inflated layout supplies a type header row and a
 * RecyclerView, and the constructor gives that RecyclerView a four-column grid and a
 * SmallPicsGovernmentAdapter once. Each setData call fills the header from the module name and
 * replaces the adapter's models with the module's sub-models.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.SmallPicsGovernmentAdapter;

/**
 * 小的图片
 */

public class ItemSmallPicsGovernmentView extends LinearLayout {
    private RecyclerView recyclerView;
    private SmallPicsGovernmentAdapter adapter;
    private LinearLayout llLine;
    private TextView tvType;
    public ItemSmallPicsGovernmentView(Context context) {
        this(context, null);
    }

    public ItemSmallPicsGovernmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_smallpics_government, this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    private void initViews() {
        llLine = findViewById(R.id.ll_type_line);
        tvType = findViewById(R.id.tv_type_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four columns, fixed here rather than read from the module style as the other
        // small-picture row does.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SmallPicsGovernmentAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model data) {
        String moduleName = data.getModuleName();
        // A null or empty module name hides the whole header row, so a recycled row never shows an
        // earlier module's title.
        if(TextUtils.isEmpty(moduleName)){
            llLine.setVisibility(GONE);
        }else {
            llLine.setVisibility(VISIBLE);
            tvType.setText(moduleName);
        }
        // Empties the adapter's current list before handing over the new sub-models, then redraws
        // every cell with notifyDataSetChanged.
        adapter.getModels().clear();
        adapter.setModels(data.getSubModels());
        adapter.notifyDataSetChanged();
    }

}
