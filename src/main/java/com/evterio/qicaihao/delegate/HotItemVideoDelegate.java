/*
 * Binds hot-list entries whose vocabulary is "小视频" into a video row: title, the first video's URL
 * on the player, a sized thumbnail, and the app font. Its vocabulary test does not overlap with
 * HotItemLeftPicDelegate, so each hot item matches at most one of the two.
 */
package com.evterio.qicaihao.delegate;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.TypefaceUtil;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.fragment.m.HotBottomBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 视频播放控制的委托
 */

public class HotItemVideoDelegate implements ItemViewDelegate<HotBottomBean.DataBean.ResultsBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_hot_bottom_video;
    }

    @Override
    public boolean isForViewType(HotBottomBean.DataBean.ResultsBean item, int position) {
        // A null item is rejected; otherwise the match is an exact string comparison.
        return item != null ? item.getVocabulary().equals("小视频") : false;
    }

    @Override
    public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, HotBottomBean.DataBean.ResultsBean resultsBean, int position) {
        holder.setText(R.id.videoTitle, resultsBean.getTitle());
        VideoPlayerStandard jz_video = (VideoPlayerStandard) holder.getView(R.id.jz_video);
        // With no videos, the player and thumbnail are left as the recycled holder last had them.
        if (resultsBean.getVideos() != null && resultsBean.getVideos().size() > 0) {
            jz_video.setUp(resultsBean.getVideos().get(0).getVurl(), 1, "");
            // The thumbnail URL is the item's thumbnail with the size suffix from ImageSizeUtils
            // appended, and default_img is passed for the fallback image.
            ImageBinder.bind(jz_video.thumbImageView, resultsBean.getThumbnail() + ImageSizeUtils.getLoadedImageSize(3), R.drawable.default_img);
        }

        // Same font replacement as the other hot-list rows, applied on each bind.
        TypefaceUtil.replaceFont(holder.getView(R.id.rootView), "font/qicaiyun.ttf");
    }

}
