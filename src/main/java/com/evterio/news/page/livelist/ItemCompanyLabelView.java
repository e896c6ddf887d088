/*
 * Shows a horizontal strip of company label cards. The constructor inflates
 * item_company_label_layout into this view and connects its RecyclerView to a CompanyLabelAdapter,
 * and setLiveData hands a new list to that adapter.
 */
package com.evterio.news.page.livelist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evterio.news.R;

import java.util.List;

public class ItemCompanyLabelView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private Context  mContext;

    private CompanyLabelAdapter  mAdapter;

    public ItemCompanyLabelView(Context context) {

        this(context, null);
    }

    public ItemCompanyLabelView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.mContext = context;

        setOrientation(LinearLayout.VERTICAL);
        // Full width and content height are set here, not by the parent.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View.inflate(context, R.layout.item_company_label_layout, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.companyLabelRecyclerView);

        setLisenter();
    }

    private void setLisenter() {

        mAdapter = new CompanyLabelAdapter();

        LinearLayoutManager layoutManager  = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setLiveData(List<CompanyLabelInfo> labelInfoList){

        // Replaces the adapter's list by reference and redraws every row, because the adapter
        // never notifies on its own.
        mAdapter.setLabelInfoList(labelInfoList);
        mAdapter.notifyDataSetChanged();
    }
}
