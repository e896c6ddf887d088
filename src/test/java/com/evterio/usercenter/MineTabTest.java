/*
 * Checks the 我的 tab inside the real HomeActivity for a logged-out user, running under the app's
 * own Application class. It checks the tab's texts and hidden entries, and that both the login
 * entry and 我的收藏 lead to LoginActivity, which opens on its password field. setUp first sets up
 * quick login, registers ARouter routes and prepares service binding. Only then does the test
 * build HomeActivity.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.qicaiyun.arouter.AppRoutes;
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

/** The 我的 tab of a user who is not logged in: the login entry, and the personal entries lead to login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class MineTabTest {

    /**
     * The Robolectric application, whose shadow records started activities and answers
     * bindService.
     */
    private Application app;

    @Before
    public void setUp() {
        TestServer.get();
        // With no saved session, the tab shows its logged-out texts.
        UserInfoManager.clearUserInfo();
        app = RuntimeEnvironment.getApplication();
        // after consent, as SplashActivity's initSdk leaves it; the host hands HomeActivity the
        // audio service's binder when it binds, as a device does
        SpManager.getInstance().set("FIRST_OPEN", false);
        QuickLoginUtils.initOnePass(app);
        ARouter.init(app);
        AppRoutes.register();
        // The service is built through create so that onBind returns a live binder. The shadow
        // then hands this binder to any bindService call for PlayService's component.
        PlayService playService = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                playService.onBind(new Intent(app, PlayService.class)));
    }

    @Test
    public void loggedOutTheMineTabOffersLoginAndSendsEachEntryToIt() {
        // setup() runs create, start and resume, so the tab views exist before the click.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.evterio.qicaiyun.R.id.tabMineLayout).performClick();
        // The fans count only appears, reading 0, after the tab has handled its data load, so the
        // checks below wait for it.
        TestServer.idleUntil("the 我的 tab's counts", () -> home.findViewById(R.id.fansCount) != null
                && "0".equals(((TextView) home.findViewById(R.id.fansCount)).getText().toString()));

        assertEquals("请登录", ((TextView) home.findViewById(R.id.logintxt)).getText().toString());
        assertEquals("暂无简介", ((TextView) home.findViewById(R.id.userdesc)).getText().toString());
        // For a logged-out user these two entries stay GONE, whereas UserCentreTest.mineTab sees
        // circleManagerLayout shown for a circle manager.
        assertEquals(View.GONE, home.findViewById(R.id.tv_update_info).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.circleManagerLayout).getVisibility());

        // the login entry, and a personal entry (我的收藏), both open the login page
        home.findViewById(R.id.logintxt).performClick();
        // getNextStartedActivity removes the request it returns. The first Intent is therefore
        // kept for building the login page, and the second click's request is read on its own.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        home.findViewById(R.id.mycollection_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the login page opens on the password login
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The password field is taken as the sign that the page opened on password login.
        assertNotNull(page.findViewById(R.id.user_password));
    }
}
