package com.evterio.base.service.log;

/**
 * 行为日志服务：把用户行为上报到日志接口
 */
public interface ILog {

    /**
     * 浏览
     */
    void addActionLogByPv(StatisticsInfo statisticsInfo);

    /**
     * 分享
     */
    void addActionLogByShare(StatisticsInfo statisticsInfo);

    /**
     * 登录
     */
    void addActionLogByLogin(StatisticsInfo statisticsInfo);

    /**
     * 评论
     */
    void addActionLogByComment(StatisticsInfo statisticsInfo);

    /**
     * 点赞
     */
    void addActionLogByLike(StatisticsInfo statisticsInfo);

    /**
     * 收藏
     */
    void addActionLogByKeep(StatisticsInfo statisticsInfo);

    /**
     * 关注
     */
    void addActionLogByAttention(StatisticsInfo statisticsInfo);

    /**
     * 推荐（邀请码）
     */
    void addActionLogByRecommend(String shareCode);

    /**
     * 埋点事件（如错误上报）
     */
    void addLogPoint(LogPointEvent logPointEvent);
}
