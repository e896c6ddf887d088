/*
 * Checks that audio played through the PlayService shows a mini-player bar on HomeActivity for
 * news audio but not for a broadcast, and that the bar opens the article, pauses playback and
 * closes. setUp takes the service from ShellKit.afterConsent before each test, and music()
 * registers each path with ShadowMediaPlayer before the service plays it. Each test plays, waits
 * for playback, then puts the home activity through pause and resume before it looks at the bar.
 */
package com.evterio.qicaiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.qicaiyun.ui.activity.HomeActivity;
import com.evterio.qicaiyun.ui.widget.HomeNewsAudioPlayLayout;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Audio that plays on in the background shows a mini-player bar on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class AudioBarTest {

    /**
     * Reassigned before every test; both tests play through it and read its state afterwards.
     */
    private PlayService playService;

    @Before
    public void setUp() {
        playService = ShellKit.afterConsent();
    }

    private Music music(Music.Type type, String id, String title) {
        // For example, id "a01" gives the base URL plus "audio/a01.mp3". The same string is both
        // the ShadowMediaPlayer key and the Music path, so the two must match.
        String path = TestServer.get().getBaseUrl() + "audio/" + id + ".mp3";
        // MediaInfo takes a duration of 60000 ms and a preparation delay of 0. Registering it lets
        // the shadow player accept this path as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Music music = new Music();
        music.setType(type);
        music.setId(id);
        music.setTitle(title);
        music.setPath(path);
        return music;
    }

    @Test
    public void aPlayingArticleShowsInTheBarWhichOpensPausesAndCloses() {
        ActivityController<HomeActivity> controller = ShellKit.home();
        HomeActivity home = controller.get();
        HomeNewsAudioPlayLayout bar = home.findViewById(R.id.newPlayLayout);
        // The bar is hidden before anything plays, so the later VISIBLE check shows that playback
        // caused it.
        assertEquals(View.GONE, bar.getVisibility());

        // an article read aloud plays on; back on the home screen the bar shows it
        playService.play(music(Music.Type.NEWS, "a01", "七彩云新闻语音播报"));
        // Playback starts asynchronously, so the test polls isPlaying instead of asserting at
        // once.
        TestServer.idleUntil("playing", () -> playService.isPlaying());
        // Stands for leaving the home screen and coming back. The bar is only checked after this
        // cycle.
        controller.pause().resume();
        TestServer.idleUntil("the bar", () -> bar.getVisibility() == View.VISIBLE);
        assertEquals("七彩云新闻语音播报", ((TextView) bar.findViewById(R.id.newsTitle)).getText().toString());

        // tapping the bar opens the article
        bar.performClick();
        // Reads the intent from the application's shadow and resolves it through the package
        // manager to the name of the activity it would open.
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonNewsDetailActivity.class.getName(),
                home.getPackageManager().resolveActivity(article, 0).activityInfo.name);
        // The article id in the extra is the id given to music(), "a01".
        assertEquals("a01", article.getStringExtra("DOC_ID"));

        // play/pause pauses the service; close stops it and hides the bar
        bar.findViewById(R.id.audioPlayOrPause).performClick();
        // Checked right after the click, with no wait.
        assertFalse(playService.isPlaying());
        bar.findViewById(R.id.close).performClick();
        // Close leaves the service with no current music, not just paused music.
        assertNull(playService.getPlayingMusic());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void aBroadcastGetsNoBar() {
        ActivityController<HomeActivity> controller = ShellKit.home();
        HomeNewsAudioPlayLayout bar = controller.get().findViewById(R.id.newPlayLayout);
        // Same flow as the news test, but with a BROADCAST type.
        playService.play(music(Music.Type.BROADCAST, "tv01", "云南广播"));
        TestServer.idleUntil("playing", () -> playService.isPlaying());
        controller.pause().resume();
        // A hidden bar has no moment to wait for, so the test gives the app a fixed settle time
        // before asserting GONE.
        ShellKit.settle(800);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
