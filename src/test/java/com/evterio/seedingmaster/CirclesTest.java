/*
 * Runs the circle features against the stub server: the circle home, joining, posting, liking,
 * commenting, reporting, deleting, members and anchors. Screens opens pages the way the app does:
 * from() gives an activity to launch from, and startNext() builds whatever was started last.
 * Expected values come from the store, so the tests follow its seed data. The private helpers
 * search store collections: member() looks in circleMembers, report() in reports, written() in
 * posts, and released() merges the seeded dynamics pool with posted dynamics into a newest-first
 * list. setUp resets two singletons that carry state from a detail page back to the list, so tests
 * do not leak it into one another.
 */
package com.evterio.seedingmaster;

import static com.evterio.seedingmaster.Screens.from;
import static com.evterio.seedingmaster.Screens.login;
import static com.evterio.seedingmaster.Screens.nextStarted;
import static com.evterio.seedingmaster.Screens.row;
import static com.evterio.seedingmaster.Screens.rows;
import static com.evterio.seedingmaster.Screens.start;
import static com.evterio.seedingmaster.Screens.startNext;
import static com.evterio.seedingmaster.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.router.Router;
import com.evterio.seedingmaster.page.allmaster.AllMasterListActivity;
import com.evterio.seedingmaster.page.circlehome.CircleHomeActivity;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;
import com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.NewAllMasterListActivity;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.testsupport.TestServer;
import com.evterio.ugc.createugc.UgcCreateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

/** The circle jobs, from the screens the app opens, on the server's data. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

    /**
     * The stub server's store, read by the helpers below and changed directly by some tests.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
        // what a detail page leaves for the list it returns to
        ViewCountApi.getInstance().reset();
        DynamicDeleteUtils.getInstance().reset();
    }

    /**
     * Launches the circle page with the given name and id and "ysxw" as passed. The cast assumes
     * the started activity is that page.
     */
    private static CircleDetailsDynamicsActivity openCircle(String name, String id) {
        CircleDetailsDynamicsActivity.launch(from(), name, id, "ysxw");
        return (CircleDetailsDynamicsActivity) startNext();
    }

    private static void join(Activity circle) {
        TextView apply = circle.findViewById(R.id.tv_apply_circle);
        // 加入 shows only once the page has loaded and the user is not yet a member. Clicking
        // earlier could act on a page that has not loaded.
        TestServer.idleUntil("join button", () -> "加入".equals(apply.getText().toString()));
        apply.performClick();
        // 已加入 appears only after the server has accepted the join.
        TestServer.idleUntil("joined", () -> "已加入".equals(apply.getText().toString()));
    }

    /**
     * Returns null instead of throwing when the view is missing or is not a RecyclerView, so
     * polling conditions can run before a pager page has built its list.
     */
    private static RecyclerView list(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof RecyclerView ? (RecyclerView) v : null;
    }

    /**
     * Returns the stored membership object itself, so a put on it changes what the server answers
     * later (the muting test relies on this).
     */
    private JSONObject member(String circleId, String memberId) {
        for (Object o : store.data().getJSONArray("circleMembers")) {
            JSONObject m = (JSONObject) o;
            if (circleId.equals(m.getString("circleId")) && memberId.equals(m.getString("memberId"))) {
                return m;
            }
        }
        return null;
    }

    private JSONObject report(String contentId) {
        // Reports are appended by the server as requests arrive, so the list is locked while it is
        // scanned.
        synchronized (store.reports) {
            for (JSONObject r : store.reports) {
                if (contentId.equals(r.getString("contentId"))) {
                    return r;
                }
            }
        }
        return null;
    }

    private JSONObject written(String kind, String text) {
        synchronized (store.posts) {
            for (JSONObject p : store.posts) {
                // Matches on both the kind and the exact srcontent text.
                if (kind.equals(p.getString("kind")) && text.equals(p.getString("srcontent"))) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The released dynamics the server holds (of one circle, or all when circleId is null), newest first. */
    private java.util.List<JSONObject> released(String circleId) {
        // Starts from the seeded dynamics pool and adds the dynamics posted during the test, so
        // counts include new posts.
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (Object o : store.pool("dynamics")) {
            out.add((JSONObject) o);
        }
        synchronized (store.posts) {
            for (JSONObject p : store.posts) {
                if ("dynamic".equals(p.getString("kind"))) {
                    out.add(p);
                }
            }
        }
        // Keeps only entries whose isRelease is "yes". With a circleId, it also keeps only that
        // circle's dynamics.
        out.removeIf(d -> !"yes".equals(d.getString("isRelease")) || (circleId != null && !circleId.equals(d.getString("circleId"))));
        // Sorts by the pushtime string, descending. This works because "yyyy-MM-dd HH:mm:ss"
        // orders the same as text: "2030-01-01 08:00:00" comes before "2024-05-21 08:00:00". A
        // missing pushtime would throw here.
        out.sort((a, b) -> b.getString("pushtime").compareTo(a.getString("pushtime")));
        return out;
    }

    /** The home's "圈子" opens the circle home: circles and recommended dynamics; join one; it is in my circles. */
    @Test
    public void discoverCirclesJoinOneAndSeeItInMyCircles() {
        JSONObject user = login(store, "13900000034");
        Router.launchCircleHomeActivity(from());
        Activity home = startNext();
        assertTrue(home instanceof CircleHomeActivity);
        RecyclerView circles = home.findViewById(R.id.rv_recomend_masters);
        RecyclerView dynamics = home.findViewById(R.id.recyclerView);
        // The home shows four circles and one row for every released dynamic on the server.
        TestServer.idleUntil("circles and dynamics", () -> rows(circles) == 4 && rows(dynamics) == released(null).size());
        assertEquals("昆明摄影圈", text(row(circles, 0), R.id.item_name));
        // newest first
        assertEquals(released(null).get(0).getString("srcontent"), text(row(dynamics, 0), R.id.content));

        // The second circle, which is c02 (the membership checked below) and shows as 滇池观鸟 under
        // my circles.
        row(circles, 1).performClick();
        Activity circle = startNext();
        assertTrue(circle instanceof CircleDetailsDynamicsActivity);
        join(circle);
        // The join is stored on the server as a circleMembers entry for c02 and this user.
        assertNotNull(member("c02", user.getString("_id")));

        ViewPager pager = home.findViewById(R.id.circle_home_pager);
        // Page 2 of the pager holds my circles; its list may not exist until the page is built,
        // which the null check below allows for.
        pager.setCurrentItem(2);
        TestServer.idleUntil("my circles", () -> list(pager, R.id.recyclerview) != null
                && rows(list(pager, R.id.recyclerview)) == 1);
        assertEquals("滇池观鸟", text(row(list(pager, R.id.recyclerview), 0), R.id.tv_circle_name));
    }

    /** A member opens the circle (pinned dynamic first), posts a dynamic from its editor; the circle lists it. */
    @Test
    public void openACircleAndPostInIt() {
        JSONObject user = login(store, "13900000035");
        CircleDetailsDynamicsActivity circle = openCircle("昆明摄影圈", "c01");
        RecyclerView dynamics = circle.findViewById(R.id.recyclerview);
        // The expected count comes from the server's released dynamics for c01.
        int before = released("c01").size();
        TestServer.idleUntil("the circle's dynamics", () -> rows(dynamics) == before);
        // The pinned dynamic is listed first.
        assertEquals("圆通山的樱花季，拍了一组人像。", text(row(dynamics, 0), R.id.content));
        join(circle);

        View upload = circle.findViewById(R.id.rightButton);
        // The upload button is polled until visible, after joining, before tapping it.
        TestServer.idleUntil("upload button", () -> upload.getVisibility() == View.VISIBLE);
        upload.performClick();
        Activity editor = startNext();
        assertTrue(editor instanceof UgcCreateActivity);
        ((EditText) editor.findViewById(R.id.contentEdit)).setText("周末去大观楼拍荷花，有一起的吗？");
        editor.findViewById(R.id.iv_publish).performClick();
        TestServer.idleUntil("the dynamic is kept", () -> written("dynamic", "周末去大观楼拍荷花，有一起的吗？") != null);
        // Publishing closes the editor.
        assertTrue(editor.isFinishing());
        JSONObject kept = written("dynamic", "周末去大观楼拍荷花，有一起的吗？");
        // The stored dynamic belongs to the circle it was posted from and to the logged-in user.
        assertEquals("c01", kept.getString("circleId"));
        assertEquals(user.getString("_id"), kept.getString("userid"));

        // the list reloads a second after the publish finished: pinned first, then the new one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TestServer.idleUntil("the new dynamic listed", () -> rows(dynamics) == before + 1);
        // The new dynamic is row 1, because the pinned one keeps row 0.
        assertEquals("周末去大观楼拍荷花，有一起的吗？", text(row(dynamics, 1), R.id.content));
    }

    /** Dynamicdetail:// shows a dynamic; like it, comment on it, report it; delete one's own. */
    @Test
    public void readADynamicLikeCommentReportAndDeleteOwn() throws InterruptedException {
        JSONObject user = login(store, "13900000036");
        String uid = user.getString("_id");
        Bundle bundle = new Bundle();
        bundle.putString("docId", "d01");
        bundle.putString("circleId", "c01");
        bundle.putString("userId", "m01");
        Router.launchDynamicdetailActivity(from(), bundle);
        Activity detail = startNext();
        assertTrue(detail instanceof DynamicDetailActivity);
        TextView likes = detail.findViewById(R.id.likeNum);
        // Waits for both the author name and the seeded like count of 12, so the like below starts
        // from a loaded page.
        TestServer.idleUntil("the dynamic", () -> "摄影老张".equals(text(detail.getWindow().getDecorView(), R.id.name))
                && "12".equals(likes.getText().toString()));
        assertEquals("翠湖的海鸥又回来了，早上七点的光线最好。", text(detail.getWindow().getDecorView(), R.id.content));

        detail.findViewById(R.id.like_layout).performClick();
        TestServer.idleUntil("liked", () -> "13".equals(likes.getText().toString()));
        // Likes are stored under "userId|docId".
        assertTrue(store.likes.containsKey(uid + "|d01"));

        detail.findViewById(R.id.commentContent).performClick();
        // Runs the looper so the comment dialog's fragment transaction is committed before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = Screens.fragment((FragmentActivity) detail, "COMMENT").getView();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("光线真好");
        dialog.findViewById(R.id.tv_send).performClick();
        // Expects exactly one comment, so d01 must have none before this test.
        TestServer.idleUntil("the comment is kept", () -> store.comments("d01").size() == 1);
        assertEquals("光线真好", store.comments("d01").get(0).getString("content"));

        detail.findViewById(R.id.rightButton).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // rightButton opens the share panel, and reportLayout replaces it with the report dialog
        // of reasons.
        share.findViewById(R.id.reportLayout).performClick();
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.report_recyclerView);
        // The second reason is stored as type "ad", as asserted below.
        row(reasons, 1).performClick();
        TestServer.idleUntil("the report is kept", () -> report("d01") != null);
        assertEquals("ad", report("d01").getString("type"));
        assertEquals(uid, report("d01").getString("userId"));

        // the user's own dynamic, published earlier, offers delete instead of report
        JSONObject own = new JSONObject(true);
        own.put("kind", "dynamic");
        own.put("docid", "own36");
        own.put("srcontent", "我的第一条动态");
        own.put("author", user.getString("nickName"));
        own.put("userid", uid);
        own.put("userId", uid);
        own.put("circleId", "c01");
        own.put("circleName", "昆明摄影圈");
        own.put("isRelease", "yes");
        own.put("pushtime", "2024-05-21 08:00:00");
        own.put("ctime", "2024-05-21 08:00:00");
        own.put("images", new JSONArray());
        own.put("videos", new JSONArray());
        store.posts.add(own);
        // Built directly from an intent rather than through the Router.
        Activity mine = start(DynamicDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("docId", "own36").putExtra("circleId", "c01").putExtra("userId", uid));
        TestServer.idleUntil("my dynamic", () -> "我的第一条动态".equals(text(mine.getWindow().getDecorView(), R.id.content)));
        // the share panel opens at most once in 750 ms
        Thread.sleep(800);
        mine.findViewById(R.id.rightButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteLayout).performClick();
        // deleteLayout opens a confirmation, and leftButton is the confirm action.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
        TestServer.idleUntil("deleted", mine::isFinishing);
        // The delete removes the post from the server's posts.
        assertNull(written("dynamic", "我的第一条动态"));
    }

    /** A logged-in user taps like on a dynamic that is gone (its detail never loads): the page stays. */
    @Test
    public void likeADynamicWhoseDetailNeverLoaded() {
        String uid = login(store, "13900000040").getString("_id");
        // No dynamic with id gone40 is stored, so the detail request fails.
        Activity detail = start(DynamicDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("docId", "gone40").putExtra("circleId", "c01").putExtra("userId", "m01"));
        View error = detail.findViewById(R.id.dynamics_state_layout).findViewById(R.id.net_error_view);
        // The page only shows its error view after the failed load.
        TestServer.idleUntil("the error view", () -> error.getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.like_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The like control stays enabled, and no like is stored for the missing dynamic.
        assertTrue(detail.findViewById(R.id.like_layout).isEnabled());
        assertFalse(store.likes.containsKey(uid + "|gone40"));
    }

    /** One's own dynamic, opened from the circle home and deleted there, leaves the home's list. */
    @Test
    public void deleteOwnDynamicOpenedFromTheCircleHome() throws InterruptedException {
        JSONObject user = login(store, "13900000041");
        JSONObject own = new JSONObject(true);
        own.put("kind", "dynamic");
        own.put("docid", "own41");
        own.put("srcontent", "滇池边的日落");
        own.put("author", user.getString("nickName"));
        own.put("userid", user.getString("_id"));
        own.put("userId", user.getString("_id"));
        own.put("circleId", "c01");
        own.put("isRelease", "yes");
        // A 2030 pushtime puts this dynamic first in the newest-first list.
        own.put("pushtime", "2030-01-01 08:00:00");
        own.put("ctime", "2030-01-01 08:00:00");
        store.posts.add(own);
        // The circle home is built directly, and the list is searched by text instead of by
        // position.
        ActivityController<CircleHomeActivity> home = Robolectric.buildActivity(CircleHomeActivity.class).setup();
        RecyclerView dynamics = home.get().findViewById(R.id.recyclerView);
        TestServer.idleUntil("my dynamic listed", () -> row(dynamics, R.id.content, "滇池边的日落") != null);
        // The row count before the delete; the check after returning expects one fewer.
        int before = rows(dynamics);
        row(dynamics, R.id.content, "滇池边的日落").performClick();
        // Paused and stopped like an activity covered by the detail page, so the restart below is
        // where the home applies what the detail page left behind.
        home.pause().stop();
        Activity mine = startNext();
        TestServer.idleUntil("my dynamic", () -> "滇池边的日落".equals(text(mine.getWindow().getDecorView(), R.id.content)));
        // the share panel opens at most once in 750 ms
        Thread.sleep(800);
        mine.findViewById(R.id.rightButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
        TestServer.idleUntil("deleted", mine::isFinishing);

        // No wait follows the resume: the row is gone as soon as the home is back in front.
        home.restart().resume();
        assertEquals(before - 1, rows(dynamics));
        assertNull(row(dynamics, R.id.content, "滇池边的日落"));
    }

    /** A circle's members, most fans first, follow one; the anchors and an anchor's notes. */
    @Test
    public void circleMastersAndTheirNotes() {
        JSONObject user = login(store, "13900000037");
        NewAllMasterListActivity.launch(from(), "c01");
        Activity page = startNext();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        int count = 0;
        // Counts c01's members in the store. The result is copied into members because the lambda
        // needs an effectively final value.
        for (Object o : store.data().getJSONArray("circleMembers")) {
            count += "c01".equals(((JSONObject) o).getString("circleId")) ? 1 : 0;
        }
        int members = count;
        TestServer.idleUntil("members", () -> rows(list) == members);
        assertEquals("摄影老张", text(row(list, 0), R.id.item_name));
        // Row 1 is m02 (the follow key checked below) with 36 fans; following shows 37 without a
        // reload.
        assertEquals("36粉丝", text(row(list, 1), R.id.item_fans_num));
        row(list, 1).findViewById(R.id.item_focus).performClick();
        TestServer.idleUntil("followed", () -> "已关注".equals(text(row(list, 1), R.id.item_focus)));
        assertEquals("37粉丝", text(row(list, 1), R.id.item_fans_num));
        assertTrue(store.follows.containsKey(user.getString("_id") + "|m02"));

        AllMasterListActivity.launch(from());
        Activity anchors = startNext();
        RecyclerView grid = anchors.findViewById(R.id.recycler_view);
        TestServer.idleUntil("anchors", () -> row(grid, R.id.masterName, "主播小雨") != null);
        // 主播阿杰 heads the anchor grid, and 主播小雨 is found by name.
        assertEquals("主播阿杰", text(row(grid, 0), R.id.masterName));
        row(grid, R.id.masterName, "主播小雨").performClick();
        Activity anchor = startNext();
        assertTrue(anchor instanceof MasterDetailActivity);
        assertEquals("主播小雨", text(anchor.getWindow().getDecorView(), R.id.name));
        RecyclerView notes = anchor.findViewById(R.id.recyclerView);
        // Both of 主播小雨's notes must be listed.
        TestServer.idleUntil("the anchor's notes", () -> row(notes, R.id.content, "今晚七点半，新闻联播不见不散。") != null
                && row(notes, R.id.content, "今天的节目花絮。") != null);
        // A third text must not appear in this anchor's notes.
        assertNull(row(notes, R.id.content, "晚高峰路况：二环北路拥堵。"));
    }

    /** After liking one of an anchor's notes, the row bound again to the other note likes that one. */
    @Test
    public void likeTheNoteARowIsBoundToAgain() {
        String uid = login(store, "13900000039").getString("_id");
        AllMasterListActivity.launch(from());
        RecyclerView grid = startNext().findViewById(R.id.recycler_view);
        TestServer.idleUntil("anchors", () -> row(grid, R.id.masterName, "主播小雨") != null);
        row(grid, R.id.masterName, "主播小雨").performClick();
        RecyclerView notes = startNext().findViewById(R.id.recyclerView);
        TestServer.idleUntil("the anchor's notes", () -> row(notes, R.id.content, "今天的节目花絮。") != null);
        View first = row(notes, R.id.content, "今晚七点半，新闻联播不见不散。");
        View like = first.findViewById(R.id.likeLayout);
        like.performClick();
        // Waits for the like to be stored and for the control to be enabled again before the next
        // tap.
        TestServer.idleUntil("p01 liked", () -> like.isEnabled() && store.likes.containsKey(uid + "|p01"));

        // the list binds the row to the other note, as when it is recycled, and the user likes it at once
        notes.getAdapter().bindViewHolder(notes.getChildViewHolder(first),
                notes.getChildAdapterPosition(row(notes, R.id.content, "今天的节目花絮。")));
        like.performClick();
        TestServer.idleUntil("answered", like::isEnabled);
        assertTrue(store.likes.containsKey(uid + "|p02"));
    }

    /** A circle closed to joining offers no join button; a muted member cannot open the editor. */
    @Test
    public void closedCircleAndMutedMember() {
        CircleDetailsDynamicsActivity closed = openCircle("官方公告", "c04");
        TextView apply = closed.findViewById(R.id.tv_apply_circle);
        // The wait ends whether the button becomes 加入 or is hidden, so the assertion after it can
        // tell which happened.
        TestServer.idleUntil("circle loaded", () -> "加入".equals(apply.getText().toString()) || apply.getVisibility() == View.GONE);
        assertEquals(View.GONE, apply.getVisibility());

        JSONObject user = login(store, "13900000038");
        // Opens c01 and joins it, so the user is a member before being muted.
        join(openCircle("昆明摄影圈", "c01"));
        // an administrator mutes the new member
        member("c01", user.getString("_id")).put("speakStatus", 0);
        // Opened again so the page loads the changed membership from the server.
        CircleDetailsDynamicsActivity circle = openCircle("昆明摄影圈", "c01");
        View upload = circle.findViewById(R.id.rightButton);
        TestServer.idleUntil("upload button", () -> upload.getVisibility() == View.VISIBLE);
        upload.performClick();
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());
        // The muted member gets a toast and no editor is started.
        assertNull(nextStarted());
    }
}
