package com.evterio.base.service.interact;

/**
 * 互动服务：点赞、浏览量与计数
 */
public interface IInteract {

    /**
     * 查询当前用户对资源的点赞状态和点赞数，结果经 {@link SupportCallback#supportStatus}
     */
    void checkSupport(String id, SupportCallback callback);

    /**
     * 点赞（旧接口）
     */
    void addSupport(SupportInfo info, SupportCallback callback);

    /**
     * 取消点赞（旧接口）
     */
    void cancelSupport(SupportInfo info, SupportCallback callback);

    /**
     * 点赞
     */
    void addSupportNew(SupportInfo info, SupportCallback callback);

    /**
     * 取消点赞
     */
    void cancelSupportNew(SupportInfo info, SupportCallback callback);

    /**
     * 给资源的某项计数（info.countType：阅读、评论、赞、收藏…）加上 count
     *
     * @param callback 可为 null
     */
    void addOneCount(SupportInfo info, int count, PvCallback callback);

    /**
     * 记一次浏览并返回浏览总数
     */
    void addPv(PvInfo info, PvCallback callback);

    /**
     * 查询资源的评论总数
     */
    void queryCommentsCount(SupportInfo info, CommentsCountCallback callback);
}
