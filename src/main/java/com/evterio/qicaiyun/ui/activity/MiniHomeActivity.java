/*
 * Shows a reduced home screen: a list fragment for a fixed page id, placed under a spacer sized to
 * the status bar. Tapping the exit-mode text opens a privacy-policy dialog. The left button only
 * closes it. The right button initializes the third-party SDKs, stores the agreement preferences,
 * finishes this activity and opens SplashActivity. The dialog is built in onCreate and dismissed
 * in onDestroy if still visible, and SDK setup is reached here only through that right button.
 */
package com.evterio.qicaiyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.news.page.list.CommonListFragment;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.qicaiyun.R;
import com.evterio.qicaiyun.arouter.AppRoutes;
import com.evterio.qicaiyun.ui.utils.WebUitls;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.ugc.thirdlibrary.NineGridVidew;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

public class MiniHomeActivity extends BaseActivity  implements View.OnClickListener
{
    private TextView tv_exit_mode;

    private UserPrivacyPolicyDialog userPrivacyPolicyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_home);

        tv_exit_mode = (TextView)this.findViewById(R.id.tv_exit_mode);
        tv_exit_mode.setOnClickListener(this);

        // The dialog is built once per activity instance, with both button handlers bound to the
        // same field.
        if (userPrivacyPolicyDialog == null){
            userPrivacyPolicyDialog = new UserPrivacyPolicyDialog(this);
            userPrivacyPolicyDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPrivacyPolicyDialog.dismiss();
                }
            });
            userPrivacyPolicyDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPrivacyPolicyDialog.dismiss();
                    // SDKs are set up before the preference flags are written, so the flags are
                    // stored only after initialization has been attempted.
                    initSdk();

                    SpManager.getInstance().set( "FIRST_OPEN",false);
                    SpManager.getInstance().set( "USER_AGREEMENT_KEY",true);

                    // finish only schedules destruction, so the following startActivity still runs
                    // from this activity's context.
                    MiniHomeActivity.this.finish();
                    startActivity(new Intent(MiniHomeActivity.this, SplashActivity.class));
                }
            });
        }
        showStatusBar();

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again here would discard its restored state.
        if (savedInstanceState == null) {
            ChannelItem channel = new ChannelItem();
            channel.setPageId(OnAirConsts.MINI_PAGER_ID);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, CommonListFragment.newInstance(channel,0)
            ).commit();
        }
    }

    /**
     * Runs only after the user accepts the policy; every SDK, push, crash-reporting and routing
     * setup happens in this method.
     */
    private void initSdk() {
        UMConfigure.preInit(getApplication(), OnAirConsts.YOUMENG_APP_ID, "onair");
        UMengAnalyticsApi.initUmengSDK(this);
        UMengShareApi.getInstance();

        QuickLoginUtils.initOnePass(getApplication());

        WebUitls.initX5(getApplication());

        IService.getService(IPush.class).init();

        CrashReport.initCrashReport(getApplicationContext(), OnAirConsts.BUGLY_APP_ID, false);

        WebUitls.handleWebviewDir(this);
        NineGridVidew.getInstance().init();
        // ARouter's log and debug switches must be set before ARouter.init for them to take
        // effect.
        if (MaAnShanApplication.isDeBug){
            ARouter.openLog(); // 开启日志
            ARouter.openDebug(); // 开启调试模式
        }


        ARouter.init(getApplication());
        // Route registration follows ARouter.init, so the router is ready when routes are added.
        AppRoutes.register();
        JZVideoPlayer.clearSavedProgress(MiniHomeActivity.this.getApplication(), null);
    }

    /**
     * Sizes the placeholder view to the status bar height so the fragment content starts below it;
     * the view must exist in the layout and already have layout params.
     */
    private void showStatusBar()
    {
        View view = this.findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(this);
        view.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_exit_mode) {
            if(userPrivacyPolicyDialog != null) {
                userPrivacyPolicyDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing a visible dialog before the activity goes away prevents a leaked window.
        if (userPrivacyPolicyDialog != null) {
            if(userPrivacyPolicyDialog.isShowing()) {
                userPrivacyPolicyDialog.dismiss();
            }
        }
    }
}
