/*
 * Robolectric tests of the rules behind qicaihao accounts and manuscripts, each driving a real
 * page against the test server's store and then reading the store to prove what the server kept or
 * refused. setUp takes the store, and tearDown clears the session that QiCaiHao.login saves into
 * the app's settings. Form checks are asserted at once from the latest toast, while server answers
 * are awaited with TestServer.idleUntil. One test removes a word entry from the store and another
 * deletes a picked file, and both check that the loading dialog is closed and the editor stays
 * open. host adds a fragment to a bare FragmentActivity so tab fragments can run without their
 * real screen.
 */
package com.evterio.qicaihao;

import static com.evterio.qicaihao.QiCaiHao.kept;
import static com.evterio.qicaihao.QiCaiHao.login;
import static com.evterio.qicaihao.QiCaiHao.pickPictures;
import static com.evterio.qicaihao.QiCaiHao.write;
import static com.evterio.qicaihao.QiCaiHao.row;
import static com.evterio.qicaihao.QiCaiHao.rows;
import static com.evterio.qicaihao.QiCaiHao.text;
import static com.evterio.qicaihao.QiCaiHaoTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.qicaihao.activity.ApplyQiCaiHaoActivity;
import com.evterio.qicaihao.activity.FollowListActivity;
import com.evterio.qicaihao.activity.ManuscriptActivity;
import com.evterio.qicaihao.fragment.HotTabFragment;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import stubserver.Store;

/** The rules the qicaihao jobs rest on: complete applications, approved publishers, what the public sees, the follow list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class QiCaiHaoRulesTest {

    /**
     * The store the server reads and writes; tests look up its pools to check what was kept.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
    }

    /** The session stays with this test. */
    @After
    public void tearDown() {
        // Clearing after each test keeps one test's login from carrying into the next, since the
        // saved settings outlive a test.
        UserInfoManager.clearUserInfo();
    }

    /**
     * commitNow adds the fragment synchronously, so its view exists when host returns and callers
     * can look up its children at once.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** An empty field is refused on the form; an account name another account has is refused by the server. */
    @Test
    public void anApplicationNeedsEveryFieldAndAFreeNickname() throws IOException {
        String userId = login(store, "13700004702").getString("_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyQiCaiHaoActivity.class).putExtra("index", 0);
        ApplyQiCaiHaoActivity page = Robolectric.buildActivity(ApplyQiCaiHaoActivity.class, intent).setup().get();
        // Index 0 is the individual application: the sixth row stays hidden, so five fields are
        // all the form needs.
        assertEquals(View.GONE, page.findViewById(R.id.linear_6).getVisibility());
        page.findViewById(R.id.commit).performClick();
        // Nothing is filled in, and the toast is checked without waiting, so the form refuses
        // before anything is sent.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

        int[] fields = {R.id.qicaihao_ed1, R.id.qicaihao_ed2, R.id.qicaihao_ed3, R.id.qicaihao_ed4, R.id.qicaihao_ed5};
        // The nickname is one another account already uses, so every check on the form passes and
        // only the server can refuse.
        String[] values = {"昆明发布", "张三", "13700004702", "zhangsan@example.com", "530102199202021234"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) page.findViewById(fields[i])).setText(values[i]);
        }
        // row lays the picture list out first; position 0 holds the add button, whose picker
        // pickPictures then answers.
        row(page.findViewById(R.id.pic_recycler), 0).findViewById(R.id.addmore).performClick();
        pickPictures(page, "zhangsan.png");
        page.findViewById(R.id.commit).performClick();
        TestServer.idleUntil("the refusal", () -> "该七彩号昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // No account kept for this user proves the server refused before storing anything.
        assertNull(kept(store, "qchAccounts", "fansId", userId));
    }

    /** After the server refuses a taken nickname, the same form with another nickname is sent and kept. */
    @Test
    public void aRefusedApplicationIsSentAgainWithAnotherNickname() throws IOException {
        String userId = login(store, "13700004703").getString("_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyQiCaiHaoActivity.class).putExtra("index", 0);
        ApplyQiCaiHaoActivity page = Robolectric.buildActivity(ApplyQiCaiHaoActivity.class, intent).setup().get();
        int[] fields = {R.id.qicaihao_ed1, R.id.qicaihao_ed2, R.id.qicaihao_ed3, R.id.qicaihao_ed4, R.id.qicaihao_ed5};
        String[] values = {"大理融媒", "李四", "13700004703", "lisi@example.com", "530102199303031234"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) page.findViewById(fields[i])).setText(values[i]);
        }
        row(page.findViewById(R.id.pic_recycler), 0).findViewById(R.id.addmore).performClick();
        pickPictures(page, "lisi.png");
        page.findViewById(R.id.commit).performClick();
        TestServer.idleUntil("the refusal", () -> "该七彩号昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) page.findViewById(R.id.qicaihao_ed1)).setText("洱海边的李四");
        // The page keeps every other field and the picked picture after the refusal, so only the
        // nickname changes before the second send.
        page.findViewById(R.id.commit).performClick();
        TestServer.idleUntil("the application", page::isFinishing);
        // The kept account carries the second nickname, so the resend read the edited field.
        assertEquals("洱海边的李四", kept(store, "qchAccounts", "fansId", userId).getString("nickname"));
    }

    /** A user whose account is not approved can't publish: the server refuses and keeps nothing. */
    @Test
    public void onlyAnApprovedAccountPublishes() throws IOException {
        // This user has no approved account, so the refusal has to come from the server.
        login(store, "13700004801");
        ManuscriptActivity editor = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        editor.findViewById(R.id.manuscript_preservation).performClick();
        // With nothing written, the save button is refused on the form first.
        assertEquals("资料填写不能为空", ShadowToast.getTextOfLatestToast());

        write(editor, "我的第一篇稿子", "正文", "图片", "first.png");
        editor.findViewById(R.id.manuscript_preservation).performClick();
        // Saving opens a popup of kinds, and popup_apply_wz is the article kind.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_apply_wz).performClick();
        TestServer.idleUntil("the refusal", () -> "七彩号审核通过后才能发布文稿".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        assertNull(kept(store, "qchManuscripts", "title", "我的第一篇稿子"));
    }

    /** Sending a refused manuscript again gets the refusal again, not an endless wait. */
    @Test
    public void aRefusedManuscriptSentAgainIsRefusedAgain() throws IOException {
        login(store, "13700004802");
        ManuscriptActivity editor = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        write(editor, "湿地公园的清晨", "正文", "图片", "wetland.png");
        editor.findViewById(R.id.manuscript_commit).performClick();
        View kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        kinds.findViewById(R.id.popup_apply_wz).performClick();
        TestServer.idleUntil("the refusal", () -> "七彩号审核通过后才能发布文稿".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the toast shadow means the next wait can only pass on a new toast from the
        // second send; without it, the first refusal would satisfy the wait at once.
        ShadowToast.reset();
        kinds.findViewById(R.id.popup_apply_wz).performClick();
        TestServer.idleUntil("the second refusal", () -> "七彩号审核通过后才能发布文稿".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** When the word list has no 文章 entry of the app's own, publishing an article says so and stops the loading; the editor stays open. */
    @Test
    public void anArticleWithoutItsWordIsReportedNotLeftLoading() throws IOException {
        login(store, "13700000001");
        JSONObject word = store.find("qchWords", "w-01");
        // The entry is removed by its index and put back at that same index in finally, so the
        // pool is restored for later tests even when an assertion here fails.
        int at = store.pool("qchWords").indexOf(word);
        store.pool("qchWords").remove(at);
        try {
            ManuscriptActivity editor = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
            write(editor, "螺蛳湾的夜市", "正文", "图片", "night.png");
            editor.findViewById(R.id.manuscript_commit).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_apply_wz).performClick();
            // The error toast names the word it failed to find; after that, the test checks the
            // loading dialog.
            TestServer.idleUntil("the error", () -> "词表查询错误:文章".equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog being the loading dialog and not showing proves it was opened for
            // the send and then closed on the error.
            assertTrue(ShadowDialog.getLatestDialog() instanceof CommonLoadingDialog);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(editor.isFinishing());
            assertNull(kept(store, "qchManuscripts", "title", "螺蛳湾的夜市"));
        } finally {
            store.pool("qchWords").add(at, word);
        }
    }

    /** A picked video that is gone from the device when the user publishes is reported, and the loading stops; the editor stays open. */
    @Test
    public void aVideoGoneBeforePublishingIsReportedNotLeftLoading() throws IOException {
        login(store, "13700000001");
        ManuscriptActivity editor = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        write(editor, "石林的雨", "正文", "短视频", "rain.mp4");
        // The file is deleted after it was picked, so the editor still holds its path; delete
        // returning true confirms the file existed.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "rain.mp4").delete());

        editor.findViewById(R.id.manuscript_commit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_apply_video).performClick();
        // Checked without waiting: the missing file is caught on the device before any request is
        // sent.
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonLoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
    }

    /** The hot list shows approved accounts only, and an account's page its submitted manuscripts, not its drafts. */
    @Test
    public void othersSeeOnlyApprovedAccountsAndSubmittedManuscripts() {
        login(store, "13700004901");
        HotTabFragment hot = HotTabFragment.newInstance("热门");
        View root = host(hot).getWindow().getDecorView();
        ViewPager accounts = hot.getView().findViewById(R.id.view_pager);
        // The pager can have pages before their names are bound, so the wait needs both a page
        // count and the expected name.
        TestServer.idleUntil("the hot accounts", () -> accounts.getAdapter().getCount() > 0
                && shown(root, R.id.qicaiyun_name, "彩云小记者") != null);
        // The count matches the approved accounts only; the name checked next belongs to one that
        // is not approved, so no page shows it.
        assertEquals(5, accounts.getAdapter().getCount());
        assertNull(shown(root, R.id.qicaiyun_name, "滇池观鸟"));
        // Two parents up from the name view is the account's page, which holds its own content
        // list.
        View account = (View) shown(root, R.id.qicaiyun_name, "彩云小记者").getParent().getParent();
        RecyclerView contents = account.findViewById(R.id.recycler);
        // The wait is on an exact count, so any extra row, such as a draft, would make it time
        // out.
        TestServer.idleUntil("its contents", () -> rows(contents) == 2);
        assertEquals("翠湖的红嘴鸥回来了", text(row(contents, 1), R.id.title));
    }

    /** Following nobody shows the empty tab; its button opens the account list, and what is followed there comes back to the tab. */
    @Test
    public void anEmptyFollowTabLeadsToTheAccountList() {
        String userId = login(store, "13700005002").getString("_id");
        QiCaiTabFragment tabs = new QiCaiTabFragment();
        FragmentActivity host = host(tabs);
        // the user turns to the follow tab once the tabs are laid out
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) host.findViewById(R.id.rip2_pager)).setCurrentItem(1);
        // A second idle lets the pager create the follow tab and start its load before the wait.
        shadowOf(Looper.getMainLooper()).idle();
        View empty = host.findViewById(R.id.follow_nothing_all);
        // This user follows nobody, so the follow tab shows its empty view.
        TestServer.idleUntil("the empty follow tab", () -> empty.getVisibility() == View.VISIBLE);

        host.findViewById(R.id.follow_nothing_btn).performClick();
        // The button starts the account list for a result; the test builds that activity itself
        // from the recorded intent.
        ShadowActivity.IntentForResult open = shadowOf(host).getNextStartedActivityForResult();
        FollowListActivity list = Robolectric.buildActivity(FollowListActivity.class, open.intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        TestServer.idleUntil("the accounts", () -> rows(rows) == 5);
        View dali = null;
        for (int i = 0; i < rows(rows); i++) {
            // Scans every row for the account's name; row lays the list out on each call, so every
            // position has a view.
            dali = "大理融媒".equals(text(row(rows, i), R.id.item_follow_name)) ? row(rows, i) : dali;
        }
        View button = dali.findViewById(R.id.is_follow);
        TestServer.idleUntil("its follow state", () -> "关注".equals(text(button, R.id.is_follow)));
        button.performClick();
        TestServer.idleUntil("the follow", () -> "取关".equals(text(button, R.id.is_follow)));
        // The store keys follows as userId|accountId, and f03 is the account just followed.
        assertTrue(store.follows.containsKey(userId + "|f03"));

        list.findViewById(R.id.follow_finish).performClick();
        // The list's result is handed back to the host by hand, and the wait then checks that the
        // follow tab shows the followed account.
        shadowOf(host).receiveResult(open.intent, shadowOf(list).getResultCode(), null);
        TestServer.idleUntil("the follow tab", () -> host.findViewById(R.id.follow_root).getVisibility() == View.VISIBLE
                && shown(host.getWindow().getDecorView(), R.id.qicaiyun_name, "大理融媒") != null);
    }
}
