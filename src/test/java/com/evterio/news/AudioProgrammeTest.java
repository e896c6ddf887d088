/*
 * Tests an audio programme column opened through Router with id col01. It covers the column's
 * episodes and its follower, play and like counts, following the column, a saved playback position
 * whose address holds a query, posting on the message board, the board's count surviving a
 * recreate, and an episode page that stops updating once it is destroyed. Each test launches from
 * NewsKit.screen() and builds the activity from the intent NewsKit.nextStarted returns. setUp puts
 * a created PlayService into RippleApi before any column opens. Screens fill in after server
 * replies, so checks wait with TestServer.idleUntil, and stored follows are read from the Store.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.news.page.audio.AudioProgramActivity;
import com.evterio.news.page.audio.ProgramDetailActivity;
import com.evterio.news.page.audio.fragment.MessageBoardFragment;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubserver.Store;

/** An audio programme column: its episodes, counts and following it; its message board. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class AudioProgrammeTest {

    /**
     * Stub server's store, read for follows and edited for the comment setting.
     */
    private Store store;

    @Before
    public void setUp() {
        // The column and episode screens play through the PlayService held by RippleApi, so one is
        // created and stored before each test.
        store = TestServer.get().getStore();
        // the home screen has bound the audio service the programme plays through
        RippleApi.getInstance().setPlayService(Robolectric.buildService(PlayService.class).create().get());
    }

    @Test
    public void aColumnListsItsEpisodesAndCanBeFollowed() {
        JSONObject user = NewsKit.login("13700000051");
        // Opens column col01 with its title and description; the empty strings fill the positions
        // this flow leaves blank.
        Router.launchAudioProgramActivity(NewsKit.screen(), "col01", "", "云南新闻联播", "", "每日播报云南要闻");
        Intent intent = NewsKit.nextStarted();
        // The launch must resolve to AudioProgramActivity before the screen is built from it.
        assertEquals(AudioProgramActivity.class.getName(), NewsKit.target(intent));
        AudioProgramActivity column = NewsKit.start(AudioProgramActivity.class, intent);

        TestServer.idleUntil("the episodes", () -> NewsKit.text(column, "云南新闻联播 5月21日") != null);
        assertNotNull(NewsKit.text(column, "云南新闻联播 5月20日"));
        // the column's counts as the server keeps them: followers, plays, likes
        TextView followers = column.findViewById(R.id.tv_focusCount);
        // All three counts must be filled before the follower count is parsed, or parseInt would
        // fail on empty text.
        TestServer.idleUntil("the counts", () -> followers.length() > 0
                && ((TextView) column.findViewById(R.id.tv_playsCount)).length() > 0
                && ((TextView) column.findViewById(R.id.tv_hotCount)).length() > 0);
        int before = Integer.parseInt(followers.getText().toString());
        // The follow control is a separate view from the count that is checked below.
        column.findViewById(R.id.tv_focus_program).performClick();
        TestServer.idleUntil("following", () -> NewsKit.text(column, "已关注") != null);
        // A column follow is stored under the key userId|column:col01, with "column:" before the
        // column id.
        assertTrue(store.follows.containsKey(user.getString("_id") + "|column:col01"));
        // The count on screen rises by exactly one, e.g. "7" becomes "8".
        assertEquals(String.valueOf(before + 1), followers.getText().toString());

        // opened again, the column shows it is followed
        AudioProgramActivity again = NewsKit.start(AudioProgramActivity.class, intent);
        // A second screen built from the same intent must read the followed state back from the
        // server.
        TestServer.idleUntil("followed", () -> NewsKit.text(again, "已关注") != null);
    }

    /** The place kept from an episode whose address carries a query ("a=1&b=2") does not stop the list. */
    @Test
    public void theEpisodesListAfterPlayingAnAddressWithAQuery() {
        // This user's id starts the saved position value on the next line.
        JSONObject user = NewsKit.login("13700000053");
        // The saved value joins the user id, an address that has its own '&' separators, and a
        // position of 120000, all with '&', so splitting it on '&' gives five parts, not three;
        // the list must still load.
        SpManager.getInstance().set("STORY_ID_KEY", user.getString("_id") + "&http://radio.example/live.mp3?ch=1&br=64&120000");
        Router.launchAudioProgramActivity(NewsKit.screen(), "col01", "", "云南新闻联播", "", "每日播报云南要闻");
        AudioProgramActivity column = NewsKit.start(AudioProgramActivity.class, NewsKit.nextStarted());
        TestServer.idleUntil("the episodes", () -> NewsKit.text(column, "云南新闻联播 5月21日") != null);
    }

    /** The 留言板 tab lists the column's messages, one's own among them once sent. */
    @Test
    public void theMessageBoardListsTheMessagesItCounts() {
        // this product shows comments without review
        store.where("configs", "default", "true").get(0).getJSONObject("comment").put("state", "0");
        // Sending a message needs a logged-in user.
        NewsKit.login("13700000052");
        Router.launchAudioProgramActivity(NewsKit.screen(), "col01", "", "云南新闻联播", "", "每日播报云南要闻");
        AudioProgramActivity column = NewsKit.start(AudioProgramActivity.class, NewsKit.nextStarted());
        ((ViewPager) column.findViewById(R.id.vp_audio_program)).setCurrentItem(1);
        // Idling after switching to tab 1 lets the pager create the message board fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // The board is the last MessageBoardFragment in the manager's list; it stays null if none
        // was created, which fails on the next line.
        Fragment board = null;
        for (Fragment f : column.getSupportFragmentManager().getFragments()) {
            board = f instanceof MessageBoardFragment ? f : board;
        }
        // Tapping the input opens the comment dialog as a child fragment with the tag COMMENT.
        board.getView().findViewById(R.id.editview1).performClick();
        Fragment page = board;
        // The board fragment is copied into a final local so the lambdas can use it.
        TestServer.idleUntil("the message dialog", () -> page.getChildFragmentManager().findFragmentByTag("COMMENT") != null);
        Dialog window = ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("COMMENT")).getDialog();
        ((EditText) window.findViewById(R.id.et_comment)).setText("每天都听，节目很好");
        // With the comment state set to "0" on the server, the sent message must appear in the
        // list.
        window.findViewById(R.id.tv_send).performClick();
        TestServer.idleUntil("the message listed", () -> NewsKit.text(column, "每天都听，节目很好") != null);
    }

    /** Turned to landscape, the page still counts the messages on the 留言板 tab. */
    @Test
    public void theMessageCountStaysOnTheTabAfterARotation() {
        Router.launchAudioProgramActivity(NewsKit.screen(), "col01", "", "云南新闻联播", "", "每日播报云南要闻");
        // setup() then recreate() rebuilds the activity as a configuration change does.
        ActivityController<AudioProgramActivity> controller = Robolectric.buildActivity(AudioProgramActivity.class, NewsKit.nextStarted()).setup();
        controller.recreate();
        TabLayout tabs = controller.get().findViewById(R.id.tl_audio_menu);
        // The recreated page must still show the message count in tab 1's title, written as "留言板("
        // followed by the number.
        TestServer.idleUntil("the count on the tab", () -> String.valueOf(tabs.getTabAt(1).getText()).startsWith("留言板("));
    }

    /** An episode's page opened from the column and left: the playing episode's progress no longer reaches its views. */
    @Test
    public void aLeftEpisodePageNoLongerFollowsThePlayer() {
        // Registers the episode's stream with the shadow media player: a duration of 600000 ms
        // (ten minutes) and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestServer.get().getBaseUrl() + "stream/au02.mp3"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Router.launchAudioProgramActivity(NewsKit.screen(), "col01", "", "云南新闻联播", "", "每日播报云南要闻");
        AudioProgramActivity column = NewsKit.start(AudioProgramActivity.class, NewsKit.nextStarted());
        TestServer.idleUntil("the episodes", () -> NewsKit.text(column, "云南新闻联播 5月21日") != null);
        // Tapping the episode title starts the episode's detail page.
        NewsKit.click(column, "云南新闻联播 5月21日");
        Intent episode = NewsKit.nextStarted();
        assertEquals(ProgramDetailActivity.class.getName(), NewsKit.target(episode));
        // Kept as a controller so the page can be taken through pause, stop and destroy below.
        ActivityController<ProgramDetailActivity> page = Robolectric.buildActivity(ProgramDetailActivity.class, episode).setup();
        // The player is the service stored in RippleApi in setUp, which outlives the episode page.
        PlayService player = RippleApi.getInstance().getPlayService();
        // Waits until the shared player reports that it is playing before the page is left.
        TestServer.idleUntil("playing", player::isPlaying);
        TextView played = page.get().findViewById(R.id.tv_audio_currentTime);
        SeekBar bar = page.get().findViewById(R.id.sb_program_detail);

        // the page is left while the episode plays on for half a minute
        page.pause().stop().destroy();
        // The time label's text when the page is left, compared after time passes.
        String left = played.getText().toString();
        // Advances the main looper by thirty seconds while the episode keeps playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The player must still be playing, while the destroyed page's time label and seek bar
        // stay as they were left, with the bar at 0.
        assertTrue(player.isPlaying());
        assertEquals(left, played.getText().toString());
        assertEquals(0, bar.getProgress());
    }
}
