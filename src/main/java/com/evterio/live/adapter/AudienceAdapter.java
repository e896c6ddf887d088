/*
 * Binds a list of FansInfo to avatar images. The layout passed in must contain an audienceHead
 * ImageView.
 */
package com.evterio.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.live.R;
import com.evterio.live.model.FansInfo;

import java.util.List;

/**
 * 直播间顶部正在观看的观众头像
 */
public class AudienceAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    public AudienceAdapter(int layoutResId, List<FansInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        // The thumbnail is requested at the size ImageSizeUtils derives from 320, with the default
        // head icon as fallback.
        ImageBinder.bind((ImageView) helper.getView(R.id.audienceHead), ImageSizeUtils.getLoadedImageSize(item.getThumbnail(), 320), R.drawable.base_head_default_icon);
    }
}
