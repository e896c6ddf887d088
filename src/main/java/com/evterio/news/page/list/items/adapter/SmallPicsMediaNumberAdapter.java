/*
 * Shows media accounts as equal-width items, each with an avatar, a nickname and a subscribe
 * button whose look follows the account's isFollow value. The adapter does no navigation or
 * subscribing itself: row and button taps go to the CallBack set by setCallBack. Once the caller
 * knows the new follow state it calls updateStatus, which stores it in the model and rebinds that
 * one row so the button changes.
 */
package com.evterio.news.page.list.items.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;

import java.util.ArrayList;
import java.util.List;

public class SmallPicsMediaNumberAdapter extends RecyclerView.Adapter<SmallPicsMediaNumberAdapter.SmallViewHolder> {

    List<Model> models;

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call adopts the caller's list itself; later calls append to it without notifying
     * the adapter.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_medianumber_item, null);
        return new SmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, int position) {
        // Each item gets a third of the screen width less 55dp, with margins by position: the
        // first item 16dp left, the last 10dp left and 16dp right, the others 10dp left. On a
        // 1080px screen at 3x density, 55dp is 165px, so each item is (1080 - 165) / 3 = 305px. A
        // one-item list only hits the first branch, so it gets no 16dp right margin.
        int screenWidth = DPUtils.getScreenWidth(holder.itemView.getContext());
        ViewGroup.LayoutParams params = holder.llItem.getLayoutParams();
        // The cast requires llItem's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
        if (position == 0) {
            lp.leftMargin = DPUtils.dp2px(16);
            lp.rightMargin = 0;
        } else if (models.size() - 1 == position) {
            lp.leftMargin = DPUtils.dp2px(10);
            lp.rightMargin = DPUtils.dp2px(16);
        } else {
            lp.leftMargin = DPUtils.dp2px(10);
            lp.rightMargin = 0;
        }
        lp.width = (screenWidth - DPUtils.dp2px(55)) / 3;
        holder.llItem.setLayoutParams(lp);

        Model model = models.get(position);
        final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
        if (UrlUtils.isGif(mediaNumInfo.getThumbnail())) {
            ImageBinder.bindGifFromNet(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.tx);
        } else {
            ImageBinder.bindCircleImage(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.tx);
        }
        holder.itemTitle.setText(mediaNumInfo.getNickname());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback field is read at tap time, so a CallBack set after binding still
                // receives taps; with none set, taps do nothing. The position passed is the one
                // this row was bound with.
                if (callBack != null) {
                    callBack.clickItem(mediaNumInfo, position);
                }
            }
        });

        // Only the exact string "yes" counts as followed; "no", null or any other value shows the
        // unsubscribed button.
        if ("yes".equals(mediaNumInfo.getIsFollow())) {
            holder.itemAttention.setText("已订阅");
            holder.itemAttention.setTextColor(Color.parseColor("#CCCCCC"));
            holder.itemAttention.setBackgroundResource(R.drawable.medianumber_focus_btn_selected_bg);
        } else {
            holder.itemAttention.setText("订阅");
            holder.itemAttention.setTextColor(Color.WHITE);
            holder.itemAttention.setBackgroundResource(R.drawable.medianumber_focus_btn_normal_bg);
        }

        holder.itemAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clickAttention(model, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    /**
     * Stores the state as "yes" or "no", the values onBindViewHolder checks, then rebinds only
     * that row; position has to be a valid index into models.
     */
    public void updateStatus(boolean isFollow, int position) {
        Model model = models.get(position);
        model.getMediaNumInfo().setIsFollow(isFollow ? "yes" : "no");
        notifyItemChanged(position);
    }

    public class SmallViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView itemAttention;

        public SmallViewHolder(View itemView) {
            super(itemView);

            llItem = itemView.findViewById(R.id.item_ll_media);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            itemAttention = itemView.findViewById(R.id.itemAttention);
        }
    }

    /**
     * Receives row and subscribe taps; it is null until setCallBack is called.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * clickItem gets the media info for a tap on the row and clickAttention the whole Model for a
     * tap on the subscribe button, both with the position the row was bound with.
     */
    public interface CallBack {
        void clickItem(MediaNumInfo mediaNumInfo, int position);

        void clickAttention(Model model, int position);
    }
}
