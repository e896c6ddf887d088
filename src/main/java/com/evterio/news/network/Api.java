/*
 * Builds the request URLs of the news module as strings; no request is sent here. Most methods
 * join OnAirConsts.publicUrl(), a fixed path and OnAirConsts.faBuAppCode(). Methods that take
 * companyId and productId pass them to the two-argument faBuAppCode. getYunnanModelsData,
 * getContentByZtId and getYunnanLiveData take only companyId and derive productId from it through
 * OnAirConsts.getProductId. A new StringBuilder is used on every call and nothing is cached.
 * queryStatisticNum uses COMMENT_HOST and getH5Url uses H5_HOST, and several methods return URLs
 * that end in an open parameter the caller must complete.
 */
package com.evterio.news.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * 新闻模块接口地址
 */
public class Api {

    /**
     * 用户订阅的栏目（首页频道）
     */
    public static String getSubscribe() {
        // Pattern shared by the plain endpoints: base, then path, then app code. The path has no
        // leading slash, so the base from publicUrl() must end with one for the URL to be well
        // formed.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/getSubscribe").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 频道编辑：用户栏目和其它栏目
     */
    public static String getUpdateInfo() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/getUpdateInfo").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 保存用户订阅的栏目
     */
    public static String updateSubscribe() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/updateSubscribe").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 全部可订阅栏目
     */
    public static String getAllSubscribeColumn() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/getAllSubscribeColumn").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 页面的模块配置
     */
    public static String getModelsConfig(String companyId, String productId) {
        // The two-argument faBuAppCode puts the given company and product into the URL instead of
        // what the no-argument form supplies. The v2 path differs from the v1 endpoints only in
        // its segment.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v2/queryModelsConfig").append(OnAirConsts.faBuAppCode(companyId, productId)).toString();
    }

    /**
     * 页面的模块数据
     */
    public static String getDatas(String companyId, String productId) {
        // Built exactly like getModelsConfig, on the v2 queryDatas path; only the path segment
        // differs.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v2/queryDatas").append(OnAirConsts.faBuAppCode(companyId, productId)).toString();
    }

    /**
     * 云南（默认公司）及七彩号页面的模块配置
     */
    public static String getModelsConfigByYunnan() {
        // Despite the page it serves, no company id enters this URL; the no-argument faBuAppCode
        // is used, as in getDatasYunnan.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v2/queryYunnanModelsConfig").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 云南（默认公司）及七彩号页面的模块数据
     */
    public static String getDatasYunnan() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v2/queryYunnanDatas").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 直播页面的模块配置
     */
    public static String getModelsConfigByZhiBo() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v2/queryZhiBoModelsConfig").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 批量查询浏览量
     */
    public static String queryPvUvNumBatch() {
        // Same path as getQiCaiPv and getLivePv, but this variant appends no beCountIds parameter.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryPvUvNumBatch").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 查询单条内容的浏览量
     */
    public static String queryPvUv() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryPvUv").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 七彩号内容浏览量，调用方在末尾拼接docid
     */
    public static String getQiCaiPv() {
        // Ends in "&beCountIds=" with an empty value. For example, appending "123" gives base +
        // path + app code + "&beCountIds=123"; with nothing appended, the parameter is sent empty.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryPvUvNumBatch").append(OnAirConsts.faBuAppCode()).append("&beCountIds=").toString();
    }

    /**
     * 直播间浏览量
     */
    public static String getLivePv(String liveId) {
        // Completes the getQiCaiPv form with liveId. StringBuilder.append writes a null String as
        // the text "null", so a null liveId ends up in the URL as that word.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryPvUvNumBatch").append(OnAirConsts.faBuAppCode()).append("&beCountIds=").append(liveId).toString();
    }

    /**
     * 查询评论、点赞、收藏数
     */
    public static String queryStatisticNum() {
        // The only builder here based on the COMMENT_HOST constant instead of publicUrl(); the app
        // code is still appended the usual way.
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append("api/statistic/v1/queryStatisticNum").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 热搜词
     */
    public static String getTopContent() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryTopContent").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 某地区（调用方拼接"&companyId=…"）的电视、广播频道
     */
    public static String queryHorTv() {
        // Lives under api/xy/tv rather than toc. Any parameter a caller adds must start with '&',
        // since the app code already precedes it.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/tv/v1/queryTvRooms").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 地区（公司）列表
     */
    public static String queryRegion() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryRegion").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 搜索
     */
    public static String search() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/search").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 按直播状态搜索直播间
     */
    public static String searchLiveRoomByLiveStatus() {
        // This and the following live endpoints share the api/xy/live/v1 prefix and the
        // no-argument app code.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/searchLiveRoomByLiveStatus").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 按直播状态查询直播间
     */
    public static String queryLiveRoomByLiveStatus() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/queryLiveRoomByLiveStatus").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 按公司标签查询直播间
     */
    public static String queryLiveRoomByCompanyLabelId() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/queryLiveRoomByCompanyLabelId").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 公司标签
     */
    public static String queryCompanyLabel() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/queryCompanyLabel").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 即将直播
     */
    public static String queryWaitLiveRoom() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/queryWaitLiveRoom").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 直播间详情
     */
    public static String getRoomDetails() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getRoomDetails").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 直播详情
     */
    public static String getLiveById() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getLiveById").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 专题详情
     */
    public static String getTopicContent() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryTopicContent").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 内容详情
     */
    public static String queryContentByDocId() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/content/v1/queryContentByDocId").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 内容的评论、点赞数
     */
    public static String queryContentNum() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryContentNum").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 文章是否禁止评论
     */
    public static String queryArticleIsNoComment() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryArticleIsNoComment").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 七彩号（作者）详情
     */
    public static String queryColorfulFansDetail() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/fans/v2/queryColorfulFansDetail").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 是否关注了七彩号（作者）
     */
    public static String queryColorfulFansAttentionStatus() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/fans/v2/queryColorfulFansAttentionStatus").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 相关推荐
     */
    public static String queryRecommend(String companyId, String productId) {
        // Uses the caller's company and product, like getModelsConfig, so recommendations can
        // target a company other than the one faBuAppCode() would give.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryRecommend").append(OnAirConsts.faBuAppCode(companyId, productId)).toString();
    }

    /**
     * 文章语音播报
     */
    public static String broadcastContent() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/broadcastContent").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 是否收藏
     */
    public static String isFocus() {
        // isFocus, addFocus and cancelFocus all use the app/v1 follow paths with the no-argument
        // app code.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v1/checkFollow").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 收藏
     */
    public static String addFocus() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v1/createFollowByApp").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 取消收藏
     */
    public static String cancelFocus() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v1/cancelFollowByApp").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 栏目分类数据
     */
    public static String getColumnSortData() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryColumnSortData").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 专题（专栏）下的文章
     */
    public static String querySpecialDocList(String companyId, String productId) {
        // querySpecialDocList, querySubSpecialDocList and queryReleaseContent all take the same
        // companyId/productId pair and differ only in path.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/querySpecialDocList").append(OnAirConsts.faBuAppCode(companyId, productId)).toString();
    }

    /**
     * 子专题下的文章
     */
    public static String querySubSpecialDocList(String companyId, String productId) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/querySubSpecialDocList").append(OnAirConsts.faBuAppCode(companyId, productId)).toString();
    }

    /**
     * 已发布的内容
     */
    public static String queryReleaseContent(String companyId, String productId) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryReleaseContent").append(OnAirConsts.faBuAppCode(companyId, productId)).toString();
    }

    /**
     * 联播：模块（专题）列表
     */
    public static String getYunnanModelsConfig() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryYunnanModules").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 联播：模块数据
     */
    public static String getYunnanModelsData(String companyId) {
        // productId is not a parameter; it is looked up from companyId, so both values in the app
        // code come from one company id.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryYunnanModuleDatas").append(OnAirConsts.faBuAppCode(companyId, OnAirConsts.getProductId(companyId))).toString();
    }

    /**
     * 联播：专题下的内容
     */
    public static String getContentByZtId(String companyId) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryContentByZtId").append(OnAirConsts.faBuAppCode(companyId, OnAirConsts.getProductId(companyId))).toString();
    }

    public static String getContentByZtId(String ztid, String companyId) {
        // Arguments are (ztid, companyId). For example, getContentByZtId("z1", "c1") equals
        // getContentByZtId("c1") + "&ztid=z1". Swapping the two Strings still compiles, so check
        // the order at call sites.
        return new StringBuilder(getContentByZtId(companyId)).append("&ztid=").append(ztid).toString();
    }

    /**
     * 联播：直播流
     */
    public static String getYunnanLiveData(String companyId) {
        // Derives productId from companyId, the same way as getYunnanModelsData.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/queryYunnanLiveData").append(OnAirConsts.faBuAppCode(companyId, OnAirConsts.getProductId(companyId))).toString();
    }

    public static String getYunnanLiveData(String labelId, String companyId) {
        // Arguments are (labelId, companyId). The result is getYunnanLiveData(companyId) +
        // "&labelId=" + labelId, so swapping the two Strings changes the URL without any compile
        // error.
        return new StringBuilder(getYunnanLiveData(companyId)).append("&labelId=").append(labelId).toString();
    }

    /**
     * H5详情地址，调用方在末尾拼接docid
     */
    public static String getH5Url() {
        // Uses neither publicUrl() nor faBuAppCode(). The host is H5_HOST, and the company and
        // product are the fixed COMPANY_ID and PRODUCT_ID constants, so the link ignores any
        // company chosen at run time. It ends in "&docid=" for the caller to complete.
        return new StringBuilder(OnAirConsts.H5_HOST).append("pages/details/details.html?companyId=").append(OnAirConsts.COMPANY_ID)
                .append("&productId=").append(OnAirConsts.PRODUCT_ID).append("&docid=").toString();
    }

    /**
     * 便民服务标签
     */
    public static String queryAppLabel4page() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryAppLabel4page").append(OnAirConsts.faBuAppCode()).toString();
    }
}
