/*
 * Renders each row of a muted-user list. BaseQuickAdapter calls convert for each bound
 * ForbiddenInfo item, and convert shows the cancel control as selected and fills in the user's
 * name and avatar.
 */
package com.evterio.live.adapter;

import android.widget.ImageView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.live.R;
import com.evterio.live.model.ForbiddenInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 这个类表示禁言 数据适配器
 * 通过被禁言用户数据渲染item
 */
public class ForbiddenwordsAdpater extends BaseQuickAdapter<ForbiddenInfo, BaseViewHolder> {

    //构造函数
    public ForbiddenwordsAdpater(int layoutResId, List<ForbiddenInfo> datas) {
        super(layoutResId, datas);
    }

    //重写黑名单中的用户信息，首先设置，已经在禁言名单中
    //再通过设置数据到控件以渲染item
    @Override
    protected void convert(BaseViewHolder helper, ForbiddenInfo forbiddenInfo) {
        helper.getAdapterPosition();
        // Selected is set again on every bind, so a reused row always shows the cancel control in
        // its selected look.
        helper.getView(R.id.cancelForbiddenwords).setSelected(true);
        helper.setText(R.id.fansName,forbiddenInfo.getName());
        // The thumbnail URL goes through ImageSizeUtils with 320 before loading, and the default
        // head icon is the placeholder.
        ImageBinder.bind((ImageView)helper.getView(R.id.headImg), ImageSizeUtils.getLoadedImageSize(forbiddenInfo.getThumbnail(), 320),R.drawable.base_head_default_icon);
    }


}
