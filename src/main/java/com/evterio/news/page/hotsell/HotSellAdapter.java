/*
 * Binds a list of hot-selling items into recycler rows, each showing a name, a thumbnail and up to
 * three price texts. Each holder caches its child views once, and each bind sets every price
 * text's visibility so recycled rows carry no stale state. A tap posts an HotSellPv event on the
 * default EventBus and then hands the item's address to the market service for navigation. The
 * list arrives through setData, which adopts the first list and appends to it afterwards; until
 * then getItemCount reports zero.
 */
package com.evterio.news.page.hotsell;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.HotSellInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotSellAdapter extends RecyclerView.Adapter<HotSellAdapter.HotSellViewHolder> {
    /**
     * Null until setData or getData runs; after the first setData this is the caller's own list
     * object, and later setData calls append into it.
     */
    private List<HotSellInfoModel> data;

    @Override
    public HotSellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout root's layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.fehome_livedetail_hotsell_item,null);
        return new HotSellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotSellViewHolder holder, int position) {
        final HotSellInfoModel infoModel = data.get(position);
        holder.tvTitle.setText(infoModel.getName());
        // Requests the thumbnail sized for 320 through ImageSizeUtils, with default_img as the
        // placeholder.
        ImageBinder.bind(holder.icon_pic, ImageSizeUtils.getLoadedImageSize(infoModel.getThumbnail(), 320),  R.drawable.default_img);
        String newPrice = infoModel.getPrice();
        String oldPrice = infoModel.getOriginalPrice();
        String discount = infoModel.getPromotionalInfo();

        // Each branch sets visibility both ways because holders are reused; a text left visible by
        // an earlier row would otherwise persist.
        if (TextUtils.isEmpty(oldPrice)) {
            holder.tvOldPrice.setVisibility(View.GONE);
        }else{
            holder.tvOldPrice.setVisibility(View.VISIBLE);
            holder.tvOldPrice.setText("\uffe5"+oldPrice);
        }

        if (TextUtils.isEmpty(discount)) {
            holder.tvDiscount.setVisibility(View.GONE);
        }else{
            holder.tvDiscount.setVisibility(View.VISIBLE);
            holder.tvDiscount.setText(""+discount);
        }
        // Runs last, so an empty new price overrides the two checks above: oldPrice "99", discount
        // "sale" and newPrice "" end with all three price texts hidden.
        if (TextUtils.isEmpty(newPrice)) {
            holder.tvOldPrice.setVisibility(View.GONE);
            holder.tvNewPrice.setVisibility(View.GONE);
            holder.tvDiscount.setVisibility(View.GONE);
        }else{
            holder.tvNewPrice.setVisibility(View.VISIBLE);
            holder.tvNewPrice.setText("\uffe5"+newPrice);
        }

        // A fresh listener per bind captures this row's model, so a recycled holder never opens
        // the previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketInfo marketInfo = new MarketInfo();
                marketInfo.url = infoModel.getAddress();
                HotSellPv hotSellPv = new HotSellPv();
                hotSellPv.setAddPv(true);
                hotSellPv.setId(infoModel.getCommodityId());
                hotSellPv.setCompanyId(infoModel.getCompanyId());
                hotSellPv.setName(infoModel.getName());
                // The event is posted before navigation starts; subscribers receive the commodity
                // id, company id and name with addPv set to true.
                EventBus.getDefault().post(hotSellPv);
                IService.getService(IMarket.class).skipActionMarket(v.getContext(), marketInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * The first call keeps the given list itself; later calls copy their elements onto the end of
     * that list rather than replacing it.
     */
    public void setData(List<HotSellInfoModel> data) {
        if (this.data == null)
            this.data = data;
        else
            this.data.addAll(data);
    }
    /**
     * Creates an empty list on demand so callers can add items to it directly; they show once the
     * adapter is notified of the change.
     */
    public List<HotSellInfoModel> getData() {
        if (data == null)
            data = new ArrayList<HotSellInfoModel>();
        return data;
    }

    /**
     * Looks up the row's five child views once in the constructor so binding needs no findViewById
     * calls.
     */
    public class HotSellViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvNewPrice;
        private TextView tvOldPrice;
        private TextView tvDiscount;
        private ImageView icon_pic;
        public HotSellViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.item_hotsell_title);
            tvNewPrice = view.findViewById(R.id.item_hotsell_new_price);
            tvOldPrice = view.findViewById(R.id.item_hotsell_old_price);
            tvDiscount = view.findViewById(R.id.item_hotsell_discount);
            icon_pic  = view.findViewById(R.id.item_hotsell_pic);
        }
    }
}
