/*
 * Builds the URLs for behaviour log reporting plus two user actions, all starting from
 * OnAirConsts.publicUrl(). The pv and share logs add docType as the first query parameter with
 * '?'. The other log URLs carry no query string. Only querySpeakStatus and createReport append
 * faBuAppCode(). Each call builds a new string, so a changed base URL takes effect on the next
 * call.
 */
package com.evterio.qicaiyun.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * 行为日志上报接口地址
 */
public class Api {

    /**
     * 浏览日志，按内容类型上报
     */
    public static String addActionLogByPv(String docType) {
        // docType is appended as given, without URL encoding; e.g. docType "news" ends the URL
        // with "?docType=news".
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/log/v1/addActionLogByPv?docType=").append(docType).toString();
    }

    /**
     * 分享日志，按内容类型上报
     */
    public static String addActionLogByShare(String docType) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/log/v1/addActionLogByShare?docType=").append(docType).toString();
    }

    /**
     * 登录日志
     */
    public static String addActionLogByLogin() {
        // No query string or app code is added; any parameters this log needs travel with the
        // request itself.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/log/v1/addActionLogByLogin").toString();
    }

    /**
     * 评论日志
     */
    public static String addActionLogByComment() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/log/v1/addActionLogByComment").toString();
    }

    /**
     * 点赞日志
     */
    public static String addActionLogByLike() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/log/v1/addActionLogByLike").toString();
    }

    /**
     * 收藏日志
     */
    public static String addActionLogByKeep() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/log/v1/addActionLogByKeep").toString();
    }

    /**
     * 关注日志
     */
    public static String addActionLogByAttention() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/log/v1/addActionLogByAttention").toString();
    }

    /**
     * 推荐（邀请码）日志
     */
    public static String addActionLogByRecommend() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/log/v1/addActionLogByRecommend").toString();
    }

    /**
     * 频道停留日志：离开频道时上报在该频道停留的时长
     */
    public static String addActionLogByStay() {
        // The duration is not part of the URL, so it must travel in the request body or
        // parameters.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/log/v1/addActionLogByStay").toString();
    }

    /**
     * 查询当前用户是否被禁言
     */
    public static String querySpeakStatus() {
        // Unlike the log URLs, this one and createReport carry faBuAppCode() and use the fans and
        // toc paths rather than the log path.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/fans/v1/querySpeakStatus").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 举报内容
     */
    public static String createReport() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/createReport").append(OnAirConsts.faBuAppCode()).toString();
    }
}
