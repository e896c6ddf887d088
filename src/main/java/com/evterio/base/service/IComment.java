package com.evterio.base.service;

/**
 * 评论服务
 */
public interface IComment {

    /**
     * 删除评论
     *
     * @param json     评论的标识等参数（json 文本）
     * @param callback 结果回调（主线程）
     */
    void deleteComment(String json, CommentDeleteCallback callback);

    interface CommentDeleteCallback {
        void onDelete(boolean success);
    }
}
