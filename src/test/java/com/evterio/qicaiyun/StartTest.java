package com.evterio.qicaiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.qicaiyun.ui.activity.HomeActivity;
import com.evterio.qicaiyun.ui.activity.SplashActivity;
import com.evterio.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The first start: privacy consent, the splash reads the config, and the home opens with its five tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class StartTest {

    @Test
    public void consentThenSplashThenHome() {
        TestServer.get();
        SpManager.getInstance().set("FIRST_OPEN", true);
        SpManager.getInstance().set("USER_AGREEMENT_KEY", false);
        SpManager.getInstance().set("QUERY_CONFIG", "");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof UserPrivacyPolicyDialog);
        privacy.findViewById(com.evterio.base.R.id.rightButton).performClick();
        assertFalse(SpManager.getInstance().get("FIRST_OPEN", true));
        assertTrue(SpManager.getInstance().get("USER_AGREEMENT_KEY", false));

        ShellKit.bindPlayService();
        Intent next = ShellKit.waitForStart(splash);
        assertNotNull("the splash opened nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // the splash kept the app config the server holds
        assertTrue(SpManager.getInstance().get("QUERY_CONFIG").contains(TestServer.get().getStore().pool("configs").getJSONObject(0).getString("color")));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
    }

    /**
     * The user reads the privacy terms until the splash's GIF has played, then agrees; the app config that comes
     * after has no welcome page, and the splash still goes on to the home.
     */
    @Test
    public void aConfigWithoutWelcomePageAfterTheGifStillLeadsToTheHome() {
        JSONObject config = TestServer.get().getStore().pool("configs").getJSONObject(0);
        Object welcomePage = config.remove("welcomePage");
        try {
            SpManager.getInstance().set("FIRST_OPEN", true);
            SpManager.getInstance().set("USER_AGREEMENT_KEY", false);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // the GIF plays to its end while the privacy dialog is open; the config is asked for on agreeing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.rightButton).performClick();

            Intent next = ShellKit.waitForStart(splash);
            assertNotNull("the splash stayed", next);
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            config.put("welcomePage", welcomePage);
        }
    }
}
