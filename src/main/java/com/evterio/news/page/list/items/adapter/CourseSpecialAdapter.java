/*
 * Binds article entries into a RecyclerView whose rows show a thumbnail and a title, and tapping a
 * row opens the video detail screen for that entry's docid. Entries arrive through setModels or
 * the lazily created list from getModels. getItemCount caps the rows at four, and onBindViewHolder
 * reads entries by position, so the list must be set before the view asks for items.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.page.videodetail.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseSpecialAdapter extends RecyclerView.Adapter<CourseSpecialAdapter.CourseSpecialViewHolder>{

    private Context context;
    private List<ArticlesListInfo> models;

    public CourseSpecialAdapter(Context context) {
        this.context = context;
    }

    public List<ArticlesListInfo> getModels() {
        if (null == models) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first list passed in is kept by reference and later calls append into that same object,
     * so the caller's original list grows too. Nothing here notifies the adapter, so the caller
     * refreshes the view.
     */
    public void setModels(List<ArticlesListInfo> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public CourseSpecialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_course_special_item, null);
        return new CourseSpecialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseSpecialViewHolder holder, int position) {
        final ArticlesListInfo info = models.get(position);
        String imgUrl = info.getThumbnail();
        // GIF thumbnails are bound straight from the URL and all others go through ImageSizeUtils
        // with 640; both paths use default_img as the placeholder.
        if(UrlUtils.isGif(imgUrl)) {
       		ImageBinder.bindGifFromNet(holder.bigPicImage, imgUrl, R.drawable.default_img);
       	}else {
       		ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(imgUrl, 640), R.drawable.default_img);
       	}
        holder.itemTitle.setText(info.getTitle());
        holder.itemView.setOnClickListener(v -> {
            VideoDetailActivity.launch(v.getContext(), info.getDocid());
        });
    }

    @Override
    public int getItemCount() {
        // Show at most four items
        if(null != models) {
            // For example, seven entries give four rows, so entries from index four onward are
            // never bound.
            return Math.min(models.size(), 4);
        }
        return 0;
    }

    public static class CourseSpecialViewHolder extends RecyclerView.ViewHolder {

        private ImageView bigPicImage;
        private TextView itemTitle;

        public CourseSpecialViewHolder(View v) {
            super(v);
            bigPicImage = v.findViewById(R.id.bigPicImage);
            itemTitle = v.findViewById(R.id.itemTitle);
        }

    }

}
