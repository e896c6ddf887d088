/*
 * Static builders for this module's request URLs. Each call starts from OnAirConsts.publicUrl(),
 * appends an endpoint path and the app-code part from OnAirConsts.faBuAppCode(), and some add a
 * pageType parameter. Nothing is cached, so every call reads the current base and code.
 */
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
        // pageType is appended as is after "&pageType=". It is not encoded, so callers pass a
        // URL-ready value, and a null becomes the text null.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/ugc/v1/createCatalogue").append(OnAirConsts.faBuAppCode())
                .append("&pageType=").append(pageType).toString();
    }

    /**
     * 发布APP帖子
     */
    public static String createAppPost() {
        // No pageType here: only the base, the path and the default app code.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/createAppPost").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 在圈子里发布动态（圈子所属公司）
     */
    public static String createActions(String companyId) {
        // Unlike the others, the app code is built for the given company, and the same companyId
        // also selects the product id passed with it.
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

    /**
     * 发布 UGC 所用的服务端用户 id（按栏目 pageType、活动 actionId）
     */
    public static String queryToBUerId(String pageType) {
        // Same shape as the other pageType builders: base, path, app code, then the pageType
        // parameter.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/ugc/v1/queryToBUserId").append(OnAirConsts.faBuAppCode())
                .append("&pageType=").append(pageType).toString();
    }

    /**
     * 栏目 pageType 的 UGC 列表（按 workMark、可按话题 topicId），分页
     */
    public static String queryContentList(String pageType) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/ugc/v1/queryContentList").append(OnAirConsts.faBuAppCode())
                .append("&pageType=").append(pageType).toString();
    }

    /**
     * 当前用户发布的 UGC，分页
     */
    public static String queryByUserIdUGC() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/ugc/v1/queryByUserIdUGC").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 按 id 查询一条 UGC
     */
    public static String queryCatalogueById() {
        // The URL carries no id, so the item to fetch has to be given elsewhere in the request.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/ugc/v1/queryCatalogueById").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 批量查询点赞数（beCountIds 以逗号分隔）
     */
    public static String querySupportNumBatch() {
        // The URL holds no ids; the comma-separated beCountIds are sent with the request, not
        // here.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/ugc/v1/querySupportNumBatch").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 栏目 pageType 的话题，分页（可按分类、关键字）
     */
    public static String queryTopicPage(String pageType) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/ugc/v1/queryTopicPage").append(OnAirConsts.faBuAppCode())
                .append("&pageType=").append(pageType).toString();
    }

    /**
     * 话题详情（id）
     */
    public static String queryTopicDetail(String pageType) {
        // Takes only pageType; the topic id is not part of the URL.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/ugc/v1/queryTopicDetail").append(OnAirConsts.faBuAppCode())
                .append("&pageType=").append(pageType).toString();
    }

    /**
     * 话题浏览量加一（beCountId 为话题 id）
     */
    public static String queryTopicPv(String pageType) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/ugc/v1/queryTopicPv").append(OnAirConsts.faBuAppCode())
                .append("&pageType=").append(pageType).toString();
    }

    /**
     * 话题分类
     */
    public static String queryTopicClassifyList() {
        // Takes no argument, so for a given base and app code it returns the same URL on every
        // call.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/ugc/v1/queryTopicClassifyList").append(OnAirConsts.faBuAppCode()).toString();
    }
}
