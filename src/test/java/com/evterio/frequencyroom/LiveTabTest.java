/*
 * Robolectric test of the home screen's live tab. setUp puts the app in the state it has after
 * first-run consent and binds the audio service. The test then opens the tab, switches to the TV
 * page and picks a region. Waits go through TestServer.idleUntil; the helpers read a tab's label
 * and force a layout so list rows exist.
 */
package com.evterio.frequencyroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.qicaiyun.arouter.AppRoutes;
import com.evterio.qicaiyun.ui.activity.HomeActivity;
import com.evterio.testsupport.TestServer;
import com.evterio.testsupport.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 直播 tab's 电视 page lists the server's regions and, for the chosen one, its stations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class LiveTabTest {

    @Before
    public void setUp() {
        // Touches the shared TestServer before anything else is set up.
        TestServer.get();
        // after consent, as SplashActivity's initSdk leaves it: quick login and ARouter set up,
        // the live tab's list page registered
        SpManager.getInstance().set("FIRST_OPEN", false);
        QuickLoginUtils.initOnePass(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        AppRoutes.register();
        // the host hands HomeActivity the audio service's binder when it binds, as a device does
        Application app = RuntimeEnvironment.getApplication();
        PlayService playService = Robolectric.buildService(PlayService.class).create().get();
        // Registers the service's binder for that component, so HomeActivity's bindService is
        // answered with it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                playService.onBind(new Intent(app, PlayService.class)));
    }

    @Test
    public void theTvPageListsTheRegionsAndTheStationsOfTheChosenOne() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The third bottom tab opens the live tab.
        home.findViewById(com.evterio.qicaiyun.R.id.tabThirdLayout).performClick();
        TabLayout tabs = home.findViewById(R.id.live_tab);
        // Polls until both pages are in the tab bar.
        TestServer.idleUntil("the live tab's pages", () -> tabs.getTabCount() == 2);
        assertEquals("直播", tabText(tabs, 0));
        assertEquals("电视", tabText(tabs, 1));

        tabs.getTabAt(1).select();
        // The first region is chosen at the start: its stations show, and 昆明's do not.
        TestServer.idleUntil("the stations", () -> Views.shown(home.getWindow().getDecorView(), "云南卫视") != null);
        RecyclerView regions = home.findViewById(R.id.tv_recycler_company);
        // The two regions come from the server's data.
        assertEquals(2, regions.getAdapter().getItemCount());
        assertNotNull(Views.shown(home.getWindow().getDecorView(), "云南都市频道"));
        assertNull(Views.shown(home.getWindow().getDecorView(), "昆明新闻综合频道"));

        // the second region (昆明) has its own station
        layout(home);
        // Clicks the second region's row; after that, the first region's stations are gone.
        regions.getChildAt(1).performClick();
        TestServer.idleUntil("昆明's stations", () -> Views.shown(home.getWindow().getDecorView(), "昆明新闻综合频道") != null);
        assertNull(Views.shown(home.getWindow().getDecorView(), "云南卫视"));
    }

    /**
     * Each tab carries a custom view, and its label is the TextView tab_item_textview inside it.
     */
    private static String tabText(TabLayout tabs, int index) {
        return ((TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.tab_item_textview)).getText().toString();
    }

    /**
     * Measures and lays out the window at 1080 by 1920, so the region list has child views for
     * getChildAt.
     */
    private static void layout(HomeActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
