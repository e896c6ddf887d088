/*
 * Builds endpoint urls for circle features. Each static method appends a fixed path under api/xy
 * to OnAirConsts.publicUrl() and then appends OnAirConsts.faBuAppCode(). Because the url is
 * rebuilt on every call, it always reflects the current base values. Circle and membership paths
 * sit under circle/v1, dynamics under actions/v1, follow status under fans/v2, and labels and
 * posts under app/v1.
 */
package com.evterio.seedingmaster.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * 圈子模块接口地址（圈子、圈子成员、圈子动态、主播标签与帖子）
 */
public class Api {

    /**
     * 全部圈子，按关键字（keyWord 字段、keyValue 值）搜索，分页
     */
    public static String queryAllCircle() {
        // The path has no leading slash, so the url is well formed only if publicUrl() ends with
        // one. Whatever faBuAppCode() returns is appended directly after the path, with nothing in
        // between.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/circle/v1/queryAllCircle").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 用户加入的圈子（我的圈子）
     */
    public static String getCirclesByFansId() {
        // Same pattern as queryAllCircle; only the path segment changes.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/circle/v1/getCirclesByFansId").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 按 id 查询圈子
     */
    public static String getCircleById() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/circle/v1/getCircleById").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 圈子成员列表
     */
    public static String listCircleMember() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/circle/v1/listCircleMember").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 申请加入圈子
     */
    public static String applyCircleMember() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/circle/v1/applyCircleMember").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 退出圈子
     */
    public static String exitCircleMember() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/circle/v1/exitCircleMember").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 用户在圈子里的成员状态与发言状态
     */
    public static String queryCircleSpeakStatus() {
        // One call returns both the membership and the speak status; the circle page presenter
        // reads isMember and speakStatus from its data.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/circle/v1/queryCircleSpeakStatus").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 推荐动态（各圈子的动态，按发布时间）
     */
    public static String getDynamicsByCompanyGroup() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/actions/v1/getDynamicsByCompanyGroup").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 一个圈子的动态（置顶在前，再按发布时间）
     */
    public static String getDynamicsOfCircleByOrder() {
        // Unlike getDynamicsByCompanyGroup, this covers a single circle; the presenter posts the
        // caller's JSON body to it unchanged.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/actions/v1/getDynamicsOfCircleByOrder").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 动态详情
     */
    public static String queryContentByDocId() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/actions/v1/queryContentByDocId").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 是否已关注某用户
     */
    public static String queryColorfulFansAttentionStatus() {
        // This is the only endpoint here under fans/v2; all the others are v1.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/fans/v2/queryColorfulFansAttentionStatus").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 某类标签（如主播）分页
     */
    public static String queryModuleLabel4Page() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v1/queryModuleLabel4Page").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 帖子分页（按类型或标签）
     */
    public static String queryPost4page() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v1/queryPost4page").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 某个模块的信息及其帖子
     */
    public static String queryPostByModelId() {
        // The path spells queryPostByModuleId, which differs from the method name, so search by
        // the path text when matching server routes.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v1/queryPostByModuleId").append(OnAirConsts.faBuAppCode()).toString();
    }
}
