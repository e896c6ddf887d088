/*
 * Robolectric tests that drive two pages against the stub TestServer: a radio page hosted in a
 * bare FragmentActivity, and the page the Router starts for Hear Yunnan. Each test acts through
 * the views, then polls with TestServer.idleUntil until the awaited state shows. The PlayService
 * built in setUp is shared with RippleApi, so the radio test can read the playing track straight
 * from it.
 */
package com.evterio.frequencyroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.frequencyroom.model.ProgrammeInfo;
import com.evterio.frequencyroom.page.livelist.adapter.ProgramDataListAdapter;
import com.evterio.frequencyroom.page.livelist.tv.TvBroadcastFragment;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.seedingmaster.page.hear.HearYunnanActivity;
import com.evterio.testsupport.TestServer;
import com.evterio.testsupport.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** "Hear Yunnan" lists its page; its radio page plays the first station of the first company and shows today's schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class HearYunnanTest {

    /**
     * The audio service the radio page plays through; it is built fresh for each test.
     */
    private PlayService playService;

    @Before
    public void setUp() {
        // Touches the shared TestServer before any page or service is built.
        TestServer.get();
        // HomeActivity hands the bound audio service to RippleApi
        playService = Robolectric.buildService(PlayService.class).create().get();
        RippleApi.getInstance().setPlayService(playService);
    }

    @Test
    public void theRadioPagePlaysTheFirstStationAndShowsTodaysScheduleWithTheProgrammeOnAir() {
        ChannelItem radio = new ChannelItem();
        radio.setName("广播");
        TvBroadcastFragment page = TvBroadcastFragment.newInstance(radio);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // the pager shows the page
        page.setUserVisibleHint(true);

        TextView onAir = host.findViewById(R.id.tv_broadcasting_name);
        // The first station's name shows in the on-air label once the page has loaded its
        // stations.
        TestServer.idleUntil("the station on air", () -> "正在直播：云南新闻广播".equals(onAir.getText().toString()));
        RecyclerView companies = host.findViewById(R.id.tv_recycler_company);
        assertEquals(2, companies.getAdapter().getItemCount());
        // The condition itself moves the main looper's clock 100 ms on each check, so delayed work
        // on it keeps running until the service has a track.
        TestServer.idleUntil("the stream", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return playService.getPlayingMusic() != null;
        });
        // The stream path of the first station carries a tk query parameter.
        assertTrue(playService.getPlayingMusic().getPath().contains("/stream/fm01.mp3?tk="));

        // today's schedule of the station, the programme now on air chosen
        RecyclerView schedule = host.findViewById(R.id.rv_program_datalist);
        // The adapter may still be null while the schedule loads, hence the check before counting
        // its 7 rows.
        TestServer.idleUntil("the schedule", () -> schedule.getAdapter() != null && schedule.getAdapter().getItemCount() == 7);
        List<ProgrammeInfo> programmes = ((ProgramDataListAdapter) schedule.getAdapter()).getData();
        assertEquals("夜间节目", programmes.get(0).getProgramName());
        // Counts the selected rows: there must be exactly one, and it must have status "1".
        int onAirNow = 0;
        for (ProgrammeInfo p : programmes) {
            if (p.isSelected()) {
                onAirNow++;
                assertEquals("1", p.getStatus());
            }
        }
        assertEquals(1, onAirNow);
        assertNotNull(host.findViewById(R.id.rv_program_timelist));
    }

    /** Its first tab, 听见云南, lists the modules of its page. */
    @Test
    public void theFirstTabListsThePagesModules() {
        // The router starts the page from a plain activity; the intent it started is then read
        // back and used to build the real page, so the page gets the router's extras.
        Router.launchHearYunnanActivity(Robolectric.buildActivity(FragmentActivity.class).setup().get(), new Bundle());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HearYunnanActivity page = Robolectric.buildActivity(HearYunnanActivity.class, intent).setup().get();
        // The expected title comes from the server's own store (article a03), not from a literal.
        String title = TestServer.get().getStore().find("articles", "a03").getString("title");
        TestServer.idleUntil("the page's list", () -> Views.texts(page.getWindow().getDecorView()).contains(title));
    }
}
