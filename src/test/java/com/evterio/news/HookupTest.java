/*
 * Hosts the 联播 channel's fragment on a bare FragmentActivity and waits for the programme list from
 * the test server. It then taps a programme, starts the detail screen from the intent that tap
 * queued, and waits for that programme's reports.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.page.lianbo.YunnanFragment;
import com.evterio.news.page.lianbo.detail.RadioHookupDetailActivity;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The "联播" channel lists the TV/radio programmes; a programme shows its reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class HookupTest {

    @Before
    public void setUp() {
        // Called only so the test server exists; its return value is not used.
        TestServer.get();
    }

    @Test
    public void theHookupChannelListsProgrammesAndAProgrammeItsReports() {
        // The channel is built by hand with a name and the type "page", and only these two fields
        // are set.
        ChannelItem channel = new ChannelItem();
        channel.setName("联播");
        channel.setType("page");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the wait begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, YunnanFragment.newInstance(channel)).commitNow();
        TestServer.idleUntil("the programmes", () -> NewsKit.text(host, "早安云南") != null);
        assertNotNull(NewsKit.text(host, "云南新闻联播"));

        NewsKit.click(host, "云南新闻联播");
        // The tap only queues the intent, so the test takes it from the queue and starts the
        // activity itself.
        Intent intent = NewsKit.nextStarted();
        assertEquals(RadioHookupDetailActivity.class.getName(), NewsKit.target(intent));
        RadioHookupDetailActivity programme = NewsKit.start(RadioHookupDetailActivity.class, intent);
        TestServer.idleUntil("its reports", () -> NewsKit.text(programme, "洱海保护治理成效显著，水质连续改善") != null);
        assertNotNull(NewsKit.text(programme, "西双版纳热带雨林国家公园迎来亚洲象群观测季"));
    }
}
