/*
 * Binds each GoodsInfo row in a BaseQuickAdapter list: image, 1-based index, name, price and an
 * action label. The label depends on the isAudience flag fixed in the constructor, so every row of
 * one adapter shows the same label.
 */
package com.evterio.live.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.model.GoodsInfo;

import java.util.List;

/**
 * 商品列表：序号、图片、名称、价格。观众看到"去购买"，主播看到"讲解"。
 */
public class HotGoodsAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

    private final boolean isAudience;

    public HotGoodsAdapter(int layoutResId, List<GoodsInfo> data, boolean isAudience) {
        super(layoutResId, data);
        this.isAudience = isAudience;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        ImageBinder.bind((ImageView) helper.getView(R.id.goodsImg), ImageSizeUtils.getLoadedImageSize(item.getThumbnail(), 320), R.drawable.base_oblong_default_img);
        // getAdapterPosition counts from 0, so the first row shows 1.
        helper.setText(R.id.goodsIndex, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.goodsName, item.getName());
        // A null price shows only the currency sign rather than the text null.
        helper.setText(R.id.goodsPrice, "¥" + (item.getPrice() == null ? "" : item.getPrice()));
        helper.setText(R.id.goodsAction, isAudience ? "去购买" : "讲解");
        // SkinUtils picks one of the two given colors for the name; the price and index keep their
        // layout colors.
        SkinUtils.setTextColor((TextView) helper.getView(R.id.goodsName), R.color.white, R.color.color_2D2931);
    }
}
