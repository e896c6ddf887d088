/*
 * Contract for the circle dynamics page. The view interface lists the callbacks the presenter
 * reports into, and the presenter interface lists the requests the page can start. Most presenter
 * methods take a ready-made JSON body string built by the caller; only getCircleDetails and
 * querySpeakStatus take a bare circle id.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子动态页的 View 与 Presenter 约定
 */
public class CircleDynamicsConstant {

    public interface CircleDynamicView extends BaseView {

        /**
         * 圈子信息，查询失败时为 null
         */
        void queryCircleDetailsSuccess(CircleListInfo circleDetails);

        /**
         * @param canSpeak    是否显示发布按钮（已加入圈子）
         * @param isLogin     是否显示"加入"（未登录或未加入圈子）
         * @param speakStatus 发言状态，0 为被禁言
         */
        void querySpeakStatusSuccess(boolean canSpeak, boolean isLogin, int speakStatus);

        /**
         * 圈子成员，查询失败时为 null
         */
        void queryMastersSuccess(List<MemberModel> data);

        /**
         * 一页动态，没有数据时为 null
         */
        void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicInfoArrayList);

        /**
         * @param status 0 为加入成功
         */
        void queryApplyCircleMemberSuccess(int status);

        /**
         * @param status 0 为退出成功
         */
        void exitCircleMemberSuccess(int status);
    }

    /**
     * Package-private, so only classes in this package can implement it or refer to it by type.
     */
    interface ICircleDynamicsPresenter {

        void getCircleDetails(String circleId);

        void querySpeakStatus(String circleId);

        void listCircleMember(String params);

        void getDynamicsOfCircleByOrder(String params);

        void applyCircleMember(String params);

        void exitCircleMember(String params);
    }
}
