/*
 * Robolectric tests of the main qicaihao flows: applying for an account, writing and publishing an
 * article or short video, listing one's own submissions, and the hot and follow tabs. Each test
 * logs in a user from the store through QiCaiHao.login, drives the real pages, and waits on server
 * answers with TestServer.idleUntil. It then reads the store's pools to check what was kept, down
 * to the upload URLs. tearDown clears the saved session after each test. shown searches a view
 * tree for a text, and the rules tests and QiCaiHao.write use it as well.
 */
package com.evterio.qicaihao;

import static com.evterio.qicaihao.QiCaiHao.kept;
import static com.evterio.qicaihao.QiCaiHao.login;
import static com.evterio.qicaihao.QiCaiHao.pickPictures;
import static com.evterio.qicaihao.QiCaiHao.write;
import static com.evterio.qicaihao.QiCaiHao.row;
import static com.evterio.qicaihao.QiCaiHao.rows;
import static com.evterio.qicaihao.QiCaiHao.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.router.Router;
import com.evterio.qicaihao.activity.ApplyQiCaiHaoActivity;
import com.evterio.qicaihao.activity.ManuscriptActivity;
import com.evterio.qicaihao.activity.MyApplyActivity;
import com.evterio.qicaihao.fragment.FollowTabFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.Store;

/** The qicaihao jobs: apply for an account, write a manuscript, my submissions, hot and followed accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class QiCaiHaoTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
    }

    /** The session stays with this test. */
    @After
    public void tearDown() {
        UserInfoManager.clearUserInfo();
    }

    /** The view of this id under root showing the text, or null. */
    static View shown(View root, int id, String text) {
        // Matches only a TextView with both the id and the exact text; passing View.NO_ID matches
        // views that have no id, which is how QiCaiHao.write finds a dialog entry by its text
        // alone.
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Searches depth-first through children in order, so the first match in child order is
        // returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = shown(((ViewGroup) root).getChildAt(i), id, text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** A business applies with the six fields and two photos; the server keeps it waiting for review. */
    @Test
    public void applyForABusinessAccount() throws IOException {
        String userId = login(store, "13700004701").getString("_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyQiCaiHaoActivity.class).putExtra("index", 1);
        ApplyQiCaiHaoActivity page = Robolectric.buildActivity(ApplyQiCaiHaoActivity.class, intent).setup().get();
        // Index 1 is the business application, so the sixth row is visible and all six fields are
        // filled.
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_6).getVisibility());
        int[] fields = {R.id.qicaihao_ed1, R.id.qicaihao_ed2, R.id.qicaihao_ed3, R.id.qicaihao_ed4, R.id.qicaihao_ed5, R.id.qicaihao_ed6};
        String[] values = {"滇味小馆", "昆明滇味餐饮有限公司", "13700004701", "dianwei@example.com", "530102199001011234", "91530100MA6K3XYZ1Q"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) page.findViewById(fields[i])).setText(values[i]);
        }
        RecyclerView photos = page.findViewById(R.id.pic_recycler);
        row(photos, 0).findViewById(R.id.addmore).performClick();
        pickPictures(page, "licence.png", "idcard.png");
        // Three rows: the two picked pictures plus the add button.
        assertEquals(3, rows(photos));

        page.findViewById(R.id.commit).performClick();
        // The page finishes only after a successful send, so waiting on isFinishing stands for the
        // server accepting.
        TestServer.idleUntil("the application", page::isFinishing);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        JSONObject kept = kept(store, "qchAccounts", "fansId", userId);
        assertEquals("滇味小馆", kept.getString("nickname"));
        // The server keeps the new account with status 1, which marks it as waiting for review.
        assertEquals(1, kept.getIntValue("status"));
        assertEquals("91530100MA6K3XYZ1Q", kept.getString("colorfulCloudBusinessLicense"));
        JSONArray annex = kept.getJSONArray("colorfulCloudAnnex");
        assertEquals(2, annex.size());
        // Each annex entry is the URL of an uploaded picture; the failure message shows the actual
        // value.
        assertTrue(annex.getString(0), annex.getString(0).contains("/files/"));
    }

    /** An approved account's owner writes an article with a photo from my submissions and submits it. */
    @Test
    public void writeAndSubmitAManuscript() throws IOException {
        String userId = login(store, "13700000003").getString("_id");
        MyApplyActivity mine = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        mine.findViewById(R.id.my_apply_manuscript).performClick();
        // The editor is built from the intent MyApplyActivity started, so it opens as it would
        // from that page.
        ManuscriptActivity editor = Robolectric.buildActivity(ManuscriptActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        write(editor, "官渡古镇的早市", "饵块、米线、豆花米线，一条街吃个遍。", "图片", "guandu.png");

        editor.findViewById(R.id.manuscript_commit).performClick();
        // The publish button opens a popup of kinds; popup_apply_wz publishes an article, which
        // the store records with the vocabulary 文章 and mType 2.
        View kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        kinds.findViewById(R.id.popup_apply_wz).performClick();
        TestServer.idleUntil("the manuscript", editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject kept = kept(store, "qchManuscripts", "title", "官渡古镇的早市");
        assertEquals(userId, kept.getString("fansId"));
        assertEquals("文章", kept.getString("vocabulary"));
        assertEquals("2", kept.getString("mType"));
        String image = kept.getJSONArray("images").getJSONObject(0).getString("iurl");
        // The image URL keeps the picked file's name after upload.
        assertTrue(image, image.contains("/files/") && image.endsWith("guandu.png"));
    }

    /** An approved account's owner publishes a short video; the manuscript holds that one video, as uploaded. */
    @Test
    public void publishAShortVideo() throws IOException {
        login(store, "13700000003");
        ManuscriptActivity editor = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        write(editor, "滇池边的海鸥", "一分钟看海鸥觅食。", "短视频", "gulls.mp4");

        editor.findViewById(R.id.manuscript_commit).performClick();
        // popup_apply_video publishes a short video, so the manuscript ends with no images and
        // exactly one video.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_apply_video).performClick();
        TestServer.idleUntil("the manuscript", editor::isFinishing);
        JSONObject kept = kept(store, "qchManuscripts", "title", "滇池边的海鸥");
        assertEquals("小视频", kept.getString("vocabulary"));
        assertEquals(0, kept.getJSONArray("images").size());
        JSONArray videos = kept.getJSONArray("videos");
        assertEquals(1, videos.size());
        String video = videos.getJSONObject(0).getString("vurl");
        assertTrue(video, video.contains("/files/") && video.endsWith("gulls.mp4"));
    }

    /** My submissions, newest first with the saved draft, each with its kind and views; a row opens its page. */
    @Test
    public void trackMySubmissions() {
        login(store, "13700000001");
        MyApplyActivity mine = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler);
        // Waiting on the third row's view count, not only the row count, makes sure the rows are
        // bound before they are read.
        TestServer.idleUntil("my manuscripts", () -> rows(list) == 3 && "420".equals(text(row(list, 2), R.id.viewCount)));
        // The saved draft comes first, its title carrying the draft prefix.
        assertEquals("（草稿）老街早点地图", text(row(list, 0), R.id.title));
        assertEquals("小视频", text(row(list, 1), R.id.creator));
        assertEquals("翠湖的红嘴鸥回来了", text(row(list, 2), R.id.title));

        // A submitted row opens a web page whose URL ends with that manuscript's docid.
        row(list, 2).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra(Router.WEB_URL).endsWith("docid=qm04"));
    }

    /** The tab strip shows its two tabs, each half its width; the hot tab opens on the most followed account with its contents; following it puts it on the follow tab. */
    @Test
    public void hotAccountsAndFollowing() {
        String userId = login(store, "13700005001").getString("_id");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QiCaiTabFragment tabs = new QiCaiTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        View root = host.getWindow().getDecorView();
        // Both the account name and its follow label must show before the layout is checked.
        TestServer.idleUntil("the hot accounts", () -> shown(root, R.id.qicaiyun_name, "云南发布") != null
                && shown(root, R.id.follow_status, "关注") != null);
        ViewGroup strip = root.findViewById(R.id.rip2_tab);
        ViewGroup tabViews = (ViewGroup) strip.getChildAt(0);
        assertEquals(2, tabViews.getChildCount());
        assertTrue(strip.getWidth() > 0);
        for (int i = 0; i < tabViews.getChildCount(); i++) {
            // Integer division: each tab is exactly half the strip's width, rounded down.
            assertEquals(strip.getWidth() / 2, tabViews.getChildAt(i).getWidth());
        }
        View account = (View) shown(root, R.id.qicaiyun_name, "云南发布").getParent().getParent();
        RecyclerView contents = account.findViewById(R.id.recycler);
        TestServer.idleUntil("its contents", () -> rows(contents) == 2);
        assertEquals("云南省新增5处国家级风景名胜区", text(row(contents, 1), R.id.title));

        // Tapping the avatar follows the account, and the label changes once the server answers.
        account.findViewById(R.id.user_icon).performClick();
        TestServer.idleUntil("the follow", () -> "取关".equals(text(account, R.id.follow_status)));
        // The store keys follows as userId|accountId; f01 is the account just followed.
        assertTrue(store.follows.containsKey(userId + "|f01"));

        ((ViewPager) root.findViewById(R.id.rip2_pager)).setCurrentItem(1);
        // Idling the main looper lets the pager create the follow fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        FollowTabFragment follow = null;
        // Scans the tab fragment's child fragments and keeps the last FollowTabFragment found.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            follow = f instanceof FollowTabFragment ? (FollowTabFragment) f : follow;
        }
        ViewPager followed = follow.getView().findViewById(R.id.view_pager);
        // Exactly one followed account, the one followed above.
        TestServer.idleUntil("the followed accounts", () -> followed.getAdapter().getCount() == 1);
        assertTrue(shown(follow.getView(), R.id.qicaiyun_name, "云南发布") != null);
    }
}
