/*
 * Shows media accounts, each as a thumbnail and nickname, with clicks routed by the account's
 * authenticate value. Lists are supplied through setModels or getModels, and every row reads its
 * MediaNumInfo from the Model at its position. GIF thumbnails are bound as is and other thumbnails
 * as circle images, both with R.drawable.tx as the placeholder.
 */
package com.evterio.news.page.list.items.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.page.htmlcontent.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class SmallPicsGovernmentAdapter extends RecyclerView.Adapter<SmallPicsGovernmentAdapter.SmallViewHolder> {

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
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_government_item, null);
        return new SmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, int position) {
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
                // 政府H5 accounts open the web view with the account's position and nickname, and
                // return before the media detail bundle is built.
                if ("政府H5".equals(mediaNumInfo.getAuthenticate())) {
                    WebViewActivity.launch(v.getContext(), mediaNumInfo.getPosition(), mediaNumInfo.getNickname());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", mediaNumInfo.getFansId());
                bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                // Only 政府 and 企业 accounts can get IS_ZF_OR_QIYE "yes", and only with a non-empty
                // position, which is then passed along with the nickname; every other case sends
                // "no" with just the two id keys, both holding the fans id.
                if ("政府".equals(mediaNumInfo.getAuthenticate()) || "企业".equals(mediaNumInfo.getAuthenticate())) {
                    if (mediaNumInfo.getPosition().equals("")) {
                        bundle.putString("IS_ZF_OR_QIYE", "no");
                    } else {
                        bundle.putString("IS_ZF_OR_QIYE", "yes");
                        bundle.putString("POSITION", mediaNumInfo.getPosition());
                        bundle.putString("NICKNAME", mediaNumInfo.getNickname());
                    }
                } else {
                    bundle.putString("IS_ZF_OR_QIYE", "no");
                }
                Router.launchMediaNumDetailActivity(v.getContext(), bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero before any models are set, so the list renders empty.
        return models != null ? models.size() : 0;
    }

    public class SmallViewHolder extends RecyclerView.ViewHolder {

        private ImageView bigPicImage;
        private TextView itemTitle;

        public SmallViewHolder(View itemView) {
            super(itemView);

            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
        }
    }
}
