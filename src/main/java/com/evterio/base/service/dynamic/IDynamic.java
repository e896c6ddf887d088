package com.evterio.base.service.dynamic;

/**
 * 动态（圈子帖子）服务
 */
public interface IDynamic {

    /**
     * 删除（移入回收站）一条动态
     *
     * @param json     参数，如 {"docid": "..."}
     * @param callback 结果回调（主线程）
     */
    void trashContent(String json, DynamicCallback callback);

    interface DynamicCallback {
        void onTrash(boolean isSuccess);
    }
}
