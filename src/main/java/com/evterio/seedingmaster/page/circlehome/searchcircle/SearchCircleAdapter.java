/*
 * Shows a list of circles in a RecyclerView, one row per circle with a rounded cover image, a name
 * and an optional description, and passes row taps to an ItemCallBack. The caller replaces the
 * rows with setData for a first page and appends rows with addData for later pages. Both methods
 * then redraw the whole list. The adapter keeps its own list, and getData returns that same live
 * list rather than a copy.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子列表（全部、搜索、我的圈子）：封面、名称、简介；点击一行回调 ItemCallBack
 */
public class SearchCircleAdapter extends RecyclerView.Adapter<SearchCircleAdapter.ViewHolder> {

    private Context context;
    /**
     * setData and addData fill this list in place and never replace it, so a reference taken from
     * getData stays current.
     */
    private List<CircleListInfo> data = new ArrayList<>();
    private ItemCallBack callBack;

    public SearchCircleAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换列表（第一页）
     */
    public void setData(List<CircleListInfo> list) {
        // Clearing comes before the null check, so setData(null) leaves the list empty.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加一页
     */
    public void addData(List<CircleListInfo> list) {
        if (list != null) {
            data.addAll(list);
        }
        // The whole list is redrawn even when the page is null or empty.
        notifyDataSetChanged();
    }

    public List<CircleListInfo> getData() {
        return data;
    }

    public void setCallBack(ItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sm_search_circle_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // info is final so the click listener sends the model bound here; rebinding a recycled
        // holder replaces the listener with one for the new row.
        final CircleListInfo info = data.get(position);
        ImageBinder.bindRoundImage(holder.cover, info.getCoverPhoto(), R.drawable.default_img, 8);
        holder.name.setText(info.getCircleName());
        // A null or empty description is hidden with GONE so it takes no space. The else branch
        // must set VISIBLE again, because a recycled holder may have been hidden by an earlier
        // row.
        if (TextUtils.isEmpty(info.getDescription())) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(info.getDescription());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callBack is read at click time, so a callback set after binding still receives
                // taps; with none set the tap is ignored.
                if (callBack != null) {
                    callBack.clickItem(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView desc;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_circle_cover);
            name = itemView.findViewById(R.id.tv_circle_name);
            desc = itemView.findViewById(R.id.tv_circle_desc);
        }
    }

    public interface ItemCallBack {
        void clickItem(CircleListInfo info);
    }
}
