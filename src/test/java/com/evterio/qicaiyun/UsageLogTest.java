/*
 * Checks that actions on screens reach the stub server's log list. Each test logs a user in
 * through the store's SMS-code flow and saves the session in UserInfoManager. It records the
 * current size of store.logs as a starting index. It then opens a page by the Router call the app
 * uses and builds the started intent by hand. The helper event() scans only entries after that
 * index for a given "log" kind and field value, and idleUntil polls it while the looper runs.
 * tearDown clears the session so the next test starts logged out.
 */
package com.evterio.qicaiyun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.router.Router;
import com.evterio.medianumber.UserMediaNumberDetailActivity;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** What a user does on a screen reaches the server (ILog through LogImpl) and is kept there as an event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class UsageLogTest {

    /**
     * The stub server's store; its logs list grows as the app sends events.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
    }

    /** The session stays with this test. */
    @After
    public void tearDown() {
        // Without this, the saved user id and token would carry into the next test.
        UserInfoManager.clearUserInfo();
    }

    /** The first event of the kind kept since index from, whose field has the value, or null. */
    private JSONObject event(int from, String kind, String field, String value) {
        // Locks the list while scanning, because entries are appended to it as requests arrive.
        // Iterating a subList of a list changed at the same time would throw.
        synchronized (store.logs) {
            // Only entries from index from onward are checked. Example: from 12 with 15 entries
            // checks indices 12–14. A from above the size throws IndexOutOfBoundsException.
            for (JSONObject e : store.logs.subList(from, store.logs.size())) {
                // Calling equals on the given values keeps entries that lack the field (null) from
                // throwing; they simply don't match.
                if (kind.equals(e.getString("log")) && value.equals(e.getString(field))) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Opening a media account's page is kept as a page view of it, following it as an attention event. */
    @Test
    public void openingAndFollowingAnAccountAreKept() {
        // The two strings from sendSmsCode go to loginBySmsCode in reverse order.
        String[] code = store.sendSmsCode("13900005901");
        // Only the user id is saved here, not the token.
        UserInfoManager.saveUserId(store.loginBySmsCode("13900005901", code[1], code[0]).getString("_id"));
        // Taken after login, so events from earlier tests or from logging in are not counted.
        int from = store.logs.size();
        // The view count before opening, so the increase by exactly one can be checked below.
        int views = store.viewCount("f03");
        Bundle bundle = new Bundle();
        bundle.putString("MEDIA_NUM_ID", "f03");
        bundle.putString("FANS_ID", "f03");
        // The Router needs an activity to start from, so a bare Activity is built. Robolectric
        // records the start but creates nothing, so the intent is then built as the detail page.
        Router.launchUserMediaNumDetailActivity(Robolectric.buildActivity(Activity.class).setup().get(), bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(UserMediaNumberDetailActivity.class, intent).setup().get();
        TestServer.idleUntil("the page view", () -> event(from, "Pv", "docId", "f03") != null);
        assertEquals("officialHomePage", event(from, "Pv", "docId", "f03").getString("pageId"));
        // The page view also raises the server's view count for f03 by exactly one.
        assertEquals(views + 1, store.viewCount("f03"));

        TextView focus = page.findViewById(R.id.focus);
        // Waits until the follow state has loaded and reads 关注, so the click below follows the
        // account rather than unfollowing it.
        TestServer.idleUntil("the follow state", () -> "关注".equals(focus.getText().toString()));
        focus.performClick();
        TestServer.idleUntil("the attention event", () -> event(from, "Attention", "beAttentionFansId", "f03") != null);
        // The attention event carries "dazzle" as its source.
        assertEquals("dazzle", event(from, "Attention", "beAttentionFansId", "f03").getString("source"));
    }

    /** An article with no media account (no docUserId): its page view, share and comment logs still reach the server. */
    @Test
    public void anArticleWithoutAMediaAccountLogsItsViewShareAndComment() {
        // Marks the first start as done, as ShellKit.afterConsent does.
        SpManager.getInstance().set("FIRST_OPEN", false);
        String[] code = store.sendSmsCode("13900005902");
        JSONObject user = store.loginBySmsCode("13900005902", code[1], code[0]);
        UserInfoManager.saveUserId(user.getString("_id"));
        // Unlike the first test, the token is saved as well as the id.
        UserInfoManager.saveToken(user.getString("token"));
        int from = store.logs.size();
        Bundle bundle = new Bundle();
        bundle.putString(Router.DOC_ID, "a01");
        // Launched from the application context, with true as the third argument.
        Router.launchMediaNumNewsActivity(RuntimeEnvironment.getApplication(), bundle, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonNewsDetailActivity page = Robolectric.buildActivity(CommonNewsDetailActivity.class, intent).setup().get();
        TestServer.idleUntil("the page view", () -> event(from, "Pv", "docId", "a01") != null);
        assertEquals("articleDetails", event(from, "Pv", "docId", "a01").getString("pageId"));

        // sharePic opens the share panel as the newest dialog.
        page.findViewById(R.id.sharePic).performClick();
        // an article's share panel offers no floating window (a live room's does)
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_openVideoSetting).getVisibility());
        // The wxLayout entry produces a Share event for the article.
        ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
        TestServer.idleUntil("the share", () -> event(from, "Share", "docId", "a01") != null);

        page.findViewById(R.id.editview1).performClick();
        // Takes the first fragment of the page as the one that owns the comment dialog.
        Fragment detail = page.getSupportFragmentManager().getFragments().get(0);
        // The comment dialog is a DialogFragment added under the tag "COMMENT" to that fragment's
        // child manager, so it only exists after the looper runs the transaction.
        TestServer.idleUntil("the comment dialog", () -> detail.getChildFragmentManager().findFragmentByTag("COMMENT") != null);
        android.app.Dialog dialog = ((DialogFragment) detail.getChildFragmentManager().findFragmentByTag("COMMENT")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("咖啡花开了");
        dialog.findViewById(R.id.tv_send).performClick();
        // Sending the comment text leads to a Comment event for a01.
        TestServer.idleUntil("the comment log", () -> event(from, "Comment", "docId", "a01") != null);
    }
}
