/*
 * Builds the full URL for each user-center endpoint on every call, so the result follows the
 * current values from OnAirConsts. Most endpoints go through publicPath, which puts the relative
 * path between the public base URL and the app-code suffix. deleteComment instead uses the comment
 * host, then the common path parameter, then the path. No method keeps state or makes a request;
 * callers such as ModifyApi and MyNoticesActivity pass these URLs to the HTTP manager.
 */
package com.evterio.usercenter.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * 用户中心接口地址
 */
public class Api {

    /**
     * 删除自己的评论
     */
    public static String deleteComment() {
        // Unlike the other endpoints, the common parameter goes before the path here, not after
        // it.
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append(OnAirConsts.pathCommonParam()).append("/v1/comment/deleteComment").toString();
    }

    /**
     * 删除（移入回收站）自己发布的动态
     */
    public static String trashContent() {
        // Produces the same shape as publicPath: base URL, path, then app-code suffix.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/content/v1/trashContent").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * The path is appended as given, with no separator added, so the base from publicUrl() must
     * end where a path can follow. For example, "api/xy/fans/v1/login" yields publicUrl() followed
     * by that path and then faBuAppCode().
     */
    private static String publicPath(String path) {
        return new StringBuilder(OnAirConsts.publicUrl()).append(path).append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 获取短信验证码
     */
    public static String getYzm() {
        return publicPath("api/xy/fans/v1/getYzm");
    }

    /**
     * 账号密码登录、第三方平台登录
     */
    public static String login() {
        return publicPath("api/xy/fans/v1/login");
    }

    /**
     * 手机验证码登录
     */
    public static String loginFansByPhoneCode() {
        return publicPath("api/xy/fans/v1/loginFansByPhoneCode");
    }

    /**
     * 注册（第三方登录后绑定手机号）
     */
    public static String regist() {
        return publicPath("api/xy/fans/v1/regist");
    }

    /**
     * 用户信息
     */
    public static String queryFansById() {
        return publicPath("api/xy/fans/v1/queryFansById");
    }

    /**
     * 修改用户信息
     */
    public static String updateInfo() {
        // ModifyApi.modifyUserInfo posts here with the token header and one changed field.
        return publicPath("api/xy/fans/v1/updateInfo");
    }

    /**
     * 绑定第三方平台
     */
    public static String bindThirdPlatform() {
        return publicPath("api/xy/fans/v1/bindThirdPlatform");
    }

    /**
     * 解绑第三方平台
     */
    public static String unbindThirdPlatform() {
        return publicPath("api/xy/fans/v1/unbindThirdPlatform");
    }

    /**
     * 用户（七彩号）详情：获赞、粉丝、内容数
     */
    public static String queryColorfulFansDetail() {
        return publicPath("api/xy/fans/v2/queryColorfulFansDetail");
    }

    /**
     * 关注七彩号
     */
    public static String attention() {
        return publicPath("api/xy/fans/v2/attention");
    }

    /**
     * 取消关注七彩号
     */
    public static String unsubscribe() {
        return publicPath("api/xy/fans/v2/unsubscribe");
    }

    /**
     * 我关注的七彩号
     */
    public static String queryAttentionBloggerList() {
        return publicPath("api/xy/fans/v2/queryAttentionBloggerList");
    }

    /**
     * 我关注的栏目
     */
    public static String queryAttentionColumnList() {
        return publicPath("api/xy/fans/v2/queryAttentionColumnList");
    }

    /**
     * 用户加入（管理）的圈子
     */
    public static String getCirclesByFansId() {
        return publicPath("api/xy/circle/v1/getCirclesByFansId");
    }

    /**
     * 收到的圈子邀请数（消息角标）
     */
    public static String countInvitesByMemberId() {
        return publicPath("api/xy/circle/v1/countInvitesByMemberId");
    }

    /**
     * 收到的圈子邀请
     */
    public static String queryInvitesByMemberId() {
        // MyNoticesActivity calls this with memberId, currentPage and pageNum and reads
        // data.results and data.totalRecord from the reply.
        return publicPath("api/xy/circle/v1/queryInvitesByMemberId");
    }

    /**
     * 所管理圈子的待审核数（圈子管理角标）
     */
    public static String countAllCirclesInfoNumByMemberId() {
        return publicPath("api/xy/circle/v1/countAllCirclesInfoNumByMemberId");
    }

    /**
     * 注销账号（验证码确认）
     */
    public static String logOff() {
        return publicPath("api/xy/fans/v1/logOff");
    }

    /**
     * 圈子待审核的动态数、评论数、成员申请数（圈子功能管理）
     */
    public static String queryUntreatedDynamicCount() {
        return publicPath("api/xy/circle/v1/queryUntreatedDynamicCount");
    }

    public static String queryUntreatedCommentsCount() {
        return publicPath("api/xy/circle/v1/queryUntreatedCommentsCount");
    }

    public static String queryUntreatedMemberCount() {
        return publicPath("api/xy/circle/v1/queryUntreatedMemberCount");
    }

    /**
     * 圈子的动态（待审核 / 已发布，分页）
     */
    public static String getDynamicsByCircleId() {
        return publicPath("api/xy/circle/v1/getDynamicsByCircleId");
    }

    /**
     * 发布（审核通过）圈子动态
     */
    public static String releaseContent() {
        return publicPath("api/xy/circle/v1/releaseContent");
    }

    /**
     * 撤回已发布的圈子动态
     */
    public static String disRecallContent() {
        return publicPath("api/xy/circle/v1/disRecallContent");
    }

    /**
     * 置顶 / 取消置顶圈子动态
     */
    public static String changeTopContent() {
        return publicPath("api/xy/circle/v1/changeTopContent");
    }

    /**
     * 圈子待审核的评论、审核一条评论
     */
    public static String queryUntreatedComments() {
        return publicPath("api/xy/circle/v1/queryUntreatedComments");
    }

    public static String auditComment() {
        return publicPath("api/xy/circle/v1/auditComment");
    }

    /**
     * 圈子待审核的加入申请、审核一条申请
     */
    public static String queryUntreatedMembers() {
        return publicPath("api/xy/circle/v1/queryUntreatedMembers");
    }

    public static String auditMember() {
        return publicPath("api/xy/circle/v1/auditMember");
    }
}
