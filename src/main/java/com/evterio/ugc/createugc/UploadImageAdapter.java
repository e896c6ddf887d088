/*
 * Backs the media grid with one cell per selected item plus a final cell, capped by
 * MAX_IMAGE_SIZE. getItemCount always reserves one position beyond the shown items.
 * onBindViewHolder turns the earlier positions into thumbnails and the last one into the add tile
 * or, when full, an empty cell. Deleting removes from the list passed to setData, and the add tile
 * calls back to the AddMoreListener.
 */
package com.evterio.ugc.createugc;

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
import com.evterio.base.utils.DPUtils;
import com.evterio.ugc.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UploadImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<LocalMedia> mMessageList;
    /**
     * Nine by default; the "feedback" module lowers it to 3.
     */
    private int MAX_IMAGE_SIZE = 9;
    protected LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    private AddMoreListener mMoreListener;
    private FrameLayout.LayoutParams mParam;

    public UploadImageAdapter(Context context, AddMoreListener listener, String modult) {
        mContext = context;
        // Three square cells share the screen width minus 44dp, or minus 70dp for feedback. For
        // example, a 1080px screen at density 3 gives (1080 - 132) / 3 = 316px per side.
        int imgWidth = (DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(mContext, 44)) / 3;
        if("feedback".equals(modult)){
             imgWidth = (DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(mContext, 70)) / 3;
             MAX_IMAGE_SIZE =3;
        }
        mParam = new FrameLayout.LayoutParams(imgWidth, imgWidth);
        mParam.bottomMargin = DPUtils.dp2px(mContext,7);
        mMoreListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so the delete handler below shrinks that same list, which is
     * mPhotoList in UgcCreateFragment.
     */
    public void setData(List<LocalMedia> messageList) {
        mMessageList = messageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View view = mInflater.inflate(R.layout.feugc_item_upload, parent, false);

        view.setLayoutParams(mParam);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // mClickListener is null unless setOnItemClickListener was called, so
                    // thumbnail taps do nothing by default.
                    mClickListener.onItemClick(viewHolder.getAdapterPosition(), v, viewHolder);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // A holder that is being removed or is not yet laid out has no position, and
                // removing with it would be out of range.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mMessageList.remove(position);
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
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Every position before the last is a picked item, with its thumbnail and delete icon.
            if (position < getItemCount() - 1) {
                viewHolder.thumbnail.setLayoutParams(mParam);
                viewHolder.thumbnail.setVisibility(View.VISIBLE);
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.more.setVisibility(View.GONE);
                String url = mMessageList.get(position).getPath();
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(mContext).load("file://" + url)
                        .apply(options)
                        .into(viewHolder.thumbnail);
            } else {
                // With 3 items the count is 4, so position 3 shows the add tile; with 9 items the
                // count is 10 and position 9 is not below 9, so the cell is blank and no more can
                // be added.
                if (position < getItemCount() && position < MAX_IMAGE_SIZE) {
                    viewHolder.thumbnail.setVisibility(View.GONE);
                    viewHolder.delete.setVisibility(View.GONE);
                    viewHolder.more.setLayoutParams(mParam);
                    viewHolder.more.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.more.setVisibility(View.GONE);
                    viewHolder.thumbnail.setVisibility(View.GONE);
                    viewHolder.delete.setVisibility(View.GONE);
                }
            }

        }
    }


    @Override
    public int getItemCount() {
        // With no list yet, only the add tile is shown.
        if (mMessageList == null) {
            return 1;
        }
        // Lists over the cap show only the first MAX_IMAGE_SIZE items, followed by a blank cell.
        if (mMessageList.size() > MAX_IMAGE_SIZE) {
            return MAX_IMAGE_SIZE + 1;
        }
        return mMessageList.size() + 1;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView more;
        ImageView delete;

        public ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            more = view.findViewById(R.id.addmore);
            delete = view.findViewById(R.id.delete);
        }

    }

    /**
     * Implemented by UgcCreateFragment to open its media menu from the add tile.
     */
    public interface AddMoreListener {
        void onAddButtonClick();
    }

}
