/*
 * Binds one ranking row: place number, round avatar with a default image, nickname, service hours
 * and score, each labelled in Chinese.
 */
package com.evterio.newtimes_center.page.ranking;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.RankingInfo;

import java.util.List;

/**
 * 排行榜的一行：名次、头像、昵称、服务时长和积分
 */
public class RankingAdapter extends BaseQuickAdapter<RankingInfo, BaseViewHolder> {

    public RankingAdapter(List<RankingInfo> data) {
        super(R.layout.item_ranking, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingInfo item) {
        // The place number is the row's position in the list, not a field of the item. Header rows
        // are subtracted and one is added: with one header, adapter position 1 shows "1".
        helper.setText(R.id.tv_ranking_num, String.valueOf(helper.getAdapterPosition() - getHeaderLayoutCount() + 1));
        // R.drawable.tx is the fallback image that bindCircleImage receives alongside the head
        // image URL.
        ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.iv_ranking_head), item.getHeadImg(), R.drawable.tx);
        helper.setText(R.id.tv_ranking_name, item.getNickName());
        helper.setText(R.id.tv_ranking_hours, "服务时长：" + item.getJoinHours() + "小时");
        helper.setText(R.id.tv_ranking_score, item.getScore() + "分");
    }
}
