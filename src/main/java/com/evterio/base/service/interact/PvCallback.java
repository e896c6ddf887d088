package com.evterio.base.service.interact;

/**
 * 计数（浏览量等）回调（主线程）
 */
public interface PvCallback {

    /**
     * @param num 计数后的总数
     */
    void onSuccess(int num);

    void onError(String error);
}
