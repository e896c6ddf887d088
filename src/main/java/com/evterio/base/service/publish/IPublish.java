/*
 * Publishing contract. startPublish begins a job described by a PublishInfo, isPublishing and
 * getPublishType report on the job in progress, cancelPublish stops it, and progress goes to the
 * one listener given to setProgressListener.
 */
package com.evterio.base.service.publish;

import com.evterio.base.model.PublishInfo;

/**
 * 发布服务：先上传图片/视频，再提交内容
 */
public interface IPublish {

    void startPublish(PublishInfo info);

    /**
     * 正在发布的类型
     */
    PublishInfo.PublishType getPublishType();

    boolean isPublishing();

    void cancelPublish();

    /**
     * 设置进度监听，null 表示移除
     */
    void setProgressListener(ProgressListener listener);
}
