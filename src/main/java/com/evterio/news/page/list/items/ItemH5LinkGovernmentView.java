/*
 * Shows a titled two-column grid of link items. setData shows or hides the title row based on the
 * module name, replaces the adapter's models with the module's sub-models, and refreshes the grid.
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
import com.evterio.news.page.list.items.adapter.H5LinkGovernmentAdapter;

public class ItemH5LinkGovernmentView extends LinearLayout {

    private RecyclerView recyclerView;
    private H5LinkGovernmentAdapter adapter;

    private LinearLayout llLine;
    private TextView tvType;

    public ItemH5LinkGovernmentView(Context context) {
        this(context, null);
    }

    public ItemH5LinkGovernmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_smallpics_government, this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    private void initViews() {
        llLine = findViewById(R.id.ll_type_line);
        tvType = findViewById(R.id.tv_type_title);
        recyclerView = findViewById(R.id.recyclerView);
        // Two columns, with each item taking one span.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new H5LinkGovernmentAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model model) {
        // setData needs a non-null model; its name is read without a check.
        String moduleName = model.getModuleName();
        // A null or empty module name hides the whole title row instead of showing a blank title.
        if (TextUtils.isEmpty(moduleName)){
            llLine.setVisibility(View.GONE);
        }else {
            llLine.setVisibility(View.VISIBLE);
            tvType.setText(moduleName);
        }
        // The old models are cleared before the sub-models are set, then notifyDataSetChanged
        // redraws every cell.
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();

    }
}
