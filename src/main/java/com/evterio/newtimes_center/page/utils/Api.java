/*
 * Builds the endpoint URLs for the centre pages. Each one is OnAirConsts.publicUrl() plus the
 * endpoint path plus the centre parameters. The parameters come from the company and product ids
 * in SpManager, formatted by OnAirConsts.faBuAppCode. The activity H5 page starts from
 * OnAirConsts.H5_HOST instead. All methods are static, and the preferences are read on every call.
 */
package com.evterio.newtimes_center.page.utils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;

/**
 * 新时代文明实践中心接口地址。公共参数用当前打开的中心（SP 中的 NEW_TIMES_CENTER_COMPANYID、
 * NEW_TIMES_CENTER_PRODUCTID）。
 */
public class Api {

    /**
     * The ids are read fresh on each call, so opening a different centre changes every URL built
     * afterwards, with no cache to clear.
     */
    private static String centerParams() {
        String companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        return OnAirConsts.faBuAppCode(companyId, productId);
    }

    /**
     * For example, queryMyTeams() gives publicUrl() + "api/xy/volunteer/v1/queryMyTeams" +
     * centerParams(). Paths carry no leading slash, so they are appended directly to publicUrl().
     */
    private static String url(String path) {
        return new StringBuilder(OnAirConsts.publicUrl()).append(path).append(centerParams()).toString();
    }

    /**
     * 栏目名称（文明随拍投稿栏目）
     */
    public static String queryToSourceName() {
        return url("api/xy/toc/v1/queryToSourceName");
    }

    /**
     * 中心概况
     */
    public static String queryCenterIntroduction() {
        return url("api/xy/practice/v1/queryCenterIntroduction");
    }

    /**
     * 志愿组织的分类
     */
    public static String queryTeamSorts() {
        return url("api/xy/volunteer/v1/queryTeamSorts");
    }

    /**
     * 某一类（place 实践所、station 实践站、service 服务类型）的分类列表
     */
    public static String getTeamSorts() {
        return url("api/xy/volunteer/v1/getTeamSorts");
    }

    /**
     * 志愿队伍列表（按分类筛选或按名称搜索，分页）
     */
    public static String queryVolunteerTeam() {
        return url("api/xy/volunteer/v1/queryVolunteerTeam");
    }

    /**
     * 队伍详情
     */
    public static String queryVolunteerTeamById() {
        return url("api/xy/volunteer/v1/queryVolunteerTeamById");
    }

    /**
     * 队伍成员（分页）
     */
    public static String queryTeamMembers() {
        return url("api/xy/volunteer/v1/queryTeamMembers");
    }

    /**
     * 申请加入队伍
     */
    public static String applyJoinTeam() {
        return url("api/xy/volunteer/v1/applyJoinTeam");
    }

    /**
     * 退出队伍
     */
    public static String exitTeam() {
        return url("api/xy/volunteer/v1/exitTeam");
    }

    /**
     * 我加入的队伍（分页）
     */
    public static String queryMyTeams() {
        return url("api/xy/volunteer/v1/queryMyTeams");
    }

    /**
     * 注册志愿者
     */
    public static String applyVolunteer() {
        return url("api/xy/volunteer/v1/applyVolunteer");
    }

    /**
     * 用户在本中心的志愿者状态
     */
    public static String queryVolunteerByFansId() {
        return url("api/xy/volunteer/v1/queryVolunteerByFansId");
    }

    /**
     * 用户的志愿者信息（所属单位、积分、服务时长）
     */
    public static String queryFansById() {
        return url("api/xy/volunteer/v1/queryFansById");
    }

    /**
     * 志愿者积分排行（分页）
     */
    public static String queryVolunteerRanking() {
        return url("api/xy/volunteer/v1/queryVolunteerRanking");
    }

    /**
     * 活动招募列表（分页）
     */
    public static String queryActivityList() {
        return url("api/xy/activity/v1/queryActivityList");
    }

    /**
     * 我的活动：type 为 apply（已报名）或 join（已参加），分页
     */
    public static String queryMyActivity() {
        return url("api/xy/activity/v1/queryMyActivity");
    }

    /**
     * 活动详情页（H5，带 ys_type=YS_XY_ACTIVITY，由活动页容器打开）
     */
    public static String getActivityH5Url(String activityId) {
        // The id and ys_type are appended with "&" after the centre parameters, so centerParams()
        // must stay the first part of the query here.
        return new StringBuilder(OnAirConsts.H5_HOST).append("activity/detail").append(centerParams())
                .append("&id=").append(activityId).append("&ys_type=YS_XY_ACTIVITY").toString();
    }

    /**
     * 提交需求点单
     */
    public static String createDemands() {
        return url("api/xy/demand/v1/createDemands");
    }

    /**
     * 需求点单列表（按 conditionParam 筛选，分页）
     */
    public static String queryDemands() {
        return url("api/xy/demand/v1/queryDemands");
    }

    /**
     * 需求点单详情
     */
    public static String queryDemandsById() {
        return url("api/xy/demand/v1/queryDemandsById");
    }

    /**
     * 派给我的需求点单（分页）
     */
    public static String getMyDispatch() {
        return url("api/xy/demand/v1/getMyDispatch");
    }

    /**
     * 派给我且待认领的点单数
     */
    public static String getMyDispatchCount() {
        return url("api/xy/demand/v1/getMyDispatchCount");
    }

    /**
     * 认领（type 0）或完成（type 1）派给我的点单
     */
    public static String dealDemands() {
        return url("api/xy/demand/v1/dealDemands");
    }
}
