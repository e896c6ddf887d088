/*
 * Feeds H5 link entries into a grid-style RecyclerView whose cells show a thumbnail, a name label
 * and a remark. Tapping a cell opens the entry's outer URL in the web view screen, with the
 * entry's name as the title. Entries come through setModels or getModels, and each Model must
 * carry an H5LinkInfo because onBindViewHolder uses it without a check. Top margins are recomputed
 * on every bind, so a recycled cell takes the spacing of its new position.
 */
package com.evterio.news.page.list.items.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.Model;
import com.evterio.news.page.htmlcontent.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class H5LinkGovernmentAdapter  extends RecyclerView.Adapter<H5LinkGovernmentAdapter.SmallViewHolder>{

    List<Model> models;

    public List<Model> getModels() {
        if (null == models) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first list is adopted by reference and later lists are appended to it; the view is not
     * notified here.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public H5LinkGovernmentAdapter.SmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_h5_link_government_item, null);
        return new H5LinkGovernmentAdapter.SmallViewHolder(view);
    }

    /**
     * The margin cast assumes rl_item's parent in the item layout is a LinearLayout; with any
     * other parent getLayoutParams returns a different type and the cast throws
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(H5LinkGovernmentAdapter.SmallViewHolder holder, int position) {
        // The first row (two columns) gets a smaller top margin
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rlItem.getLayoutParams();
        // Both branches set the margin because holders are recycled: a cell first bound at
        // position 0 and reused at position 5 must go from 20dp back to 28dp.
        if (position == 0 || position == 1) {
            layoutParams.topMargin = DPUtils.dp2px(20.0F);
        } else {
            layoutParams.topMargin = DPUtils.dp2px(28.0F);
        }
        holder.rlItem.setLayoutParams(layoutParams);

        final H5LinkInfo h5LinkInfo = models.get(position).getH5LinkInfo();
        if(UrlUtils.isGif(h5LinkInfo.getThumbnailUrl())) {
      		ImageBinder.bindGifFromNet(holder.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
       	}else {
       		ImageBinder.bind(holder.bigPicImage, 
       				ImageSizeUtils.getLoadedImageSize(h5LinkInfo.getThumbnailUrl(), 320), R.drawable.default_img);
       	}
        holder.type.setText(h5LinkInfo.getName());
        holder.itemTitle.setText(h5LinkInfo.getRemark());
        // The listener is replaced on every bind and captures this position's h5LinkInfo, so a
        // recycled cell opens its current link.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launch(v.getContext(), h5LinkInfo.getOuterUrl(), h5LinkInfo.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return  models != null ? models.size() : 0;
    }

    public class SmallViewHolder extends RecyclerView.ViewHolder {

        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView type;
        private RelativeLayout rlItem;

        public SmallViewHolder(View v) {
            super(v);
            bigPicImage = v.findViewById(R.id.bigPicImage);
            itemTitle = v.findViewById(R.id.itemTitle);
            type = v.findViewById(R.id.type);
            rlItem = v.findViewById(R.id.rl_item);
        }

    }
}
