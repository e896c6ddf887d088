/*
 * Exercises the user-centre screens against the test server's store: editing the profile and
 * logging out, a circle manager's 我的 tab, followed columns and accounts, feedback, and circle
 * administration. Each test sets a session first, either with Uc.login for the fixed circle
 * manager or with Uc.newUser for a fresh phone. Screens are built from the Intents their launch
 * helpers recorded. The tests wait for server answers with TestServer.idleUntil, then check both
 * the views and the store. When one screen's result must reach another, it is passed to the first
 * screen with receiveResult.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.router.Router;
import com.evterio.base.http.retrofit.RetrofitClient;
import com.evterio.testsupport.TestServer;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.feedback.FeedBackActivity;
import com.evterio.usercenter.focus.FocusColumnListFragment;
import com.evterio.usercenter.focus.FocusMediaListFragment;
import com.evterio.usercenter.focus.MediaNumItemView;
import com.evterio.usercenter.focus.MyMediaNumFocusActivity;
import com.evterio.usercenter.functions.FunctionsManagerActivity;
import com.evterio.usercenter.functions.FunctionsModel;
import com.evterio.usercenter.functions.subpage.comment.CommentsManagerActivity;
import com.evterio.usercenter.functions.subpage.dynamic.DynamicManagerActivity;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.mynotices.MyNoticesActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.evterio.usercenter.userinfo.UserInfoFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The user centre's jobs from the screens the app opens, on the server's data. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * The Robolectric application, read again in each setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        TestServer.get();
        // Each test then sets its own session through Uc.
        UserInfoManager.clearUserInfo();
        app = RuntimeEnvironment.getApplication();
    }

    /** The profile: change the sex on its edit page (kept by the server), then log out. */
    @Test
    public void editProfileAndLogOut() {
        String userId = Uc.newUser("13900000041");
        UserInfoActivity.launch(Uc.host());
        UserInfoActivity profile = Uc.start(UserInfoActivity.class, Uc.nextStarted());
        assertEquals("用户0041", Uc.text(profile.getWindow().getDecorView(), R.id.nickname));

        profile.findViewById(R.id.sex_layout).performClick();
        // The IntentForResult keeps the request code that receiveResult needs later.
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        ModifyUserInfoActivity modify = Uc.start(ModifyUserInfoActivity.class, edit.intent);
        modify.findViewById(R.id.nv_layout).performClick();
        modify.findViewById(R.id.top_ok).performClick();
        // The sex is saved locally once the server answers; the store is then checked for the same
        // value.
        TestServer.idleUntil("the change", () -> "女".equals(UserInfoManager.getSex()));
        assertEquals("女", Uc.store().users.get(userId).getString("sex"));
        // Idles the main looper for 500 ms before isFinishing is checked, so that a finish posted
        // with a delay up to that long has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(modify.isFinishing());
        // Hands the edit page's result code and Intent to the profile under the original request,
        // as onActivityResult would receive them.
        shadowOf(profile).receiveResult(edit.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("女", Uc.text(profile.getWindow().getDecorView(), R.id.sex));

        QuickLoginUtils.initOnePass(app);
        profile.findViewById(R.id.loginoff).performClick();
        // Finds the dialog's button by its text, searching through the latest dialog's views, and
        // clicks it.
        Uc.clickInDialog("退出");
        // Passes when the saved user id is null or empty.
        assertFalse(UserInfoManager.getUserId() != null && !UserInfoManager.getUserId().isEmpty());
        assertEquals("ysxw_jpush", JPushInterface.getAlias());
    }

    /** A new nickname not saved yet stays on the profile after another field is changed on its page. */
    @Test
    public void unsavedNicknameStaysAfterAnotherEdit() {
        Uc.newUser("13900000043");
        UserInfoActivity.launch(Uc.host());
        UserInfoActivity profile = Uc.start(UserInfoActivity.class, Uc.nextStarted());
        profile.findViewById(R.id.nickname_layout).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        // what the nickname page answers for 新昵称 (it sends nothing; 保存 on the profile does)
        shadowOf(profile).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("refresh", false).putExtra("modifyName", "新昵称"));
        // The nickname shown comes straight from the result extras; nothing has been sent to the
        // server yet.
        assertEquals("新昵称", Uc.text(profile.getWindow().getDecorView(), R.id.nickname));

        profile.findViewById(R.id.sex_layout).performClick();
        edit = shadowOf(profile).getNextStartedActivityForResult();
        // what the sex page answers once the server kept the change
        shadowOf(profile).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("refresh", true));
        // A refresh=true result reloads the profile, yet the nickname must stay the unsaved one
        // rather than the server's.
        assertEquals("新昵称", Uc.text(profile.getWindow().getDecorView(), R.id.nickname));
    }

    /** The 我的 tab of a circle manager: name, intro, the invite badge, the circle-management entry. */
    @Test
    public void mineTab() {
        // Writes the session directly, so MineFragment can read the stored name and intro as soon
        // as it is created.
        Uc.login(Uc.USER_ID);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = MineFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View root = mine.getView();
        assertEquals("彩云网友", Uc.text(root, R.id.logintxt));
        assertEquals("爱拍照的昆明人", Uc.text(root, R.id.userdesc));
        // The invite badge and the circle entry both depend on server answers, so both are waited
        // for before the count is read.
        TestServer.idleUntil("the badges", () -> root.findViewById(R.id.noticeCount).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.circleManagerLayout).getVisibility() == View.VISIBLE);
        assertEquals("1", Uc.text(root, R.id.noticeCount));
        root.findViewById(R.id.messageManagerLayout).performClick();
        // Each click's start request is taken off in turn and resolved by Uc.target.
        assertEquals(MyNoticesActivity.class.getName(), Uc.target(Uc.nextStarted()));
        root.findViewById(R.id.myFocus_layout).performClick();
        assertEquals(MyMediaNumFocusActivity.class.getName(), Uc.target(Uc.nextStarted()));
    }

    /** 我的关注 (mymedianum://): the followed column, the followed accounts, unfollowing one. */
    @Test
    public void follows() {
        Uc.login(Uc.USER_ID);
        Router.launchMyMediaNumActivity(Uc.host(), new Bundle());
        MyMediaNumFocusActivity focus = Uc.start(MyMediaNumFocusActivity.class, Uc.nextStarted());
        RecyclerView columns = focus.findViewById(R.id.recyclerView);
        // Uc.items lays the list out tall enough to bind every row and keeps only
        // FocusColumnItemView rows, so header or footer rows are not counted.
        TestServer.idleUntil("the followed columns", () -> Uc.items(columns, com.evterio.usercenter.focus.FocusColumnItemView.class).size() == 1);
        assertEquals("云南新闻联播", Uc.text(Uc.items(columns, com.evterio.usercenter.focus.FocusColumnItemView.class).get(0), R.id.mediaNumName));

        Fragment tabs = focus.getSupportFragmentManager().findFragmentById(R.id.content);
        ((android.support.v4.view.ViewPager) tabs.getView().findViewById(R.id.rip2_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment accounts = null;
        // The accounts fragment is found by its type among the tab fragment's children. If it is
        // not found, accounts stays null and the next line throws.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof FocusMediaListFragment) {
                accounts = f;
            }
        }
        RecyclerView list = accounts.getView().findViewById(R.id.recyclerView);
        TestServer.idleUntil("the followed accounts", () -> Uc.items(list, MediaNumItemView.class).size() == 2);
        List<MediaNumItemView> rows = Uc.items(list, MediaNumItemView.class);
        assertEquals("云南发布", Uc.text(rows.get(0), R.id.mediaNumName));
        // The row view is kept so its button text can be read again after the unfollow answer
        // arrives.
        MediaNumItemView dali = rows.get(1);
        assertEquals("大理融媒", Uc.text(dali, R.id.mediaNumName));
        dali.findViewById(R.id.focusBtn).performClick();
        TestServer.idleUntil("the unfollow", () -> "关注".equals(Uc.text(dali, R.id.focusBtn)));
        // Follows are keyed as userId|f03 in the store, and that key must be gone after the
        // unfollow.
        assertFalse(Uc.store().follows.containsKey(Uc.USER_ID + "|f03"));
    }

    /** 我的关注 left right after its empty column list is tapped to load again: the answer that comes after is let go. */
    @Test
    public void followedColumnsAnsweredAfterLeaving() {
        String userId = Uc.newUser("13900000047");
        Router.launchMyMediaNumActivity(Uc.host(), new Bundle());
        // The controller is kept so the activity can be taken through pause, stop and destroy
        // later.
        ActivityController<MyMediaNumFocusActivity> focus = Robolectric.buildActivity(MyMediaNumFocusActivity.class, Uc.nextStarted()).setup();
        Fragment tabs = focus.get().getSupportFragmentManager().findFragmentById(R.id.content);
        View empty = null;
        // Keeps the empty_view of the FocusColumnListFragment child, whichever position that child
        // has.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            empty = f instanceof FocusColumnListFragment ? f.getView().findViewById(R.id.empty_view) : empty;
        }
        // Copied into an effectively final local so the lambdas can capture it.
        View columns = empty;
        TestServer.idleUntil("no followed column", () -> columns.getVisibility() == View.VISIBLE);

        // a column followed meanwhile; the user taps to load again and leaves before the answer is handled
        Uc.store().follows.put(userId + "|column:col01", true);
        columns.performClick();
        // The screen is destroyed straight after the tap, before the looper has run whatever the
        // request answers.
        focus.pause().stop().destroy();
        // Reads RetrofitClient's private okHttpClient field to reach its dispatcher.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) Uc.field(RetrofitClient.getInstance(), "okHttpClient")).dispatcher();
        // Waits until no call is running or queued, so the answer has come back after the screen
        // is gone.
        TestServer.idleUntil("the answer", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Runs whatever the answer posted to the main thread. The test passes if handling it on
        // the destroyed screen throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 意见反馈: a type, the text and a phone reach the server as one feedback. */
    @Test
    public void sendFeedback() {
        Uc.login(Uc.USER_ID);
        FeedBackActivity.launch(Uc.host());
        FeedBackActivity feedback = Uc.start(FeedBackActivity.class, Uc.nextStarted());
        // Row 1 of the tag list is the type that is sent as problem.
        Uc.row(feedback.findViewById(R.id.tag_recyclerView), 1).performClick();
        ((EditText) feedback.findViewById(R.id.et_feed)).setText("播放视频时画面卡顿");
        ((EditText) feedback.findViewById(R.id.et_feed_phone)).setText(Uc.PHONE);
        feedback.findViewById(R.id.tv_submit).performClick();
        // Waits for exactly one entry in the feedbacks pool and then reads that entry.
        TestServer.idleUntil("the feedback", () -> Uc.store().pool("feedbacks").size() == 1);
        JSONObject sent = Uc.store().pool("feedbacks").getJSONObject(0);
        assertEquals("problem", sent.getString("type"));
        assertEquals("播放视频时画面卡顿", sent.getString("desc"));
        assertEquals(Uc.USER_ID, sent.getString("userId"));
        assertTrue(feedback.isFinishing());
    }

    /** 圈子管理: my circle's pending counts, publishing a waiting dynamic, passing a waiting comment. */
    @Test
    public void administerMyCircle() {
        Uc.login(Uc.USER_ID);
        CircleManagerActivity.launch(Uc.host());
        CircleManagerActivity circles = Uc.start(CircleManagerActivity.class, Uc.nextStarted());
        RecyclerView circleList = circles.findViewById(R.id.recycler_view);
        // The logged-in user's circles load into two rows, and the first row is 云南美食.
        TestServer.idleUntil("my circles", () -> Uc.rows(circleList) == 2);
        assertEquals("云南美食", Uc.text(Uc.row(circleList, 0), R.id.uc_row_title));
        Uc.row(circleList, 0).performClick();
        FunctionsManagerActivity functions = Uc.start(FunctionsManagerActivity.class, Uc.nextStarted());
        assertEquals("云南美食", Uc.text(functions.getWindow().getDecorView(), R.id.title));
        RecyclerView funcs = functions.findViewById(R.id.recyclerview);
        @SuppressWarnings("unchecked")
        List<FunctionsModel> counts = ((BaseQuickAdapter<FunctionsModel, ?>) funcs.getAdapter()).getData();
        // Index 0 opens the waiting dynamics and index 1 the waiting comments, as the clicks below
        // use them; index 2 is checked too.
        TestServer.idleUntil("the pending counts", () -> counts.get(0).getNum() == 2 && counts.get(1).getNum() == 2 && counts.get(2).getNum() == 1);

        Uc.row(funcs, 0).performClick();
        DynamicManagerActivity dynamics = Uc.start(DynamicManagerActivity.class, Uc.nextStarted());
        RecyclerView waiting = dynamics.findViewById(R.id.recyclerview);
        TestServer.idleUntil("the waiting dynamics", () -> Uc.rows(waiting) == 2);
        // rightBtnLayout on a waiting row publishes it, and the toast 发布成功 marks the answer.
        Uc.row(waiting, 0).findViewById(R.id.rightBtnLayout).performClick();
        TestServer.idleUntil("the publishing", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The published row leaves the list, so two rows become one, and the store marks rd01 as
        // released.
        assertEquals(1, Uc.rows(waiting));
        assertEquals("yes", Uc.store().find("dynamics", "rd01").getString("isRelease"));

        Uc.row(funcs, 1).performClick();
        CommentsManagerActivity comments = Uc.start(CommentsManagerActivity.class, Uc.nextStarted());
        RecyclerView pending = comments.findViewById(R.id.recyclerview);
        TestServer.idleUntil("the waiting comments", () -> Uc.rows(pending) == 2);
        assertEquals("看着就饿了！", Uc.text(Uc.row(pending, 0), R.id.content));
        // Passing the first waiting comment drops the list from two rows to one, and the store
        // sets cc01 to pass.
        Uc.row(pending, 0).findViewById(R.id.pass).performClick();
        TestServer.idleUntil("the passing", () -> Uc.rows(pending) == 1);
        assertEquals("pass", Uc.store().find("ucCircleComments", "cc01").getString("status"));
    }
}
