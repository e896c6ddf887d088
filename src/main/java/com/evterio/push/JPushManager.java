/*
 * Implements the app's IPush service on JPush: init turns on debug mode and initializes JPush and
 * the Huawei and Xiaomi push channels with the application context, and setAlias registers the
 * user's alias.
 */
package com.evterio.push;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.thirdpush.huawei.HWPushManager;
import cn.jpush.android.thirdpush.xiaomi.XMPushManager;

import com.evterio.base.RippleApi;
import com.evterio.base.service.push.IPush;

public class JPushManager implements IPush {
    @Override
    public void init() {
        JPushInterface.setDebugMode(true);
        Context context = RippleApi.getInstance().getContext();
        JPushInterface.init(context);

        //使用华为通道
        HWPushManager hwManager = new HWPushManager();
        hwManager.init(context);
        // 使用小米推送
        XMPushManager xmPushManager = new XMPushManager();
        xmPushManager.init(context);
    }

    /**
     * 极光别名
     * @param activity
     * @param aliStr
     */
    @Override
    public void setAlias(Activity activity, String aliStr) {
        // Every call sends the alias with the same sequence number, 1.
        JPushInterface.setAlias(activity, 1, aliStr);
    }
}
