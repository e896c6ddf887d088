/*
 * Tests casting a video detail item to a device found on the network. With a connected Wi-Fi
 * network in place, it opens VideoDetailActivity for v03 and brings up the player's video surface
 * by hand. It then taps the cast button, picks a device in SearchMiracastDevicesActivity and
 * passes that screen's result back to the video page. The ThrowingScreenManager singleton holds
 * the chosen device and the URL being cast, and the test reads both from it. Steps run in device
 * order: surface and local playback first, then the cast button.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.news.page.videodetail.SearchMiracastDevicesActivity;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;

/** Cast a video news item to a TV found on the network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class CastTest {

    @Before
    public void setUp() {
        // Called so the test server is in place before any screen makes requests.
        TestServer.get();
    }

    @Test
    public void choosingAFoundDeviceCastsTheVideoPlaying() {
        // phone and TV on the same Wi-Fi
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active network of type Wi-Fi that is connected and available (subtype 0).
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        // DOC_ID selects the video item v03.
        open.putExtra("DOC_ID", "v03");
        VideoDetailActivity video = NewsKit.start(VideoDetailActivity.class, open);
        TestServer.idleUntil("the video", () -> NewsKit.text(video, "短视频：石林日落延时摄影") != null);
        PlayerStandardShowBack player = video.findViewById(R.id.jz_video);
        // String.valueOf turns a null URL into "null", so a missing URL fails the check below
        // instead of throwing.
        String playing = String.valueOf(player.getCurrentUrl());
        assertTrue(playing.endsWith("/stream/v03.mp4"));
        // the screen's video surface comes up (the display does this on a device)
        TestServer.idleUntil("the video surface", () -> JZMediaManager.textureView != null);
        // The surface that a device's display would provide, given as 1080 by 608 pixels.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
        // Local playback counts as started once the media interface is a JZMediaSystem with a
        // media player created.
        TestServer.idleUntil("local playback", () -> JZMediaManager.instance().jzMediaInterface instanceof JZMediaSystem
                && ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer != null);

        // the cast button opens the device search through its scheme
        player.mMiracastIv.performClick();
        // The search screen is started for a result; its request intent is kept to send the result
        // back later.
        ShadowActivity.IntentForResult search = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(SearchMiracastDevicesActivity.class.getName(), NewsKit.target(search.intent));
        // Built from a copy of the request intent, so the original stays as it was for
        // receiveResult.
        SearchMiracastDevicesActivity devices = NewsKit.start(SearchMiracastDevicesActivity.class, new Intent(search.intent));
        TestServer.idleUntil("a device", () -> NewsKit.text(devices, "本地投屏设备") != null);
        // The search screen's description loads a page bundled in the app's assets.
        assertEquals("file:///android_asset/cling.html",
                shadowOf((android.webkit.WebView) devices.findViewById(R.id.descWeb)).getLastLoadedUrl());
        // Choosing the found device must finish the search screen with RESULT_OK and record the
        // device as the current selection.
        NewsKit.click(devices, "本地投屏设备");

        ShadowActivity shadowDevices = shadowOf(devices);
        assertTrue(devices.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowDevices.getResultCode());
        assertEquals("本地投屏设备", ThrowingScreenManager.getInstance().getCurrentSelectDevice().getLelinkServiceInfo().getName());

        // back on the video, the chosen device plays it
        shadowOf(video).receiveResult(search.intent, Activity.RESULT_OK, shadowDevices.getResultIntent());
        // After the result arrives, the URL cast to the device must equal the URL the local player
        // had.
        TestServer.idleUntil("the cast", () -> playing.equals(ThrowingScreenManager.getInstance().getCastUrl()));
    }
}
