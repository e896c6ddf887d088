/*
 * Application entry point that sets up shared services when the process starts. MultiDex is
 * installed first. The Ripple API, shared preferences and the service registry are then always
 * initialised. The analytics, share, login, web, push, crash-report, router and video SDKs start
 * only when the stored agreement flag is true and this is the main process. A lifecycle callback
 * records the home screen as the current activity each time it resumes.
 */
package com.evterio.qicaiyun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.MyActivityManager;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ProcessUtils;
import com.evterio.qicaiyun.arouter.AppRoutes;
import com.evterio.qicaiyun.service.ServiceImp;
import com.evterio.qicaiyun.ui.utils.WebUitls;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.ugc.thirdlibrary.NineGridVidew;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

public class MaAnShanApplication extends Application {
    /**
     * Debug switch: when true, ARouter logging and debug mode are opened, and the value is passed
     * to Bugly as its debug flag.
     */
    public static boolean isDeBug;
    public static final String APP_NAME = "QiCaiYun";
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // before any initialisation below touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RippleApi.getInstance().init(this,APP_NAME);
        // Must come before the agreement check below, which reads the flag through
        // SpManager.getInstance().
        SpManager.init(this);
        ServiceImp.getInstance();
        // When the flag is false or this is not the main process, the whole block is skipped, and
        // push, routing, crash reporting and the rest stay uninitialised in this process.
        if(SpManager.getInstance().getBool("USER_AGREEMENT_KEY")&& ProcessUtils.isMainProcess()) {//隐私和用户使用协议同意后，初始化SDK
            UMConfigure.preInit(this, OnAirConsts.YOUMENG_APP_ID, "onair");
            UMengAnalyticsApi.initUmengSDK(this);
            UMengShareApi.getInstance();
            QuickLoginUtils.initOnePass(this);
            WebUitls.initX5(this);
            IService.getService(IPush.class).init();
            CrashReport.initCrashReport(getApplicationContext(), OnAirConsts.BUGLY_APP_ID, isDeBug);
            WebUitls.handleWebviewDir(this);
            NineGridVidew.getInstance().init();// 初始化九宫图
            if(isDeBug){
                // 打印日志
                ARouter.openLog();
                // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
                ARouter.openDebug();
            }
            // 尽可能早，推荐在Application中初始化
            ARouter.init(this);
            // Registers the app's routes only after ARouter.init has run.
            AppRoutes.register();
            JZVideoPlayer.clearSavedProgress(this, null);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Matching on the simple class name means a class named HomeActivity counts
                // whatever its package, and other activities resuming leave the stored activity
                // unchanged.
                if("HomeActivity".equals(activity.getClass().getSimpleName())){
                    MyActivityManager.getInstance().setCurrentActivity(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
