/*
 * Robolectric tests of the server's refusals and holds as the live pages show them. Each test logs
 * a user in or out through LiveKit and, where needed, changes a room's record in the shared Store.
 * It then acts through the room's views and waits for the server's toast. Last, it checks the
 * Store and the next started intent. The comment helper opens a landscape room with status wait
 * and sends through its comment dialog.
 */
package com.evterio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the live rooms' comments and follows rest on: tokens, muted fans, reviewed rooms, guests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class LiveRulesTest {

    /**
     * A plain activity the rooms are started from.
     */
    private Activity home;

    @Before
    public void setUp() {
        // Touches the shared TestServer before the home activity is built.
        TestServer.get();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the landscape room and sends a comment through its comment box. */
    private void comment(String roomId, String text) {
        // The room opens with status wait; its chat tab showing means it is ready.
        Router.launchAudienceSmallScreenActivity(home, LiveKit.room(roomId, "wait"), false);
        AudienceSmallScreenActivity room = LiveKit.start(AudienceSmallScreenActivity.class, LiveKit.nextStarted());
        LiveKit.waitFor("the room", () -> LiveKit.text(room, "聊天") != null);
        room.findViewById(R.id.commentLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText(text);
        // Sends without waiting; each test waits for its own answer.
        dialog.findViewById(R.id.sendBtn).performClick();
    }

    @Test
    public void anExpiredTokenLogsTheUserOutAndOpensLogin() {
        // The token that LiveKit.login returns is expired at once, so the comment goes out with a
        // dead token.
        LiveKit.store().expireToken(LiveKit.login(LiveKit.USER_ID));
        comment("l02", "什么时候开始？");
        LiveKit.waitFor("the refusal", () -> "Token已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal also ends the session and starts the login scheme, and no comment is stored.
        assertFalse(IService.getService(IUserData.class).isLogined());
        assertEquals("login", LiveKit.nextStarted().getData().getScheme());
        assertTrue(LiveKit.store().comments("l02").isEmpty());
    }

    @Test
    public void aMutedFanIsRefusedAndACommentInAReviewedRoomWaits() {
        LiveKit.login(LiveKit.USER_ID);
        // Mutes the user by putting its id in l02's forbidden list.
        JSONArray muted = new JSONArray();
        muted.add(LiveKit.USER_ID);
        LiveKit.store().find("liveRooms", "l02").put("forbidden", muted);
        comment("l02", "花市几点开门？");
        LiveKit.waitFor("the refusal", () -> "您已被管理员禁言，无法进行评论".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LiveKit.store().comments("l02").isEmpty());
        // Lifts the mute from l02 again.
        LiveKit.store().find("liveRooms", "l02").remove("forbidden");

        // l03 reviews its comments first
        Router.launchPictureAndTextLiveActivity(home, LiveKit.room("l03", "end"), false);
        PictureAndTextLiveActivity room = LiveKit.start(PictureAndTextLiveActivity.class, LiveKit.nextStarted());
        LiveKit.waitFor("the room", () -> LiveKit.text(room, "聊天") != null);
        room.findViewById(R.id.commentLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText("明年还来！");
        dialog.findViewById(R.id.sendBtn).performClick();
        LiveKit.waitFor("the answer", () -> "评论审核中，稍后可见".equals(ShadowToast.getTextOfLatestToast()));
        // The held comment is stored with publishStatus no.
        assertEquals("no", LiveKit.store().comments("l03").get(0).getString("publishStatus"));
    }

    @Test
    public void aGuestIsSentToLoginToFollowAnAnchor() {
        // Logs out, so the follow is tried as a guest.
        IService.getService(IUserData.class).loginOut();
        Router.launchVerticalAudientRoomActivity(home, LiveKit.room("l08", "live"), false);
        VerticalAudientRoomActivity room = LiveKit.start(VerticalAudientRoomActivity.class, LiveKit.nextStarted());
        LiveKit.waitFor("the anchor", () -> LiveKit.text(room, "小彩主播") != null);
        room.findViewById(R.id.focusBtn).performClick();
        assertEquals("login", LiveKit.nextStarted().getData().getScheme());
        // No follow is stored under the guest key for anchor f04.
        assertFalse(LiveKit.store().follows.containsKey("guest|f04"));
    }
}
