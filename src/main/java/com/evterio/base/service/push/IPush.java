/*
 * Push service contract: init starts the service, and setAlias binds this device to an alias.
 */
package com.evterio.base.service.push;

import android.app.Activity;

/**
 * 推送服务
 */
public interface IPush {

    void init();

    /**
     * 设置推送别名（登录后为用户 id）
     */
    void setAlias(Activity activity, String aliStr);
}
