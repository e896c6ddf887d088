/*
 * Robolectric tests of the rules around reading and commenting. The tests cover the review
 * setting, sensitive words, an article whose input is closed, and a guest tapping like. The open
 * helper starts an article through NewsKit and waits for its title. Comment sending reuses
 * CommentsTest.send. Outcomes are checked in both toasts and screen state and in the store's
 * comments, likes and collections.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The rules the reading and commenting jobs rest on: review, sensitive words, closed comments, guests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class NewsRulesTest {

    private Store store;

    @Before
    public void setUp() {
        // Each test gets the shared store so it can change config and read back records.
        store = TestServer.get().getStore();
        SpManager.getInstance().set("FIRST_OPEN", false);
    }

    /**
     * Opens an article the way links do, and returns only once its title is on screen.
     */
    private CommonNewsDetailActivity open(String docId) {
        CommonNewsDetailActivity page = NewsKit.openArticle(docId);
        String title = store.find("articles", docId).getString("title");
        TestServer.idleUntil("the article", () -> NewsKit.text(page, title) != null);
        return page;
    }

    @Test
    public void reviewedCommentsWaitAndSensitiveWordsAreRefused() {
        // the shipped product reviews comments before they show
        store.where("configs", "default", "true").get(0).getJSONObject("comment").put("state", "1");
        // A new phone number gets a new user when it logs in.
        NewsKit.login("13700000021");
        CommonNewsDetailActivity page = open("a04");
        // The count is taken before sending, so each send can be checked as stored or not.
        int before = store.comments.size();

        page.findViewById(R.id.editview1).performClick();
        CommentsTest.send(page, "这里有赌博广告");
        TestServer.idleUntil("the refusal", () -> "您输入的内容涉及敏感词".equals(ShadowToast.getTextOfLatestToast()));
        // A refused comment leaves the store's comment count unchanged.
        assertEquals(before, store.comments.size());

        // There is no new tap on the input: send looks the COMMENT dialog up again and finds it
        // still attached after the refusal.
        CommentsTest.send(page, "期待更多报道");
        TestServer.idleUntil("the answer", () -> "评论成功,正在审核中...".equals(ShadowToast.getTextOfLatestToast()));
        // The comment is stored but does not show, because with state "1" comments wait for
        // review.
        assertEquals(before + 1, store.comments.size());
        assertNull(NewsKit.text(page, "期待更多报道"));
    }

    @Test
    public void anArticleWithClosedCommentsTakesNoComment() {
        // Unlike the other tests, this one does not change the comment config.
        NewsKit.login("13700000022");
        CommonNewsDetailActivity page = open("a05");
        TextView input = page.findViewById(R.id.editview1);
        // The input turns disabled only once the page has loaded, so the test waits for that.
        TestServer.idleUntil("the closed input", () -> !input.isEnabled());
        assertEquals("评论已关闭", input.getHint().toString());
    }

    @Test
    public void aGuestIsSentToLoginToLikeAndKeepsNoBrowseHistory() {
        UserInfoManager.saveUserId("");
        CommonNewsDetailActivity page = open("a06");
        // A page opened after an empty user id was saved; tapping like queues a start of the login
        // screen.
        page.findViewById(R.id.like_layout).performClick();
        Intent next = NewsKit.nextStarted();
        assertEquals("com.evterio.usercenter.login.LoginActivity", NewsKit.target(next));
        // Any like key ending in "|a06" would be a like on this article, and any collection whose
        // beFollowedId is a06 would be history kept for it; neither may exist.
        assertFalse(store.likes.keySet().stream().anyMatch(k -> k.endsWith("|a06")));
        assertFalse(store.pool("collections").stream().anyMatch(o -> "a06".equals(((com.alibaba.fastjson.JSONObject) o).getString("beFollowedId"))));
    }
}
