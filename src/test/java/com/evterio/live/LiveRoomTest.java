/*
 * Robolectric tests of the live room pages, each run against the stub TestServer. Rooms are opened
 * as the app opens them: the Router starts an intent from a bare home activity, LiveKit.start
 * checks which activity it resolves to and builds it, and openRoom waits for the room's tabs. The
 * tests then act on views, dialogs and fragments, and check both the screen and the server's
 * Store, polling with TestServer.idleUntil or LiveKit.waitFor. FloatWindow is static, so one test
 * destroys it before and after use.
 */
package com.evterio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.evterio.base.MyActivityManager;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.live.floatUtil.FloatingWindowService;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.widget.HotSaleDialog;
import com.evterio.news.page.videodetail.SearchMiracastDevicesActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.ui.chat.BaseChatAdapter;
import com.evterio.ui.chat.SimpleChatView;
import com.yunshi.im.YSIMPushManager;
import com.yunshi.im.model.Msg;
import com.evterio.mediaplayer.LandLayoutVideo2;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The landscape and picture-and-text rooms, their chat and notice, the floating window, the goods. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class LiveRoomTest {

    /**
     * A plain activity that starts the rooms, as a list page would.
     */
    private Activity home;

    @Before
    public void setUp() {
        // Touches the shared TestServer before the home activity is built.
        TestServer.get();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The room counts as open once its 精彩回顾 tab label shows; LiveKit.text lays the window out on
     * each poll.
     */
    private AudienceSmallScreenActivity openRoom(String roomId) {
        Router.launchAudienceSmallScreenActivity(home, LiveKit.room(roomId, "live"), false);
        AudienceSmallScreenActivity room = LiveKit.start(AudienceSmallScreenActivity.class, LiveKit.nextStarted());
        TestServer.idleUntil("the room's tabs", () -> LiveKit.text(room, "精彩回顾") != null);
        return room;
    }

    @Test
    public void aLandscapeRoomPlaysItsCameraShowsItsMenuAndCountsALike() {
        AudienceSmallScreenActivity room = openRoom("l01");
        // The room shows its live state and its three tabs.
        assertNotNull(LiveKit.text(room, "直播中"));
        assertNotNull(LiveKit.text(room, "聊天"));
        assertNotNull(LiveKit.text(room, "公告"));
        assertNotNull(LiveKit.text(room, "观众席"));
        // the first camera plays, with the authentication parameters
        LandLayoutVideo2 video = room.findViewById(R.id.videoView);
        // The URL must end in a 32-character lowercase hex tk and a numeric t; the URL itself is
        // the failure message.
        assertTrue(video.getUrl(), video.getUrl().matches("http://.*/stream/l01\\.m3u8\\?tk=[0-9a-f]{32}&t=\\d+"));

        room.findViewById(R.id.createSupport).performClick();
        // l01 is the store's record, read again on each poll, so the check sees the server's like
        // count rise to 1.
        JSONObject l01 = LiveKit.store().find("liveRooms", "l01");
        TestServer.idleUntil("the like", () -> l01.getIntValue("likes") == 1);

        // a picture-and-text live opens on its own page with the room's state
        Router.launchPictureAndTextLiveActivity(home, LiveKit.room("l03", "end"), false);
        PictureAndTextLiveActivity text = LiveKit.start(PictureAndTextLiveActivity.class, LiveKit.nextStarted());
        TestServer.idleUntil("the picture-and-text room", () -> LiveKit.text(text, "图文直播：大理三月街民族节") != null);
        assertNotNull(LiveKit.text(text, "已结束"));
        // The room id reaches the page as the roomId extra that LiveKit.room put in.
        assertEquals("l03", text.getIntent().getStringExtra("roomId"));
    }

    @Test
    public void aLandscapeRoomCastsItsStreamToAChosenDevice() {
        // phone and TV on the same Wi-Fi
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AudienceSmallScreenActivity room = openRoom("l01");
        LandLayoutVideo2 video = room.findViewById(R.id.videoView);
        // The player's cast icon starts the device search for a result.
        video.mMiracastIv.performClick();
        ShadowActivity.IntentForResult search = shadowOf(room).getNextStartedActivityForResult();
        // The search page is built from a copy of that intent and must resolve to
        // SearchMiracastDevicesActivity.
        SearchMiracastDevicesActivity devices = LiveKit.start(SearchMiracastDevicesActivity.class, new Intent(search.intent));
        TestServer.idleUntil("a device", () -> LiveKit.text(devices, "本地投屏设备") != null);
        View device = LiveKit.text(devices, "本地投屏设备");
        // The matched view is only the label; the click goes to its nearest clickable ancestor,
        // the device row.
        while (!device.isClickable()) {
            device = (View) device.getParent();
        }
        device.performClick();

        // Hands the devices page's result back to the room, as the system would when that page
        // finishes.
        shadowOf(room).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        // The cast is done once the cast manager holds the same URL the player plays.
        TestServer.idleUntil("the cast", () -> video.getUrl().equals(ThrowingScreenManager.getInstance().getCastUrl()));
    }

    @Test
    public void theChatListsTheNoticeAndHistoryTakesLiveMessagesAndSendsAComment() {
        LiveKit.login(LiveKit.USER_ID);
        AudienceSmallScreenActivity room = openRoom("l01");
        SimpleChatView<?, ?> chat = room.findViewById(R.id.chatView);
        // Four rows: the room notice first, then the history.
        LiveKit.waitFor("the chat history", () -> chat.getAdapter().getItemCount() == 4);
        // rows is read once here and checked again after more messages arrive, so the test relies
        // on it being the adapter's live list.
        List<?> rows = ((BaseChatAdapter<?, ?>) chat.getAdapter()).getDatas();
        assertEquals("云南广播电视台直播间：请文明发言，理性交流。", ((ChatMsg) rows.get(0)).content);
        assertEquals("大会直播画面很清晰！", ((ChatMsg) rows.get(1)).content);
        assertEquals("感谢大家收看，欢迎提问", ((ChatMsg) rows.get(3)).content);

        // a message the room's IM delivers joins the list
        YSIMPushManager.getInstance().sendMessage(new Msg("l01", "f06", "花海游客", "{\"type\":1,\"content\":\"开幕式开始了\"}"));
        LiveKit.waitFor("the live message", () -> chat.getAdapter().getItemCount() == 5);
        assertEquals("花海游客", ((ChatMsg) rows.get(4)).doCommentName);

        // The comment box opens a dialog, and its text goes out with sendBtn.
        room.findViewById(R.id.commentLayout).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText("请问门票怎么买？");
        dialog.findViewById(R.id.sendBtn).performClick();
        // Success shows the 评论成功 toast and closes the dialog; the store keeps the comment with
        // identity fans.
        TestServer.idleUntil("the comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("请问门票怎么买？", LiveKit.store().comments("l01").get(0).getString("content"));
        assertEquals("fans", LiveKit.store().comments("l01").get(0).getString("identity"));
        // the server passes the accepted comment on to the room, so it shows in the open chat
        LiveKit.waitFor("one's own message", () -> chat.getAdapter().getItemCount() == 6);
        assertEquals("请问门票怎么买？", ((ChatMsg) rows.get(5)).content);

        // the notice tab shows the room's notice
        WebView notice = room.findViewById(R.id.mWebView);
        // The notice is loaded into the WebView as data with a base URL, not fetched from an
        // address.
        assertTrue(shadowOf(notice).getLastLoadDataWithBaseURL().data.contains("本场直播由云南广播电视台全程直播"));
    }

    @Test
    public void aCommenterWhoseNameHasAPercentSignCanBeRepliedTo() {
        LiveKit.login(LiveKit.USER_ID);
        AudienceSmallScreenActivity room = openRoom("l01");
        SimpleChatView<?, ?> chat = room.findViewById(R.id.chatView);
        LiveKit.waitFor("the chat history", () -> chat.getAdapter().getItemCount() == 4);
        // A sender whose name contains a percent sign.
        YSIMPushManager.getInstance().sendMessage(new Msg("l01", "f06", "100%好评", "{\"type\":1,\"content\":\"开幕式开始了\"}"));
        LiveKit.waitFor("the live message", () -> chat.getAdapter().getItemCount() == 5);

        // A tap on the message opens the reply dialog; the hint must show the name as it is,
        // percent sign included.
        LiveKit.text(room, "开幕式开始了").performClick();
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.inputText);
        assertEquals("回复: 100%好评", input.getHint().toString());
    }

    @Test
    public void leavingALiveRoomKeepsItInAFloatingWindowThatLeadsBack() {
        // Grants overlay permission and makes home the current activity before the room opens.
        ShadowSettings.setCanDrawOverlays(true);
        MyActivityManager.getInstance().setCurrentActivity(home);
        AudienceSmallScreenActivity room = openRoom("l01");
        // the room's share panel offers the floating window; ticked, leaving the room keeps it
        room.findViewById(R.id.videoView).findViewById(R.id.share).performClick();
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        // The float option must be visible in the share panel before it is ticked.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_openVideoSetting).getVisibility());
        ((CheckBox) panel.findViewById(R.id.cb_float_setting)).setChecked(true);
        // Going back with the box ticked asks for FloatingWindowService.
        room.onBackPressed();

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingWindowService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records the start, so the service is built and run here with that
        // intent; it takes the room id from it.
        Robolectric.buildService(FloatingWindowService.class, start).create().startCommand(0, 1);
        assertEquals("l01", FloatWindow.getRoomid());
        assertTrue(FloatWindow.get().isShowing());

        // a tap on the window opens the room again
        View window = FloatWindow.get().getView();
        // A down and an up at the same point 50 ms apart make a tap on the window.
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent back = LiveKit.nextStarted();
        assertEquals(AudienceSmallScreenActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("l01", back.getStringExtra("roomId"));

        // a link to the same room, later, is answered by the window too (not by a second room page)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SkipData link = new SkipData();
        // A detail-page link that names room l01 by its _id parameter.
        link.srcLink = "http://h5/liveDetails/detail.html?_id=l01";
        JumpUtils.jumpFormModel(home, link, false);
        // A one-slot array lets the lambda keep the intent it polls for.
        Intent[] again = new Intent[1];
        TestServer.idleUntil("the room again", () -> (again[0] = LiveKit.nextStarted()) != null);
        assertEquals(AudienceSmallScreenActivity.class.getName(), again[0].getComponent().getClassName());
    }

    @Test
    public void theFloatingWindowStaysWhenTheUserGoesBackToTheFormerPage() {
        ShadowSettings.setCanDrawOverlays(true);
        // FloatWindow is static; destroying it first keeps a window from an earlier test out of
        // this one.
        FloatWindow.destroy();
        ActivityController<Activity> room = Robolectric.buildActivity(Activity.class).setup();
        MyActivityManager.getInstance().setCurrentActivity(room.get());
        // the room, still on screen, starts the window; then the user goes back to the page before
        Intent start = new Intent(room.get(), FloatingWindowService.class).putExtra("roomId", "l01").putExtra("liveStatus", "live");
        Robolectric.buildService(FloatingWindowService.class, start).create().startCommand(0, 1);
        // Builds the former page, then pauses and stops the room as leaving it would.
        Robolectric.buildActivity(Activity.class).setup();
        room.pause().stop();
        assertTrue(FloatWindow.get().isShowing());
        // Destroys the window again so it does not outlive this test.
        FloatWindow.destroy();
    }

    @Test
    public void theGoodsButtonListsTheRoomsGoodsAndOpensOne() {
        AudienceSmallScreenActivity room = openRoom("l01");
        // The goods open as a fragment tagged hotsale; the wait holds until it has a view showing
        // the count of two goods.
        room.findViewById(R.id.hotGoods).performClick();
        TestServer.idleUntil("the goods", () -> room.getSupportFragmentManager().findFragmentByTag("hotsale") != null
                && LiveKit.text(room.getSupportFragmentManager().findFragmentByTag("hotsale").getView(), "共2件商品") != null);
        HotSaleDialog sale = (HotSaleDialog) room.getSupportFragmentManager().findFragmentByTag("hotsale");
        TextView name = LiveKit.text(sale.getView(), "鲜花饼礼盒 10枚装");
        // the names take the skin's text colour, on the skin's background
        assertNotEquals(name.getCurrentTextColor(), ((ColorDrawable) sale.getView().getBackground()).getColor());

        RecyclerView list = sale.getView().findViewById(R.id.recyclerView);
        // A click on the first row starts a webview-scheme intent whose WEB_URL ends with the
        // goods' shop path.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shop = LiveKit.nextStarted();
        assertEquals("webview", shop.getData().getScheme());
        assertTrue(shop.getStringExtra(Router.WEB_URL).endsWith("/shop/g01"));
    }
}
