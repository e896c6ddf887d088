/*
 * Runs two live-room flows under Robolectric against the test server. In the first, a viewer opens
 * a portrait room, sees its anchor, follows him and reads a pushed chat line. In the second, a
 * newly registered user goes live, ends the live and applies to withdraw money. Each flow launches
 * through Router from a bare host activity, then builds the screen from the intent
 * LiveKit.nextStarted returns, so the Router call must come first. Screens fill in after their
 * requests, so checks poll with LiveKit.waitFor rather than asserting at once, and server-side
 * effects are read from LiveKit.store().
 */
package com.evterio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.router.Router;
import com.evterio.live.widget.ApplyLiveMoneyActivity;
import com.evterio.live.widget.WithdrawalMoneyActivity;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;
import com.yunshi.im.YSIMPushManager;
import com.yunshi.im.model.Msg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The portrait room (anchor, follow, chat) and the anchor's side (going live, ending it, withdrawing). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class PortraitAndAnchorTest {

    /**
     * Bare activity that only gives the Router calls a context to launch from; it is built again
     * before each test.
     */
    private Activity home;

    @Before
    public void setUp() {
        TestServer.get();
        // a room another test opened is left, as the app leaves it when that screen stops
        YSIMPushManager.getInstance().leaveRoom();
        // An Activity taken through setup() is resumed, which is what the Router calls below need
        // as their starting screen.
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aPortraitRoomShowsItsAnchorFollowsHimAndChats() {
        LiveKit.login(LiveKit.USER_ID);
        // Opens room l08 in its live state; the screen itself is built on the next line from the
        // started intent.
        Router.launchVerticalAudientRoomActivity(home, LiveKit.room("l08", "live"), false);
        VerticalAudientRoomActivity room = LiveKit.start(VerticalAudientRoomActivity.class, LiveKit.nextStarted());
        // The anchor's name appears only once the room's details have loaded, so the live badge is
        // checked after it.
        LiveKit.waitFor("the anchor", () -> LiveKit.text(room, "小彩主播") != null);
        assertNotNull(LiveKit.text(room, "直播中"));

        View follow = room.findViewById(R.id.focusBtn);
        follow.performClick();
        // The store keys a follow as the follower id, a bar, then the followed id, so following
        // this room's anchor waits for USER_ID|f04.
        LiveKit.waitFor("the follow", () -> LiveKit.store().follows.containsKey(LiveKit.USER_ID + "|f04"));
        // The button is held in a variable because the check is that the same view becomes GONE
        // once the follow succeeds.
        LiveKit.waitFor("the follow button to go", () -> follow.getVisibility() == View.GONE);

        // A chat message pushed into room l08 from viewer f05; the room shows it as the sender
        // name, a full-width colon, then the content.
        YSIMPushManager.getInstance().sendMessage(new Msg("l08", "f05", "春城观众", "{\"type\":1,\"content\":\"主播好！\"}"));
        LiveKit.waitFor("the chat line", () -> LiveKit.text(room, "春城观众：主播好！") != null);
    }

    @Test
    public void anAnchorGoesLiveEndsTheLiveAndAppliesToWithdraw() {
        // A phone number not used elsewhere, so loginNew yields a user whose _id and nickName are
        // read below.
        JSONObject anchor = LiveKit.loginNew("13700000029");
        Router.launchStartLiveActivity(home);
        StartLiveActivity live = LiveKit.start(StartLiveActivity.class, LiveKit.nextStarted());
        // Starting the live makes the server create a room owned by this user, found by matching
        // cuserId to the user's _id.
        LiveKit.waitFor("the anchor's room", () -> !LiveKit.store().where("liveRooms", "cuserId", anchor.getString("_id")).isEmpty());
        JSONObject room = LiveKit.store().where("liveRooms", "cuserId", anchor.getString("_id")).get(0);
        // A new room is named after its anchor, e.g. nickname "小彩" gives "小彩的直播间".
        assertEquals(anchor.getString("nickName") + "的直播间", room.getString("roomName"));
        LiveKit.waitFor("the anchor's overlay", () -> LiveKit.text(live, anchor.getString("nickName")) != null);
        // Chat is addressed by the room's liveRoomId, which is taken from the stored room rather
        // than written by hand.
        YSIMPushManager.getInstance().sendMessage(new Msg(room.getString("liveRoomId"), "f05", "春城观众", "{\"type\":1,\"content\":\"主播辛苦了\"}"));
        LiveKit.waitFor("the chat line", () -> LiveKit.text(live, "春城观众：主播辛苦了") != null);

        // The back button ends the live: the activity must finish and the room read earlier from
        // the store must show liveStatus "end".
        live.findViewById(R.id.backImg).performClick();
        LiveKit.waitFor("the end of the live", () -> live.isFinishing());
        assertEquals("end", room.getString("liveStatus"));

        // The withdrawal screen is built directly, not launched through Router.
        WithdrawalMoneyActivity withdraw = Robolectric.buildActivity(WithdrawalMoneyActivity.class).setup().get();
        ((EditText) withdraw.findViewById(R.id.inputMoney)).setText("100");
        // With an amount of 100 entered, the unit label must be drawn in the colour #F25454.
        assertEquals(Color.parseColor("#F25454"), ((TextView) withdraw.findViewById(R.id.unitTv)).getCurrentTextColor());
        withdraw.findViewById(R.id.applyBtn).performClick();
        // Applying starts the confirmation screen, which is built from the intent the apply button
        // started.
        Intent next = LiveKit.nextStarted();
        ApplyLiveMoneyActivity done = LiveKit.start(ApplyLiveMoneyActivity.class, next);
        assertNotNull(LiveKit.text(done, "提现申请已提交"));
        // The done button must close the confirmation screen.
        done.findViewById(R.id.doneBtn).performClick();
        assertTrue(done.isFinishing());
    }
}
