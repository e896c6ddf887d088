/*
 * Shows a list of media accounts with an avatar image, a nickname and a follower count, and opens
 * the account detail screen through Router on tap. Items come in through setModels or getModels
 * and are read by position in onBindViewHolder. Every bind chooses afresh between a GIF, a sized
 * image and the default image, so a recycled row does not rely on what it showed before.
 */
package com.evterio.news.page.list.items.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;

import java.util.ArrayList;
import java.util.List;

public class ItemColorfulAdapter extends RecyclerView.Adapter<ItemColorfulAdapter.ColorfulViewHolder>{

    private List<MediaNumInfo> mediaNumInfos;
    public List<MediaNumInfo> getModels() {
        if (null == mediaNumInfos) {
            mediaNumInfos = new ArrayList<>();
        }
        return mediaNumInfos;
    }

    /**
     * The first list is kept by reference and later ones are appended to it; callers must refresh
     * the view themselves.
     */
    public void setModels(List<MediaNumInfo> medias) {
        if (mediaNumInfos == null) {
            mediaNumInfos = medias;
        } else {
            mediaNumInfos.addAll(medias);
        }
    }

    @Override
    public ItemColorfulAdapter.ColorfulViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_colorful_view_layout, null);
        return new ColorfulViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemColorfulAdapter.ColorfulViewHolder holder, int position) {
        final MediaNumInfo mediaNumInfo = mediaNumInfos.get(position);

        // With an empty thumbnail the ImageView shows the default image.
        if(!TextUtils.isEmpty(mediaNumInfo.getThumbnail())){
            // Only the exact suffixes .gif and .GIF count as animated; a mixed-case suffix such as
            // .Gif takes the sized-image path.
            if(mediaNumInfo.getThumbnail().endsWith(".gif")||mediaNumInfo.getThumbnail().endsWith(".GIF")){
                ImageBinder.bindGifFromNet(holder.masterImage, mediaNumInfo.getThumbnail(),0);
            }else {
                ImageBinder.bind(holder.masterImage, ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), 640), R.drawable.default_img);
            }
        }else {
            // Clearing first drops whatever the recycled view was bound to, before the default
            // image is set.
            ImageBinder.clear(holder.masterImage);
            holder.masterImage.setImageResource(R.drawable.default_img);
        }

        holder.masterName.setText(mediaNumInfo.getNickname());
        // Both visibilities are set on every bind because rows are recycled. The count text is the
        // raw number plus the suffix 粉丝 (fans), so 1200 gives 1200粉丝.
        holder.focusCountTop.setVisibility(View.GONE);
        holder.focusCount.setVisibility(View.VISIBLE);
        holder.focusCount.setText(mediaNumInfo.getVolumeOfFollowed()+"粉丝");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle carries the fans id under both the MEDIA_NUM_ID and FANS_ID keys for
                // the detail screen.
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", mediaNumInfo.getFansId());
                bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                Router.launchMediaNumDetailActivity(v.getContext(), bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (null == mediaNumInfos) {
            return 0;
        }
        return mediaNumInfos.size();
    }

    public class ColorfulViewHolder extends RecyclerView.ViewHolder {

        private ImageView masterImage;
        private TextView masterName;
        private TextView focusCount;
        private TextView focusCountTop;

        public ColorfulViewHolder(View v) {
            super(v);
            masterImage = (ImageView) v.findViewById(R.id.masterImage);
            masterName =  v.findViewById(R.id.masterName);
            focusCountTop =  v.findViewById(R.id.fansCount1);
            focusCount = v.findViewById(R.id.fansCount);
        }

    }
}
