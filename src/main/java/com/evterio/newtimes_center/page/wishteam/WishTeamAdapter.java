/*
 * Binds each WishTeamInfo to a list row: a thumbnail, the team name, the first responsible user,
 * the member count and a status icon chosen by the apply status. A tap on a row is passed to an
 * optional CallBack set by the host.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WishTeamAdapter extends BaseQuickAdapter<WishTeamInfo, BaseViewHolder> {
    private CallBack callBack;

    public WishTeamAdapter(int layoutResId, List<WishTeamInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WishTeamInfo item) {
        ImageView iv_item_wish_team = helper.getView(R.id.iv_item_wish_team);
        ImageView status = helper.getView(R.id.status);
        TextView tv_wish_item = helper.getView(R.id.tv_wish_item);
        TextView tv_person_item = helper.getView(R.id.tv_person_item);
        TextView tv_num_item = helper.getView(R.id.tv_num_item);
        // The thumbnail URL goes through ImageSizeUtils with 320 before it is bound, with
        // R.drawable.tx as the drawable passed to ImageBinder.
        String imgUrl = ImageSizeUtils.getLoadedImageSize(item.getThumbnail(), 320);
        ImageBinder.bind(iv_item_wish_team, imgUrl, R.drawable.tx);
        tv_wish_item.setText(item.getName());
        // Only the first responsible user is shown, and an empty list shows the fallback text. The
        // list itself must not be null.
        if (!item.getResponsibleUsers().isEmpty()) {
            tv_person_item.setText("负责人：" + item.getResponsibleUsers().get(0).getName());
        } else {
            tv_person_item.setText("负责人：暂无负责人");
        }
        tv_num_item.setText("成员" + item.getNumber() + "人");
//        applyStatus 状态；check 审核中；pass 已通过
        String imgRes = item.getApplyStatus();
        // Putting the constant first lets a null status fall through to the default icon, as any
        // status other than check or pass does.
        if ("check".equals(imgRes)) {
            status.setImageResource(R.mipmap.item_add_team_checking);
        } else if ("pass".equals(imgRes)) {
            status.setImageResource(R.mipmap.item_added_team);
        } else {
            status.setImageResource(R.mipmap.item_add_team);
        }
        // A new listener is set on each bind, so it holds the row's current item. callBack is read
        // at tap time, so a callback set after binding still gets clicks.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.clickItem(item);
                }
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack{
        void clickItem(WishTeamInfo item);
    }
}
