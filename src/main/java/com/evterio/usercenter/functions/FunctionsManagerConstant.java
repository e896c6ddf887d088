/*
 * Groups the contract between the circle-functions screen and its presenter. The presenter runs
 * one query for each kind of pending item and hands each count back through the matching
 * query...Count callback on the view.
 */
package com.evterio.usercenter.functions;

import com.evterio.base.mvp.baseui.BaseView;

import java.util.Map;

/**
 * 圈子功能管理：界面与 presenter 的约定
 */
public class FunctionsManagerConstant {

    public interface FunctionsManagerView extends BaseView {

        void requestData();

        void showFinish(boolean isSuccess);

        /**
         * 待审核动态数
         */
        void queryUntreatedDynamicCount(int num);

        /**
         * 待审核评论数
         */
        void queryUntreatedCommentsCount(int num);

        /**
         * 待审核成员数
         */
        void queryUntreatedMemberCount(int num);
    }

    /**
     * This interface is package-private, so only classes in this package can implement or call it.
     */
    interface IFunctionsManagerPresenter {

        void dynamicManagement(Map<String, String> params);

        void commentManagement(Map<String, String> params);

        void memberManagement(Map<String, String> params);
    }
}
