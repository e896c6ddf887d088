/*
 * Grid adapter for picking images to upload. It shows up to 9 selected images, each with a delete
 * button, followed by one "add" cell while there is room. It keeps a reference to the caller's
 * list, so deleting an image removes it from that same list and reports the new size through
 * RemoveListener. A tap on the add cell calls AddMoreListener, and a tap on a thumbnail goes to
 * the optional OnItemClickListener.
 */
package com.evterio.qicaihao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.listener.OnItemClickListener;
import com.evterio.base.utils.DPUtils;
import com.evterio.qicaihao.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UploadImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<LocalMedia> mMessageList;
    /**
     * Square cell size shared by every cell, its thumbnail and the add button.
     */
    private FrameLayout.LayoutParams mParam;
    private OnItemClickListener mClickListener;
    private AddMoreListener mMoreListener;
    private RemoveListener mRemoveListener;
    protected LayoutInflater mInflater;

    private static final int MAX_IMAGE_SIZE = 9;//图片选择最大数量

    /**
     * removeListener and listener may be null. Their clicks are then ignored.
     */
    public UploadImageAdapter(Context mActivity, AddMoreListener listener,RemoveListener removeListener){
        this.mContext = mActivity;
        //图片宽高
        int width = (DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(mContext,30.0F)) / 3;
        this.mParam = new FrameLayout.LayoutParams(width,width);
        this.mMoreListener = listener;
        this.mRemoveListener = removeListener;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only the reference is stored, and the views are not refreshed here. The caller must notify
     * the adapter afterwards for the grid to change.
     */
    public void setData(List<LocalMedia> mMessageList) {
        this.mMessageList = mMessageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.feugc_item_upload, parent, false);
        view.setLayoutParams(mParam);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Listeners are attached once per holder. Each one reads getAdapterPosition at click time,
        // so a recycled holder reports its current position.
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(viewHolder.getAdapterPosition(), v, viewHolder);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION means the holder is no longer bound to an item, for example during a
                // pending layout. Removing by it would throw.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mMessageList.remove(position);
                // A full refresh rebinds every cell. This lets the add cell reappear after the
                // grid was full: with 9 images no add cell shows, and with 8 it comes back.
                notifyDataSetChanged();
                if (mRemoveListener != null){
                    mRemoveListener.onAddRemoveClick(mMessageList.size());
                }
            }
        });
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMoreListener != null)
                    mMoreListener.onAddButtonClick();
            }
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int poisition) {
        if (baseHolder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) baseHolder;
            // Every cell before the last is an image. The last cell is the add button, unless 9
            // images already fill the grid.
            if (poisition < getItemCount() -1) {
                viewHolder.thumbnail.setLayoutParams(mParam);
                viewHolder.thumbnail.setVisibility(View.VISIBLE);
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.more.setVisibility(View.GONE);
                LocalMedia mInfo = mMessageList.get(poisition);
                String path = mInfo.getPath();
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(mContext).load("file://" + path)
                        .apply(options).into(viewHolder.thumbnail);
            } else if (poisition < getItemCount() && poisition < MAX_IMAGE_SIZE){
                viewHolder.thumbnail.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.more.setLayoutParams(mParam);
                viewHolder.more.setVisibility(View.VISIBLE);
            } else {
                // Reached for the trailing cell once 9 or more images are held, so that cell stays
                // empty.
                viewHolder.more.setVisibility(View.GONE);
                viewHolder.thumbnail.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives 1, which is just the add cell. Up to 9 images gives size + 1. More
        // than 9 is capped at 10, so images past the ninth are never shown.
        return mMessageList == null ? 1 : mMessageList.size() > MAX_IMAGE_SIZE ? MAX_IMAGE_SIZE+1:mMessageList.size()+1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView delete;
        ImageView more;


        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            more = (ImageView) itemView.findViewById(R.id.addmore);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }
    }

    /**
     * 点击加号事件监听
     */
    public interface AddMoreListener {
        /**
         * Called when the add cell is tapped, so the host can open the picker.
         */
        void onAddButtonClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * 删除图片事件监听
     */
    public interface RemoveListener {
        /**
         * Receives the list size after a removal. For example, deleting one of 4 images passes 3.
         */
        void onAddRemoveClick(int size);
    }


}
