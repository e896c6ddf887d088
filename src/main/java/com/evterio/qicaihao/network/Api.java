/*
 * Builds the request URLs for this module. Every method except getH5Url starts from
 * OnAirConsts.publicUrl(), appends an endpoint path and then OnAirConsts.faBuAppCode(). Extra
 * values such as fansId, workMark and beCountIds are then added with '&' as further query
 * parameters. Nothing is cached: each call builds a fresh string.
 */
package com.evterio.qicaihao.network;

import com.evterio.base.onair.OnAirConsts;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 七彩号模块接口地址
 */
public class Api {

    /**
     * 提交七彩号申请资料
     */
    public static String uploadQCH() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/mp/v1/uploadQCH").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 七彩号列表（按条件、排序分页）
     */
    public static String queryColorfulList() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/mp/v1/queryColorfulList").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 用户关注的七彩号列表
     */
    public static String queryFollowColorfulList() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/mp/v1/queryFollowColorfulList").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 关注七彩号
     */
    public static String follow() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/mp/v1/follow").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 取消关注七彩号
     */
    public static String unfollow() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/mp/v1/unfollow").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 查询关注状态
     */
    public static String queryGZStatus() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/mp/v1/queryGZStatus").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 文稿词表（文章、小视频）
     */
    public static String queryMpWord() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/mp/v1/queryMpWord").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 创建文稿（提交或保存），作者为公共参数中的用户
     */
    public static String createCatalogue() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/mp/v1/createCatalogue").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 某个七彩号（用户）的文稿
     */
    public static String queryQCYListById(String fansId) {
        // fansId is appended exactly as given; the two-argument overload builds on this result.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/mp/v1/queryQCYListById").append(OnAirConsts.faBuAppCode())
                .append("&fansId=").append(fansId).toString();
    }

    /**
     * 某个七彩号某一词表（文章、小视频）下的文稿
     */
    public static String queryQCYListById(String fansId, String workMark) {
        // workMark is URL-encoded as UTF-8 because vocabulary names can be non-ASCII; e.g. "a b"
        // becomes "a+b". Every Java platform must support UTF-8, so the fallback to the raw text
        // is only there to satisfy the checked exception.
        String mark;
        try {
            mark = URLEncoder.encode(workMark, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            mark = workMark;
        }
        // Reuses the one-argument overload so the base, app code and fansId stay identical, then
        // adds the encoded workMark.
        return new StringBuilder(queryQCYListById(fansId)).append("&workMark=").append(mark).toString();
    }

    /**
     * 七彩号内容浏览量，调用方在末尾拼接docid
     */
    public static String getQiCaiPv() {
        // The URL ends at "beCountIds=", so whatever the caller appends becomes that parameter's
        // value with no further encoding.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryPvUvNumBatch").append(OnAirConsts.faBuAppCode()).append("&beCountIds=").toString();
    }

    /**
     * H5详情地址，调用方在末尾拼接docid
     */
    public static String getH5Url() {
        // Unlike the API URLs, this one uses the H5 host and the fixed company and product ids
        // instead of publicUrl() and faBuAppCode(), and it ends at "docid=".
        return new StringBuilder(OnAirConsts.H5_HOST).append("pages/details/details.html?companyId=").append(OnAirConsts.COMPANY_ID)
                .append("&productId=").append(OnAirConsts.PRODUCT_ID).append("&docid=").toString();
    }
}
