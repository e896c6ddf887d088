package com.evterio.ugc.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * UGC模块接口地址（发布帖子、动态、爆料、反馈、评价）
 */
public class Api {

    /**
     * 发布爆料（UGC），pageType 为发布入口所属的页面类型
     */
    public static String getCreateCatalogue(String pageType) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/ugc/v1/createCatalogue").append(OnAirConsts.faBuAppCode())
                .append("&pageType=").append(pageType).toString();
    }

    /**
     * 发布APP帖子
     */
    public static String createAppPost() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/createAppPost").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 在圈子里发布动态（圈子所属公司）
     */
    public static String createActions(String companyId) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/actions/v1/createActions")
                .append(OnAirConsts.faBuAppCode(companyId, OnAirConsts.getProductId(companyId))).toString();
    }

    /**
     * 意见反馈
     */
    public static String createFeedBack() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/createFeedBack").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 评价已完成的需求（需求点单）
     */
    public static String appraiseDemands() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/demand/v1/appraiseDemands").append(OnAirConsts.faBuAppCode()).toString();
    }
}
