package com.evterio.base.service.userdata;

/**
 * 禁言状态查询结果（主线程）
 */
public interface CallBack {

    /**
     * @param canSpeak 用户当前能否发言
     */
    void status(boolean canSpeak);
}
