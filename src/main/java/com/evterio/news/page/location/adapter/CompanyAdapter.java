/*
 * Supplies an IndexableAdapter with LocationModel.DataBean entries and gives it two kinds of rows.
 * Title rows show an index string and content rows show a company name. The library calls a create
 * and bind pair for each kind. Each bind casts the holder back to the class built by its matching
 * create method, so the two pairs must be changed together.
 */
package com.evterio.news.page.location.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.model.LocationModel;
import com.evterio.news.R;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CompanyAdapter extends IndexableAdapter<LocationModel.DataBean> {
    /**
     * Built once from the constructor's context and reused for every row the adapter inflates.
     */
    private LayoutInflater mInflater;

    public CompanyAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.item_index_company, parent, false);
        return new IndexVH(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.item_company, parent, false);
        return new ContentVH(v);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, LocationModel.DataBean entity) {
        ContentVH vh = (ContentVH) holder;
        vh.tvName.setText(entity.getCompanyName());
        // The divider is hidden only for the row at adapter position 0. Every other row sets it
        // visible again, because a recycled holder keeps whatever visibility its last bind left.
        if(holder.getAdapterPosition() == 0){
            vh.lineView.setVisibility(View.GONE);
        }else {
            vh.lineView.setVisibility(View.VISIBLE);
        }
    }

    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            // Child views are looked up once per holder, so each bind only sets text and
            // visibility.
            tv = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    private class ContentVH extends RecyclerView.ViewHolder {
        TextView tvName;
        View lineView;
        public ContentVH(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
