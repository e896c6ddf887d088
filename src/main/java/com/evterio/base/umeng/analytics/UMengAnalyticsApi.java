/*
 * Static wrapper over the analytics SDK. initUmengSDK starts it with the app id and channel and
 * switches page tracking to manual. After that, screens report onResume/onPause and name their
 * pages through onPageStart/onPageEnd, for example with USERPAGE.
 */
package com.evterio.base.umeng.analytics;

import android.content.Context;

import com.evterio.base.onair.OnAirConsts;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计
 */
public class UMengAnalyticsApi {

    /**
     * 渠道，与 UMConfigure.preInit 时一致
     */
    private static final String CHANNEL = "onair";

    /**
     * 页面统计名：我的
     */
    public static final String USERPAGE = "UserPage";

    /**
     * 正式初始化（在 UMConfigure.preInit 之后、用户同意隐私政策后调用）；页面由 onPageStart/onPageEnd 手动统计
     */
    public static void initUmengSDK(Context context) {
        UMConfigure.init(context.getApplicationContext(), OnAirConsts.YOUMENG_APP_ID, CHANNEL,
                UMConfigure.DEVICE_TYPE_PHONE, "");
        // In manual mode pages are counted only through onPageStart/onPageEnd, which need to be
        // called in pairs with the same name.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 退出登录
     */
    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }
}
