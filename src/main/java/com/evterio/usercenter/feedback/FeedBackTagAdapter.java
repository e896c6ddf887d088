/*
 * Draws feedback tags as selectable rows and reports clicks to one listener. It does not change
 * the selection on its own. The owner receives the clicked model, changes the select flags in the
 * list returned by getDataList, and calls notifyDataSetChanged to redraw. onBindViewHolder maps
 * each model's select flag onto the row's selected state.
 */
package com.evterio.usercenter.feedback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.TagInfoModel;

import java.util.ArrayList;
import java.util.List;

public class FeedBackTagAdapter extends RecyclerView.Adapter<TagViewHolder> {
    private Context context;
    /**
     * Starts empty, so the adapter shows nothing before setDataList; setDataList then replaces the
     * reference with the caller's list.
     */
    private List<TagInfoModel> dataList;
    private ClickItem clickItem;

    public FeedBackTagAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feed_back_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        // The model is final so the click listener can capture it. A new listener is attached on
        // every bind, so a recycled row always reports its current model.
        final TagInfoModel model = dataList.get(position);
        boolean select = model.isSelect();
        // The row's selected state mirrors the model's flag, so flipping the flag shows up after
        // the next bind.
        holder.tvTag.setSelected(select);
        holder.tvTag.setText(model.getTagName() + "");
        Log.e("======", model.getTagName() + "----" + model.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setClickItem are ignored instead of throwing.
                if (clickItem != null) {
                    clickItem.onClickItem(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null passed to setDataList, which would otherwise throw here.
        return dataList == null ? 0 : dataList.size();
    }

    public void setDataList(List<TagInfoModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect what is drawn after
     * the next notify.
     */
    public List<TagInfoModel> getDataList() {
        return dataList;
    }

    public void setClickItem(ClickItem clickItem) {
        this.clickItem = clickItem;
    }

    public interface ClickItem {
        void onClickItem(TagInfoModel model);
    }
}
