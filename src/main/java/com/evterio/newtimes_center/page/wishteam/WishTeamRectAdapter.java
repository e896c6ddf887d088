/*
 * Binds each team as a small tile that shows only its name. A tap on a tile passes that team to
 * the callBack, if one is set.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.view.View;
import android.widget.TextView;

import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WishTeamRectAdapter extends BaseQuickAdapter<WishTeamInfo, BaseViewHolder> {

    private CallBack callBack;

    public WishTeamRectAdapter(List<WishTeamInfo> data) {
        super(R.layout.item_wish_team_small, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WishTeamInfo item) {
        TextView tv_wish_item = helper.getView(R.id.tv_wish_item_rect);
        tv_wish_item.setText(item.getName());

        // The listener is replaced on every bind and captures the bound item, so a recycled tile
        // reports its current team.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setCallBack is given a listener.
                if (callBack != null){
                    callBack.clickItem(item);
                }
            }
        });

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack{
        void clickItem(WishTeamInfo wishTeamInfo);
    }
}
