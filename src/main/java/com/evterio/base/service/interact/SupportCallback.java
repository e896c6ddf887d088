package com.evterio.base.service.interact;

/**
 * 点赞相关回调（主线程）
 */
public interface SupportCallback {

    /**
     * 查询到的点赞状态
     *
     * @param isSupport 当前用户是否已点赞
     * @param count     点赞总数
     */
    void supportStatus(boolean isSupport, int count);

    /**
     * 点赞成功，count 为点赞后的总数
     */
    void addSupportSuccess(int count);

    /**
     * 取消点赞成功，count 为取消后的总数
     */
    void cancelSupportSuccess(int count);

    /**
     * 操作失败
     *
     * @param isAdd true：点赞失败，false：取消点赞失败
     */
    void failed(boolean isAdd);
}
