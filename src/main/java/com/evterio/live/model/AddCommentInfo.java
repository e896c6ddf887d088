/*
 * Holds the publish status returned after posting a comment; it is null until set from the
 * response.
 */
package com.evterio.live.model;

/**
 * 发表直播间评论后服务端返回的评论：publishStatus 为 "no" 时评论在审核中
 */
public class AddCommentInfo {

    private String publishStatus;

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }
}
