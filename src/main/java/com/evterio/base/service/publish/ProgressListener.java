package com.evterio.base.service.publish;

import java.util.List;

/**
 * 发布进度监听（界面实现，如 BaseActivity 的上传进度条）
 */
public interface ProgressListener {

    /**
     * 上传进度
     *
     * @param total     当前文件的进度（百分比）
     * @param current   正在上传的文件序号
     * @param errorList 已上传的文件地址
     * @param progress  文件总数
     */
    void updateProgress(int total, int current, List<String> errorList, int progress);

    /**
     * 发布结束
     *
     * @param isReview 是否成功（成功后进入审核）
     */
    void complete(boolean isReview);

    /**
     * 文件上传结束
     */
    void uploadSuccess(boolean isSuccess);
}
