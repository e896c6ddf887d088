package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.news.page.audio.AudioProgramActivity;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** Job 18: an audio programme column: its episodes and following it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class AudioProgrammeTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
        // the home screen has bound the audio service the programme plays through
        RippleApi.getInstance().setPlayService(Robolectric.buildService(PlayService.class).create().get());
    }

    @Test
    public void aColumnListsItsEpisodesAndCanBeFollowed() {
        JSONObject user = NewsKit.login("13700000051");
        Router.launchAudioProgramActivity(NewsKit.screen(), "col01", "", "云南新闻联播", "", "每日播报云南要闻");
        Intent intent = NewsKit.nextStarted();
        assertEquals(AudioProgramActivity.class.getName(), NewsKit.target(intent));
        AudioProgramActivity column = NewsKit.start(AudioProgramActivity.class, intent);

        TestServer.idleUntil("the episodes", () -> NewsKit.text(column, "云南新闻联播 5月21日") != null);
        assertNotNull(NewsKit.text(column, "云南新闻联播 5月20日"));
        column.findViewById(R.id.tv_focus_program).performClick();
        TestServer.idleUntil("following", () -> NewsKit.text(column, "已关注") != null);
        assertTrue(store.follows.containsKey(user.getString("_id") + "|column:col01"));
    }
}
