/*
 * Fills each program row from a ShortVideoInfoModel: a 1-based position number, the title, the
 * view count, the push time and an animated playing icon. The GIF is bound on every bind, and only
 * the item's isPlaying flag decides whether the icon is visible or gone.
 */
package com.evterio.news.page.audio.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 节目adapter
 */
public class ProgramAdapter extends BaseQuickAdapter<ShortVideoInfoModel, BaseViewHolder> {


    public ProgramAdapter(List<ShortVideoInfoModel> arrayList) {
        super(R.layout.program_adapter_item, arrayList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoInfoModel item) {
        // getLayoutPosition is 0-based and the addition happens before the string concatenation,
        // so the first row shows "1", not "01".
        helper.setText(R.id.tv_program_index, helper.getLayoutPosition() + 1 + "");
        helper.setText(R.id.tv_program_name, item.getTitle());
        helper.setText(R.id.tv_program_playcount, item.getViewCount() + "");
        helper.setText(R.id.tv_program_time, item.getPushTime());
        ImageView icon_play = helper.getView(R.id.gv_playing_icon);
        ImageBinder.bindLocalGif(icon_play, R.drawable.playing_icon, R.drawable.playing_icon);
        icon_play.setVisibility(item.isPlaying() ? View.VISIBLE : View.GONE);
    }
}
