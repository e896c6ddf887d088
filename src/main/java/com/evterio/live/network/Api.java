/*
 * Builds the live module's endpoint URLs as new strings on each call. Most methods join
 * OnAirConsts.publicUrl(), a path, and whatever faBuAppCode() returns. A few methods instead take
 * a company id to build a company-specific app code, append an extra query value, or use a
 * different host. Because each call rebuilds its string, it picks up whatever those OnAirConsts
 * methods return at that moment.
 */
package com.evterio.live.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * 直播模块接口地址
 */
public class Api {

    /**
     * 直播间详情
     */
    public static String getRoomDetails() {
        // The path has no leading slash, and the faBuAppCode() result is joined straight after the
        // path with no separator added here.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getRoomDetails").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 直播间实时信息（在线人数、状态）
     */
    public static String getRoomInfo() {
        // Same pattern as getRoomDetails with a different path; the room is not part of the URL.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getRoomInfo").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 直播间点赞数
     */
    public static String getSupportNum() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getSupportNum").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 直播间点赞
     */
    public static String createSupport() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/createSupport").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 主播信息
     */
    public static String getFansInfo() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getFansInfo").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 直播统计（浏览、点赞）
     */
    public static String getLiveStatsInfo() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getLiveStatsInfo").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 关注主播
     */
    public static String createFollow() {
        // Follow and unfollow differ only in the path segment; who to follow is not part of the
        // URL.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/createFollow").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 取消关注主播
     */
    public static String cancelFollow() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/cancelFollow").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 是否关注了七彩号（主播）
     */
    public static String queryColorfulFansAttentionStatus() {
        // This is the only path under fans/v2; the rest of the class uses live/v1 or toc/v1.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/fans/v2/queryColorfulFansAttentionStatus").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 直播间的评论（聊天）
     */
    public static String getComments(String roomId) {
        // roomId is appended after "&roomId=" without URL encoding, so the app-code part before it
        // has to have started the query. For example, room 42 gives ...getComments<app
        // code>&roomId=42.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getComments").append(OnAirConsts.faBuAppCode()).append("&roomId=").append(roomId).toString();
    }

    /**
     * 直播间公告
     */
    public static String getRoomNotice(String companyId) {
        // Uses the two-argument faBuAppCode with the company and its product id, so the app code
        // follows the given company rather than the no-argument form used elsewhere.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getRoomNotice").append(OnAirConsts.faBuAppCode(companyId, OnAirConsts.getProductId(companyId))).toString();
    }

    /**
     * 直播间H5分享页，调用方在末尾拼接直播间id
     */
    public static String getH5LiveUrl(String companyId) {
        // Built on H5_HOST rather than publicUrl(). The string ends with "&liveRoomId=", so the
        // caller appends the room id. For example, company c1 gives
        // ...live.html?companyId=c1&productId=<product id of c1>&liveRoomId=.
        return new StringBuilder(OnAirConsts.H5_HOST).append("pages/live/live.html?companyId=").append(companyId)
                .append("&productId=").append(OnAirConsts.getProductId(companyId)).append("&liveRoomId=").toString();
    }

    /**
     * 音频栏目（专辑）下的节目
     */
    public static String getWordMarkDocList() {
        // This path and queryPvUvNumBatch use toc/v1 instead of live/v1.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryWordMarkDocList").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 批量查询浏览量
     */
    public static String queryPvUvNumBatch() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryPvUvNumBatch").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 栏目（节目）留言板
     */
    public static String getStoryMessageBoard() {
        // Uses COMMENT_HOST and puts pathCommonParam() before the path, and it appends no
        // faBuAppCode() result.
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append(OnAirConsts.pathCommonParam()).append("/v1/comment/queryStoryMessageBoard").toString();
    }

    /**
     * 机构直播间聊天列表第一行的公告（id 为机构）
     */
    public static String getChatNotice(String id) {
        // Same pattern as getComments, but the id is appended as "&id=" without encoding;
        // NoticePresenter passes its roomId here.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getChatNotice").append(OnAirConsts.faBuAppCode()).append("&id=").append(id).toString();
    }

    /**
     * 发表直播间评论（聊天、弹幕）
     */
    public static String createComment() {
        // CommentPresenter posts the comment JSON to this URL, so the comment content travels in
        // the body.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/createComment").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 直播间推荐的商品
     */
    public static String queryCommodity(String companyId) {
        // Uses the same company-specific app code as getRoomNotice; HotGoodsPresenter passes its
        // goodsNum in as the company id.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/queryCommodity").append(OnAirConsts.faBuAppCode(companyId, OnAirConsts.getProductId(companyId))).toString();
    }

    /**
     * 主播自己的商品
     */
    public static String getMyCommoditys() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getMyCommoditys").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 按直播状态分页的直播间
     */
    public static String getLiveRooms() {
        // LiveListPresenter requests this URL with status, currentPage and pageNum as parameters.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getLiveRooms").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 按条件分页查询直播间（机构、主播）
     */
    public static String queryLivePage() {
        // LiveListPresenter posts a JSON body here, so the query conditions travel in the body,
        // not in the URL.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/queryLivePage").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 直播间的精彩回顾
     */
    public static String getReview() {
        // The room, sort and paging values come from VideoPreviewPresenter's parameters, not from
        // this URL.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getReview").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 主播的直播间（查询）
     */
    public static String getCheckRoom() {
        // No room id is added; CreateLiveRoomPresenter calls this with only the token header.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getCheckRoom").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 主播创建直播间
     */
    public static String createRoom() {
        // The room name travels in the JSON body posted by CreateLiveRoomPresenter.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/createRoom").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 主播结束直播
     */
    public static String endLive() {
        // AnchorPresenter calls this and the two mute URLs below with the token header; the room
        // or fansId goes in the parameters.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/endLive").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 主播禁言观众
     */
    public static String forbiddenFans() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/forbiddenFans").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 主播解除观众禁言
     */
    public static String relieveForbiddenFans() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/relieveForbiddenFans").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 主播直播间里被禁言的观众
     */
    public static String queryForbiddenFans() {
        // Takes no arguments, like the other anchor URLs, so any room or paging values must come
        // from the request parameters.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/queryForbiddenFans").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 主播直播间的送礼排行
     */
    public static String getRankingList() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getRankingList").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 主播直播间正在观看的观众
     */
    public static String getWatchers() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/live/v1/getWatchers").append(OnAirConsts.faBuAppCode()).toString();
    }
}
