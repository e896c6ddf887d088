/*
 * Binds a list of TagBean to inflated entry tiles and reports taps through an optional
 * ClickCallback. setmList replaces the whole list and redraws it.
 */
package com.evterio.newtimes_center.page.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能入口：图标在上、文字在下；点击交给 ClickCallback
 */
public class NewTimesTagAdapter extends RecyclerView.Adapter<NewTimesTagAdapter.TagHolder> {

    private Context mContext;
    /**
     * The list starts empty and is never null, so getItemCount works before setmList is called.
     */
    private List<TagBean> mList = new ArrayList<>();
    private ClickCallback clickCallback;

    public NewTimesTagAdapter(Context context) {
        this.mContext = context;
    }

    public void setmList(List<TagBean> list) {
        // A null argument becomes an empty list. A non-null list is kept by reference, not copied.
        this.mList = list == null ? new ArrayList<TagBean>() : list;
        notifyDataSetChanged();
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_times_tag, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        // bean is final so the listener captures the item bound now, not whatever the holder shows
        // after it is reused.
        final TagBean bean = mList.get(position);
        holder.ivTag.setImageResource(bean.getImgRes());
        holder.tvTag.setText(bean.getTvTag());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a callback is set do nothing. The field is read at click time,
                // so a callback set later still takes effect for tiles that are already bound.
                if (clickCallback != null) {
                    clickCallback.clickItem(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        ImageView ivTag;
        TextView tvTag;

        TagHolder(View itemView) {
            super(itemView);
            ivTag = itemView.findViewById(R.id.iv_new_times_tag);
            tvTag = itemView.findViewById(R.id.tv_new_times_tag);
        }
    }

    public interface ClickCallback {
        void clickItem(TagBean bean);
    }
}
