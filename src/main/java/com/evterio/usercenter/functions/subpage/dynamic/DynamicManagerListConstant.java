/*
 * Defines the contract between a circle's post-management list and its presenter. The presenter
 * reports each request's result through one callback per action. For the pin toggle it echoes
 * isTop, so the view knows which state was requested.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;
import java.util.Map;

/**
 * 圈子动态管理列表：界面与 presenter 的约定
 */
public class DynamicManagerListConstant {

    public interface DynamicManagerListView extends BaseView {

        void requestData();

        void showFinish(boolean isSuccess);

        /**
         * 一页动态；请求失败时走 showError
         */
        void queryDynamicSuccess(List<DynamicInfo> dynamicList);

        /**
         * 撤回（已发布 → 待审核）的结果
         */
        void disRecallContentSuccess(boolean success);

        /**
         * 置顶 / 取消置顶的结果
         */
        void changeTopContentSuccess(boolean success, int isTop);

        /**
         * 发布（审核通过）的结果
         */
        void releaseContentSuccess(boolean success);
    }

    interface IDynamicManagerListPresenter {

        void getDynamicsByCircleId(String params);

        void releaseContent(String params);

        void disRecallContent(String params);

        /**
         * params are sent as a map of request parameters. isTop is not sent; it is only handed
         * back with the result.
         */
        void changeTop(Map<String, String> params, int isTop);
    }
}
