/*
 * Binds "my apply" entries whose vocabulary is "小视频" into the same video layout the hot list uses,
 * setting the title, the first video URL and a sized thumbnail. Unlike the hot-list video row, it
 * does not replace the font.
 */
package com.evterio.qicaihao.delegate;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.activity.m.MyApplyBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 我申请的视频播放控制的委托
 */

public class MyApplyVideoDelegate implements ItemViewDelegate<MyApplyBean.DataBean.ResultsBean> {


    @Override
    public int getItemViewLayoutId() {
        // Shares item_hot_bottom_video with HotItemVideoDelegate, so the layout must keep the ids
        // videoTitle and jz_video.
        return R.layout.item_hot_bottom_video;
    }

    @Override
    public boolean isForViewType(MyApplyBean.DataBean.ResultsBean item, int position) {
        // A null item or vocabulary is not guarded here.
        return item.getVocabulary().equals("小视频");
    }

    @Override
    public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MyApplyBean.DataBean.ResultsBean resultsBean, int position) {

        holder.setText(R.id.videoTitle, resultsBean.getTitle());
        VideoPlayerStandard jz_video = (VideoPlayerStandard) holder.getView(R.id.jz_video);
        // Without videos, the recycled player keeps its previous source and thumbnail.
        if (resultsBean.getVideos() != null && resultsBean.getVideos().size() > 0) {
            jz_video.setUp(resultsBean.getVideos().get(0).getVurl(), 1, "");
            ImageBinder.bind(jz_video.thumbImageView, resultsBean.getThumbnail() + ImageSizeUtils.getLoadedImageSize(3), R.drawable.default_img);

        }


    }

}
