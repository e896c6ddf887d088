/*
 * Shows the picked photos in a 3-column grid followed by one add-button slot, up to MAX_IMAGE_SIZE
 * photos. getItemCount reserves a final slot beyond the photos. onBindViewHolder shows a thumbnail
 * with a delete button for photo positions and the add button at the last slot while fewer than
 * three photos exist. Once three are present, it hides everything in that slot. The list given to
 * setData is used and modified directly, and the add button calls back through AddMoreListener.
 */
package com.evterio.newtimes_center.page.personal.orderappraise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class OrderAppraiseImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    protected LayoutInflater mInflater;
    private List<LocalMedia> mMessageList;
    private AddMoreListener mMoreListener;
    private int MAX_IMAGE_SIZE = 3;

    public OrderAppraiseImageAdapter(Context context, AddMoreListener mMoreListener) {
        mContext = context;
        this.mMoreListener = mMoreListener;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<LocalMedia> list) {
        // Keeps the caller's list object, so deletes below remove from it and the caller sees
        // them.
        mMessageList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.images_item_upload, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A holder being removed or not yet laid out reports NO_POSITION (-1), which must
                // not be passed to remove.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mMessageList.remove(viewHolder.getAdapterPosition());
                // Positions shift after a removal and the add slot may reappear, so the whole grid
                // is rebound.
                notifyDataSetChanged();
            }
        });

        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMoreListener != null) {
                    mMoreListener.onAddButtonClick();
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Cell side is (screen width − 2×16dp − 2×6.5dp) / 3, matching the fragment's decoration.
        // With values of 720, 32 and 13 px this gives 630 / 3 = 210 px, and height equals width so
        // cells are square.
        params.width = (DPUtils.getScreenWidth(holder.itemView.getContext()) - DPUtils.dp2px(16) * 2
                - DPUtils.dp2px(6.5f) * 2) / 3;
        params.height = params.width;
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (position < getItemCount() - 1) {
                viewHolder.thumbnail.setVisibility(View.VISIBLE);
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.more.setVisibility(View.GONE);
                String url = mMessageList.get(position).getPath();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions
                        .placeholder(R.drawable.default_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                Glide.with(mContext)
                        .load("file://" + url)
                        .apply(requestOptions)
                        .into(viewHolder.thumbnail);
            } else if (position < getItemCount() && position < MAX_IMAGE_SIZE) {
                viewHolder.thumbnail.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.more.setVisibility(View.VISIBLE);
            } else {
                viewHolder.more.setVisibility(View.GONE);
                viewHolder.thumbnail.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no list yet, the grid shows only the add slot at position 0.
        if (mMessageList == null) {
            return 1;
        }

        // More than three photos are capped, so only the first three are shown.
        if (mMessageList.size() > MAX_IMAGE_SIZE) return MAX_IMAGE_SIZE + 1;
        return mMessageList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView delete;
        ImageView more;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            more = itemView.findViewById(R.id.addmore);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    public interface AddMoreListener {
        void onAddButtonClick();
    }
}
