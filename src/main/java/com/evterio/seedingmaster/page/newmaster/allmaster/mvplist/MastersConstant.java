/*
 * Contract between the circle member screen and its presenter. The presenter methods take an
 * already-built params string and report results back through MastersView. The row position
 * travels through follow requests so the view can update that row.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;

/**
 * 圈子成员列表的 View 与 Presenter 约定
 */
public class MastersConstant {

    public interface MastersView extends BaseView {

        /**
         * 一页成员，没有数据或失败时为 null
         */
        void queryMastersSuccess(List<MemberModel> models);

        void addOrCancelFocusSuccess(boolean isFocus, int position);

        void addOrCancelFocusFail(boolean isFocus);
    }

    /**
     * Package-private, so only code in this package can refer to the presenter contract.
     */
    interface IMastersPresenter {

        void listCircleMember(String params);

        /**
         * @param isFocus true 关注，false 取消关注
         */
        void addOrCancelFocus(String params, boolean isFocus, int position);

        void addPv(String memberId, String memberName);
    }
}
