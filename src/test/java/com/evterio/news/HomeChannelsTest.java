package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.qicaiyun.arouter.AppRoutes;
import com.evterio.qicaiyun.ui.activity.HomeActivity;
import com.evterio.testsupport.TestServer;
import com.evterio.testsupport.Views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The home tab shows the server's channels and, for the channel it opens on, the channel's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng", qualifiers = "w400dp-h4000dp")
public class HomeChannelsTest {

    @Before
    public void setUp() {
        TestServer.get();
        // after consent, as SplashActivity's initSdk leaves it: quick login and ARouter set up
        SpManager.getInstance().set("FIRST_OPEN", false);
        QuickLoginUtils.initOnePass(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        AppRoutes.register();
        // the host hands HomeActivity the audio service's binder when it binds, as a device does
        Application app = RuntimeEnvironment.getApplication();
        PlayService playService = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                playService.onBind(new Intent(app, PlayService.class)));
    }

    @Test
    public void homeTabShowsTheServersChannelsAndTheRowsOfTheOpenChannel() {
        Activity home = openHome();
        ViewPager channels = home.findViewById(R.id.rip2_pager);
        TestServer.idleUntil("channels", () -> channels.getAdapter() != null && channels.getAdapter().getCount() > 1);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            names.add(String.valueOf(channels.getAdapter().getPageTitle(i)));
        }
        // the subscribed channels of the default menu (体育 is not subscribed), after the added 时政 tab
        assertEquals(Arrays.asList("时政", "推荐", "要闻", "视频", "本地", "热点", "联播"), names);
        assertEquals(1, channels.getCurrentItem());

        // 推荐: its modules' rows (title module, articles of the 左文右图 module, topics, live rooms, media accounts)
        List<String> shown = new ArrayList<>();
        TestServer.idleUntil("rows of 推荐", () -> {
            shown.clear();
            shown.addAll(Views.texts(channels));
            return shown.contains("今日要闻") && shown.contains("昆明地铁新线开通试运营，市民出行更便捷");
        });
        assertTrue(shown.toString(), shown.contains("专题推荐"));
        assertTrue(shown.toString(), shown.contains("直播：2024云南旅游产业发展大会"));
        assertTrue(shown.toString(), shown.contains("云南发布"));
    }

    /** The home tab's view made again (the tab detached and attached) still holds one channels page under its top bar. */
    @Test
    public void theHomeTabMadeAgainHoldsOneChannelsPage() {
        FragmentManager manager = openHome().getSupportFragmentManager();
        Fragment tab = homeTab(manager);
        manager.beginTransaction().detach(tab).commitNow();
        manager.beginTransaction().attach(tab).commitNow();

        int pages = 0;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            pages += f instanceof HomeFragment ? 1 : 0;
        }
        assertEquals(1, pages);
        assertEquals(1, ((ViewGroup) tab.getView().findViewById(R.id.contentView)).getChildCount());
    }

    /**
     * The home tab is made again, which asks for the hot words again, and is closed before they come: the late
     * hot words are dropped and the app goes on.
     */
    @Test
    public void hotWordsComingAfterTheHomeTabIsClosedAreDropped() {
        FragmentManager manager = openHome().getSupportFragmentManager();
        Fragment tab = homeTab(manager);
        View hotWords = tab.getView().findViewById(R.id.rt_search);
        TestServer.idleUntil("the hot words", () -> hotWords.getVisibility() == View.VISIBLE);
        long answered = hotWordReplies();
        manager.beginTransaction().detach(tab).commitNow();
        manager.beginTransaction().attach(tab).commitNow();
        manager.beginTransaction().remove(tab).commitNow();
        // the app logs each reply it has handled
        TestServer.idleUntil("the late hot words", () -> hotWordReplies() > answered);
    }

    private static HomeActivity openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** The home tab among the home's fragments. */
    private static Fragment homeTab(FragmentManager manager) {
        Fragment tab = null;
        for (Fragment f : manager.getFragments()) {
            if (f instanceof HomeMainFragment) {
                tab = f;
            }
        }
        return tab;
    }

    private static long hotWordReplies() {
        return ShadowLog.getLogsForTag("654321:").stream()
                .filter(log -> log.msg.contains("\"docId\"") && log.msg.contains("\"viewCount\"")).count();
    }
}
