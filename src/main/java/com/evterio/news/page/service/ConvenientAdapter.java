/*
 * Binds each group model to a row that shows the group's name above a three-column grid of its
 * entries. Tapping an entry opens a web page with that entry's outer URL and name.
 */
package com.evterio.news.page.service;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.news.R;
import com.evterio.news.model.ConvenientBean;
import com.evterio.news.model.ConvententPeopleModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ConvenientAdapter extends BaseQuickAdapter<ConvententPeopleModel, BaseViewHolder> {

    public ConvenientAdapter(int layoutId, List<ConvententPeopleModel> list){
        super(layoutId,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvententPeopleModel item) {

        helper.setText(R.id.top_name, item.name);
        RecyclerView itemRecycler  = helper.getView(R.id.item_recycler);
        // A new grid layout manager and nested adapter are built on every bind, so a recycled row
        // drops the previous group's entries and shows only the current group's list.
        itemRecycler.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 3));
        ConvenientItemAdapter itemAdapter = new ConvenientItemAdapter(R.layout.item_conbenient_list, item.list);
        itemRecycler.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes item.list because the nested adapter was built from that
                // same list, and the listener captures the item of this bind.
                ConvenientBean.DataBean.ResultsBean model = item.list.get(position);
                WebViewActivity.launch(view.getContext(), model.getOuterUrl(), model.getName());
            }
        });
    }
}
