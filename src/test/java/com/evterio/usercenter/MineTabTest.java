package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.qicaiyun.ui.activity.HomeActivity;
import com.evterio.testsupport.TestServer;
import com.evterio.usercenter.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The 我的 tab of a user who is not logged in: the login entry, and every personal entry leads to login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class MineTabTest {

    private Application app;

    @Before
    public void setUp() {
        TestServer.get();
        UserInfoManager.clearUserInfo();
        app = RuntimeEnvironment.getApplication();
        // after consent, as SplashActivity leaves it; the host hands HomeActivity the audio service's binder
        SpManager.getInstance().set("FIRST_OPEN", false);
        QuickLoginUtils.initOnePass(app);
        PlayService playService = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                playService.onBind(new Intent(app, PlayService.class)));
    }

    @Test
    public void loggedOutTheMineTabOffersLoginAndSendsEachEntryToIt() {
        org.robolectric.android.controller.ActivityController<HomeActivity> ctl = Robolectric.buildActivity(HomeActivity.class).create();
        HomeActivity home = ctl.get();
        home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(android.support.v4.app.FragmentManager fm, android.support.v4.app.Fragment f, android.content.Context c) {
                System.out.println("DBG attach " + f + " parent=" + f.getParentFragment());
                if (f instanceof com.evterio.news.page.htmlcontent.WebViewFragment) {
                    new Exception("DBG attach " + f).printStackTrace(System.out);
                }
            }

            @Override
            public void onFragmentDetached(android.support.v4.app.FragmentManager fm, android.support.v4.app.Fragment f) {
                System.out.println("DBG detach " + f + " parent=" + f.getParentFragment());
            }

            @Override
            public void onFragmentViewDestroyed(android.support.v4.app.FragmentManager fm, android.support.v4.app.Fragment f) {
                System.out.println("DBG viewDestroyed " + f + " parent=" + f.getParentFragment());
            }
        }, true);
        ctl.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(com.evterio.qicaiyun.R.id.tabFourthLayout).performClick(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); home.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); System.out.println("DBG after tab 3"); home.findViewById(com.evterio.qicaiyun.R.id.tabMineLayout).performClick();
        TestServer.idleUntil("the 我的 tab", () -> home.findViewById(R.id.logintxt) != null);

        assertEquals("请登录", ((TextView) home.findViewById(R.id.logintxt)).getText().toString());
        assertEquals("暂无简介", ((TextView) home.findViewById(R.id.userdesc)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tv_update_info).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.circleManagerLayout).getVisibility());

        // the login entry, and a personal entry (我的收藏), both open the login page
        home.findViewById(R.id.logintxt).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        home.findViewById(R.id.mycollection_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the login page shows the password login first
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertNotNull(page.findViewById(R.id.user_password));
    }
}
