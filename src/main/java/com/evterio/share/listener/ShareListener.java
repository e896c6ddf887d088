/*
 * Callbacks for the progress of a share, each naming the target Platform. onError also carries the
 * cause.
 */
package com.evterio.share.listener;

import com.evterio.base.service.share.IShare.Platform;

/**
 * 分享SDK的结果回调：开始、成功、失败、取消，带所分享的平台
 */
public interface ShareListener {

    void startShare(Platform platform);

    void onSuccess(Platform platform);

    void onError(Platform platform, Throwable error);

    void onCancel(Platform platform);
}
