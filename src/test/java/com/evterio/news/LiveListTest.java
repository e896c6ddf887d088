/*
 * Robolectric tests of the live tab's room list and of a company's room screen. The list fragment
 * is obtained through ARouter, which needs init and route registration first. It is hosted on a
 * bare activity, and the test checks which room titles appear. A tapped company label queues an
 * intent, and the test builds the company screen from it. A second test recreates the company
 * screen and counts the lists it holds.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.arouter.AroutePath;
import com.evterio.news.page.livelist.CompanyLiveListActivity;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.qicaiyun.arouter.AppRoutes;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The live tab's list of rooms (upcoming, by company, hot, past) and a company's rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class LiveListTest {

    @Before
    public void setUp() {
        // Ensures the test server exists before any screen makes a request.
        TestServer.get();
    }

    @Test
    public void theLiveTabListsUpcomingCompaniesHotAndPastRoomsAndACompanysRooms() {
        // the live tab asks ARouter for the list, as after consent
        ARouter.init(RuntimeEnvironment.getApplication());
        // Registration must follow ARouter.init, because navigation below looks up
        // LIVE_LIST_FRAGMENT and returns a new fragment instance.
        AppRoutes.register();
        Fragment list = (Fragment) ARouter.getInstance().build(AroutePath.LIVE_LIST_FRAGMENT).navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The wait ends on the 精彩回顾 heading, and the other sections are checked once it shows.
        TestServer.idleUntil("the sections", () -> NewsKit.text(host, "精彩回顾") != null);

        // two upcoming rooms, the soonest first in the ticker
        assertNotNull(NewsKit.text(host, "2场即将开始 >"));
        assertNotNull(NewsKit.text(host, "直播：昆明斗南花市实时探访"));
        // the companies, the rooms now live, the ended ones with a replay
        assertNotNull(NewsKit.text(host, "昆明广播电视台"));
        assertNotNull(NewsKit.text(host, "直播：滇池湿地观鸟季"));
        assertNotNull(NewsKit.text(host, "回看：春城花博会开幕"));
        // No shown text view carries this room's name on the live tab.
        assertNull(NewsKit.text(host, "预告：云南民族文化节开幕式"));

        // a company label opens that company's rooms
        NewsKit.click(host, "昆明广播电视台");
        // The tap on the company label queues an intent, and target reads which screen that intent
        // opens.
        Intent intent = NewsKit.nextStarted();
        assertEquals(CompanyLiveListActivity.class.getName(), NewsKit.target(intent));
        CompanyLiveListActivity rooms = NewsKit.start(CompanyLiveListActivity.class, intent);
        TestServer.idleUntil("the company's rooms", () -> NewsKit.text(rooms, "直播：滇池湿地观鸟季") != null);
        assertNotNull(NewsKit.text(rooms, "回看：春城花博会开幕"));
        // The replace builds a room name that differs only in its place; neither this name nor the
        // other room below may show on the company screen.
        assertNull(NewsKit.text(rooms, "直播：滇池湿地观鸟季".replace("滇池", "大理")));
        assertNull(NewsKit.text(rooms, "直播：2024云南旅游产业发展大会"));
    }

    @Test
    public void aCompanysRoomsTurnedKeepOneList() {
        // The launch starts from a plain screen, so the intent is queued without NEW_TASK, and the
        // next line builds the activity from it.
        CompanyLiveListActivity.launch(NewsKit.screen(), "昆明广播电视台", "cl-kmxw");
        ActivityController<CompanyLiveListActivity> rooms = Robolectric.buildActivity(CompanyLiveListActivity.class, NewsKit.nextStarted()).setup();
        // recreate tears the activity down and builds it again, and its fragment manager restores
        // the fragments it held.
        rooms.recreate();
        int lists = 0;
        for (Fragment fragment : rooms.get().getSupportFragmentManager().getFragments()) {
            // Counts fragments placed in R.id.container; two would mean the rebuilt screen added a
            // list beside the restored one.
            lists += fragment.getId() == R.id.container ? 1 : 0;
        }
        assertEquals(1, lists);
    }
}
