/*
 * Binds circle members into rows through BaseQuickAdapter: avatar, name, fan count, VIP mark and a
 * follow button that is hidden for the current user. Taps on a row and on its follow button go to
 * CallBack with the member and its index in mData. Binding the last data row asks CallBack to load
 * more. After a follow request succeeds, updateFocusBgAndTextColor changes that member's follow
 * flag and fan count and rebinds the row.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.seedingmaster.R;

import java.util.List;

/**
 * 圈子成员行：头像、名称、粉丝数、关注按钮。绑定到最后一行时请求下一页。
 */
public class MastersAdapter extends BaseQuickAdapter<MemberModel, BaseViewHolder> {

    private CallBack callBack;

    public MastersAdapter(int layoutResId, List<MemberModel> data) {
        super(layoutResId, data);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MemberModel item) {
        // The layout position includes header rows, so they are subtracted to get the index into
        // mData. For example, with one header, layout position 3 is data index 2. The value is
        // fixed at bind time and sent with both click callbacks.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.item_image), item.getMemberPhoto(), R.drawable.tx);
        helper.setText(R.id.item_name, item.getMemberName());
        helper.setText(R.id.item_fans_num, item.getFanCount() + "粉丝");
        helper.setGone(R.id.item_icon_vip, item.getIdentity() == 1);
        TextView focus = helper.getView(R.id.item_focus);
        // 自己不能关注自己
        boolean self = item.getMemberId() != null
                && item.getMemberId().equals(IService.getService(IUserData.class).getUserId());
        focus.setVisibility(self ? View.GONE : View.VISIBLE);
        // Only isAttention == 1 counts as followed; any other value gets the unfollowed style.
        setFocusStyle(focus, item.getIsAttention() == 1);
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clickFollow(item, position);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clickItem(item, position);
                }
            }
        });
        // This fires every time the last data row is bound, including when the same row is rebound
        // after notifyItemChanged, so the callback can receive repeated calls for one page. In a
        // one-row list, binding position 0 triggers it immediately.
        if (position == mData.size() - 1 && callBack != null) {
            callBack.loadMoreData();
        }
    }

    /**
     * Sets the selected state, text and color together, so a background that depends on
     * state_selected matches the label.
     */
    private void setFocusStyle(TextView focus, boolean focused) {
        focus.setSelected(focused);
        focus.setText(focused ? "已关注" : "+ 关注");
        focus.setTextColor(focused ? 0xff999999 : 0xffffffff);
    }

    /**
     * 关注（取消关注）成功后更新该行：关注状态与粉丝数
     */
    public void updateFocusBgAndTextColor(boolean isFocus, int position) {
        // An out-of-range index is ignored, for example when the list was replaced while the
        // follow request was in flight.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        MemberModel model = mData.get(position);
        model.setIsAttention(isFocus ? 1 : 0);
        // Adds 1 on follow and subtracts 1 on unfollow, never going below zero: a count of 0 stays
        // 0 after an unfollow.
        model.setFanCount(Math.max(0, model.getFanCount() + (isFocus ? 1 : -1)));
        // Adds the header count back to turn the data index into an adapter position.
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    public interface CallBack {
        void clickItem(MemberModel model, int position);

        void clickFollow(MemberModel model, int position);

        /**
         * 列表滑到最后一行
         */
        void loadMoreData();
    }
}
