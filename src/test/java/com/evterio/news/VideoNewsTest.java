/*
 * Opens a video news item through the router as a logged-in user and checks its detail screen from
 * end to end: the player's stream URL, a play count above the one the store held before, the
 * author's card, and a follow that reaches the stub server's store. Each view that depends on a
 * server reply is waited for with TestServer.idleUntil before it is read.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.router.Router;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** Watch a video news item: its player, plays, author card, following the author. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class VideoNewsTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
    }

    @Test
    public void watchingAVideoAndFollowingItsAuthor() {
        JSONObject user = NewsKit.login("13700000031");
        // Read before the launch so that the count shown afterwards, which includes this play,
        // must be higher. For example, if 12 are stored before, the screen must show 13 or more.
        int playsBefore = store.viewCount("v03");
        Bundle bundle = new Bundle();
        bundle.putString(Router.DOC_ID, "v03");
        Router.launchVideodetailActivity(RuntimeEnvironment.getApplication(), bundle, true);
        // The router only asks for the screen to start, so the queued intent is taken and its
        // target checked before the activity is built from it.
        Intent intent = NewsKit.nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), NewsKit.target(intent));
        VideoDetailActivity video = NewsKit.start(VideoDetailActivity.class, intent);
        TestServer.idleUntil("the video", () -> NewsKit.text(video, "短视频：石林日落延时摄影") != null);

        PlayerStandardShowBack player = video.findViewById(R.id.jz_video);
        assertTrue(String.valueOf(player.getCurrentUrl()).endsWith("/stream/v03.mp4"));
        // the plays counted so far, this one included; the author's card
        TestServer.idleUntil("the plays", () -> NewsKit.containing(video, "次播放") != null);
        // The play line reads as a number followed by "次播放". Removing that suffix leaves just the
        // number for parseInt, which throws if any other text remains.
        int shown = Integer.parseInt(NewsKit.containing(video, "次播放").getText().toString().replace("次播放", ""));
        assertTrue(shown > playsBefore);
        assertNotNull(NewsKit.text(video, "云南发布"));
        assertNotNull(NewsKit.containing(video, "粉丝"));

        NewsKit.click(video, "关注");
        TestServer.idleUntil("following", () -> NewsKit.text(video, "已关注") != null);
        // A follow is keyed as the user id, a bar, then the author id f01. The key exists only
        // once the follow request has reached the store.
        assertTrue(store.follows.containsKey(user.getString("_id") + "|f01"));
    }
}
