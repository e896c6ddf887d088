/*
 * Callback that receives a resource's total comment count as a single int.
 */
package com.evterio.base.service.interact;

/**
 * 评论总数回调（主线程）
 */
public interface CommentsCountCallback {

    void allCommentsCount(int count);
}
