package com.evterio.base.http.retrofit.defaultimp;

/**
 * 上传进度回调，在主线程调用。
 */
public interface ProgressCallback {

    /**
     * @param currentPosition 已发送的字节数
     * @param totalPotion     需要发送的总字节数
     */
    void transferred(long currentPosition, long totalPotion);
}
