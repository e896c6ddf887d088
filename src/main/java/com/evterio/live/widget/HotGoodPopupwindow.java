/*
 * Popup card for a recommended product. The constructor inflates the card, makes the window wrap
 * its content with a transparent background, and lets an outside touch close it. setGoodInfo fills
 * in the name, price and image from the message's goods and makes a tap on the card open the
 * product address through the market service. It then measures the card so the caller can position
 * it before showing it.
 */
package com.evterio.live.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.live.R;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.model.GoodsInfo;

/**
 * 主播推荐商品时在商品按钮上方弹出的商品卡片（带指向按钮的小箭头），点卡片去购买。
 */
public class HotGoodPopupwindow extends PopupWindow {

    private final Context context;
    private final View contentView;

    public HotGoodPopupwindow(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.live_popup_hot_good_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background leaves only the card's own shape visible. Some older
        // platform versions also need a background before an outside touch will dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /**
     * 填入推荐的商品
     *
     * @return 卡片的宽、高和箭头的宽（像素），用来把箭头对准商品按钮
     */
    public int[] setGoodInfo(ChatMsg data) {
        final GoodsInfo goods = data == null ? null : data.goods;
        // With no goods, the earlier texts and click action stay in place, but the card is still
        // measured.
        if (goods != null) {
            ((TextView) contentView.findViewById(R.id.goodsName)).setText(goods.getName());
            ((TextView) contentView.findViewById(R.id.goodsPrice)).setText("¥" + (goods.getPrice() == null ? "" : goods.getPrice()));
            ImageBinder.bind((ImageView) contentView.findViewById(R.id.goodsImg),
                    ImageSizeUtils.getLoadedImageSize(goods.getThumbnail(), 320), R.drawable.base_oblong_default_img);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarketInfo info = new MarketInfo();
                    info.url = goods.getAddress();
                    IService.getService(IMarket.class).skipActionMarket(context, info);
                    dismiss();
                }
            });
        }
        // Measuring with UNSPECIFIED gives the card's natural size before it is shown. For
        // example, a card 300 pixels wide with a 20-pixel arrow tells the caller where the arrow
        // sits relative to the button.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(spec, spec);
        View arrow = contentView.findViewById(R.id.arrow);
        return new int[]{contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), arrow.getMeasuredWidth()};
    }
}
