/*
 * RecyclerView adapter for a ranked list of top news titles. Each row shows its one-based rank and
 * title, and a click hands the item to the registered callback. All rows come from one list, which
 * setData appends to after the first call.
 */
package com.evterio.news.page.search;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.model.SearchTopNewsModel;

import java.util.ArrayList;
import java.util.List;

public class SearchTopNewsAdapter extends RecyclerView.Adapter<SearchTopNewsAdapter.TopNewsHolderView> {
    private List<SearchTopNewsModel> data;
    private OnItemClickBack clickBack;

    @Override
    public TopNewsHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_top_search_content_item, null);
        return new TopNewsHolderView(view);
    }

    @Override
    public void onBindViewHolder(TopNewsHolderView holder, int position) {
        final SearchTopNewsModel infoModel = data.get(position);
        int num = position + 1;
        // Ranks 1 to 3, which are positions 0 to 2, get the highlight color; every later rank uses
        // the grey color.
        if (num < 4) {
            holder.tvNum.setTextColor(Color.parseColor("#DB5C57"));
        } else {
            holder.tvNum.setTextColor(Color.parseColor("#6E6E6E"));
        }
        holder.tvNum.setText(num + "");
        holder.tvContent.setText(infoModel.getTitle());
        // The listener captures this row's model, so a reused holder reports the item it currently
        // shows; clicks made before setClickBack is called do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickBack != null) {
                    clickBack.onClickItem(infoModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * The first call keeps the given list itself, and every later call appends to it, so repeated
     * loads accumulate rows; callers must call notifyDataSetChanged afterwards.
     */
    public void setData(List<SearchTopNewsModel> datas) {
        if (this.data == null) {
            this.data = datas;
        } else {
            this.data.addAll(datas);
        }
    }

    /**
     * Never returns null: an empty list is created on first access, and later setData calls append
     * to that list.
     */
    public List<SearchTopNewsModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setClickBack(OnItemClickBack clickBack) {
        this.clickBack = clickBack;
    }

    public class TopNewsHolderView extends RecyclerView.ViewHolder {

        private TextView tvNum;
        private TextView tvContent;

        public TopNewsHolderView(View itemView) {
            super(itemView);
            tvNum = itemView.findViewById(R.id.item_top_num);
            tvContent = itemView.findViewById(R.id.item_top_content);
        }
    }

    public interface OnItemClickBack {
        void onClickItem(SearchTopNewsModel topNewsModel);
    }
}
