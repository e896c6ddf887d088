/*
 * Shows up to seven circles and, once there are at least seven, a trailing "all" cell, in a
 * RecyclerView. getItemCount gives the list size below seven and 8 otherwise. For example, 3
 * circles give 3 cells with no "all", 7 give 8 cells with "all" at position 7, and 20 give 8
 * cells. Clicks go to an optional ClickMasterItem listener.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.ArrayList;
import java.util.List;

public class CircleRecommendAdapter extends RecyclerView.Adapter<CircleRecommendViewHolder> {
    private Context context;
    private List<CircleListInfo> masterList;
    private ClickMasterItem clickMasterItem;

    public void setClickMasterItem(ClickMasterItem clickMasterItem) {
        this.clickMasterItem = clickMasterItem;
    }

    public CircleRecommendAdapter(Context context) {
        this.context = context;
        masterList = new ArrayList<>();
    }

    @Override
    public CircleRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_circle, parent, false);
        return new CircleRecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CircleRecommendViewHolder holder, final int position) {
        // Positions 0–6 bind a circle. The background is cleared first because a recycled holder
        // may still carry the "all" background.
        if (position < 7) {
            CircleListInfo circleListInfo = masterList.get(position);
            holder.ivHead.setBackgroundResource(0);
            ImageBinder.bindCircleImage(holder.ivHead, circleListInfo.getCoverPhoto(), R.drawable.tx);
            String name = circleListInfo.getCircleName();
            holder.tvName.setText(name);
        } else {
            // Clears any circle image left on a recycled holder before showing the "all"
            // background.
            holder.ivHead.setImageDrawable(null);
            holder.ivHead.setBackgroundResource(R.drawable.recomend_master_all);
            holder.tvName.setText("全部");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickMasterItem != null) {
                    // Position 7 reports the "all" cell with a null circle and isAll true; every
                    // other position reports its circle. The position is the one captured when the
                    // cell was bound.
                    if (position == 7) {
                        clickMasterItem.clickItem(null, true);
                    } else {
                        clickMasterItem.clickItem(masterList.get(position), false);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (masterList.size() < 7) {
            return masterList.size();
        } else {
            return 8;
        }
    }

    /**
     * A null list is ignored and the previous data stays. Otherwise the entries are copied into
     * the adapter's own list and every cell is redrawn.
     */
    public void setDataList(List<CircleListInfo> list) {
        if (list != null) {
            masterList.clear();
            masterList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public interface ClickMasterItem {
        void clickItem(CircleListInfo masterInfo, boolean isAll);
    }
}
