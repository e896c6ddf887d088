/*
 * Shows a horizontal strip of live items, each a fixed 112 dp wide tile with a thumbnail and a
 * video icon that is hidden on the selected item. setLives adopts the first list it is given and
 * appends later lists, and it never notifies the view. Tapping an item clears every selection
 * flag, redraws the list and passes the position and item to the registered listener. Any new
 * selection has to be set through that listener.
 */
package com.evterio.news.page.livedetail;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.ArrayList;
import java.util.List;

public class LivesAdapter extends RecyclerView.Adapter<LivesAdapter.LiveViewHolder> {
    private List<LiveInfoModel.LivesBean> lives;
    private OnItemOnClickListener listener;

    /**
     * Creates an empty list when none has been set yet, so a later setLives appends to it instead
     * of adopting the given list.
     */
    public List<LiveInfoModel.LivesBean> getLives() {
        if (lives == null) {
            lives = new ArrayList<LiveInfoModel.LivesBean>();
        }
        return lives;
    }

    /**
     * The caller must call notifyDataSetChanged after this; the adapter does not.
     */
    public void setLives(List<LiveInfoModel.LivesBean> lives) {
        if (this.lives == null) {
            this.lives = lives;
        } else {
            Log.e("TAG", "lives.size" + lives.size());
            this.lives.addAll(lives);
        }
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_livedetail_live_item_layout, null);
        // Width is fixed at 112 dp and height fills the parent, overriding the inflated layout's
        // own size.
        view.setLayoutParams(new ViewGroup.LayoutParams(DPUtils.dp2px(112), ViewGroup.LayoutParams.MATCH_PARENT));
        return new LiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, final int position) {
        final LiveInfoModel.LivesBean livesBean = lives.get(position);
        if (livesBean.isSelected()) {
            holder.icon_video.setVisibility(View.GONE);
        } else {
            holder.icon_video.setVisibility(View.VISIBLE);
        }
        ImageBinder.bind(holder.picView, ImageSizeUtils.getLoadedImageSize(livesBean.getThumbnail(),640), R.drawable.default_img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears flags; this adapter itself never marks any item selected, so the
                // listener must set the new selection for its icon to hide.
                for (LiveInfoModel.LivesBean isSelected : lives) {
                    isSelected.setSelected(false);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    // The position is the one captured when the item was bound.
                    listener.onItemOnclick(position,livesBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lives != null ? lives.size() : 0;
    }

    public class LiveViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView, icon_video;

        public LiveViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.picView);
            icon_video = itemView.findViewById(R.id.icon_video);

        }
    }

    public void setListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemOnClickListener {
        void onItemOnclick(int position,LiveInfoModel.LivesBean bean);
    }
}
