package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.news.page.newsdetail.CommonNewSysDetailFragment;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.news.page.newsdetail.NewDetailWebView;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.Store;

/** Read an article; like, collect, follow its author, font size, related articles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class ArticleTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
        // after consent: the X5 article page
        SpManager.getInstance().set("FIRST_OPEN", false);
    }

    @Test
    public void readingAnArticleLikingAndCollectingItWithItsRelatedArticles() {
        JSONObject user = NewsKit.login("13700000008");
        RippleApi.getInstance().setCurrentFontSize(21);
        int readsBefore = store.viewCount("a01");
        CommonNewsDetailActivity page = NewsKit.openArticle("a01");
        TestServer.idleUntil("the article", () -> NewsKit.text(page, "云南持续推进高原特色农业现代化，咖啡鲜花产业再创新高") != null);

        // source, work mark, read count (the views before this one, plus this one)
        assertNotNull(NewsKit.text(page, "云南日报"));
        assertNotNull(NewsKit.text(page, "高原特色农业"));
        TestServer.idleUntil("the read count", () -> NewsKit.containing(page, "阅读") != null
                && page.findViewById(R.id.ll_news_pv).getVisibility() == View.VISIBLE);
        int shown = Integer.parseInt(((android.widget.TextView) page.findViewById(R.id.viewCount)).getText().toString());
        assertTrue(shown > readsBefore);
        // the body at the chosen font size, and read-aloud offered
        NewDetailWebView body = page.findViewById(R.id.webHeader);
        assertEquals(110, body.getSettings().getTextZoom());
        TestServer.idleUntil("read aloud", () -> page.findViewById(R.id.voiceBtn).getVisibility() == View.VISIBLE);

        // like: the server keeps it and the count shows
        page.findViewById(R.id.like_layout).performClick();
        NumImageView likePic = page.findViewById(R.id.likePic);
        TestServer.idleUntil("the like", () -> "1".equals(likePic.getNum()));
        assertTrue(store.likes.containsKey(user.getString("_id") + "|a01"));

        // collect: kept in the user's favourites
        page.findViewById(R.id.focusPic).performClick();
        TestServer.idleUntil("the favourite", () -> favourite(user.getString("_id"), "a01", "collection"));

        // once the body has loaded (the page engine reports it), related articles of the same
        // source and company follow it
        body.getWebViewClient().onPageFinished(body, "");
        // the page asks for them a second after it has rendered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TestServer.idleUntil("related articles", () -> NewsKit.text(page, "相关推荐") != null);
        assertNotNull(NewsKit.text(page, "滇中城市群交通一体化提速，多条高速年内通车"));
    }

    @Test
    public void followingTheAuthorOfAMediaAccountArticle() {
        JSONObject user = NewsKit.login("13700000009");
        CommonNewsDetailActivity page = NewsKit.openArticle("a02");
        TestServer.idleUntil("the author", () -> NewsKit.text(page, "云南发布") != null);
        NewsKit.click(page, "关注");
        TestServer.idleUntil("following", () -> NewsKit.text(page, "已关注") != null);
        assertTrue(store.follows.containsKey(user.getString("_id") + "|f01"));
    }

    /** Before consent, the article's page taken down and made again (detached and attached) shows the article again. */
    @Test
    public void anArticlePageMadeAgainShowsTheArticleAgain() {
        // before consent: the system web view's article page
        SpManager.getInstance().set("FIRST_OPEN", true);
        String title = "滇中城市群交通一体化提速，多条高速年内通车";
        CommonNewsDetailActivity page = NewsKit.openArticle("a02");
        TestServer.idleUntil("the article", () -> NewsKit.text(page, title) != null);
        FragmentManager manager = page.getSupportFragmentManager();
        Fragment article = null;
        for (Fragment f : manager.getFragments()) {
            if (f instanceof CommonNewSysDetailFragment) {
                article = f;
            }
        }
        manager.beginTransaction().detach(article).commitNow();
        assertNull(NewsKit.text(page, title));
        manager.beginTransaction().attach(article).commitNow();
        TestServer.idleUntil("the article again", () -> NewsKit.text(page, title) != null);
    }

    private boolean favourite(String userId, String id, String type) {
        for (Object o : store.pool("collections")) {
            JSONObject c = (JSONObject) o;
            if (userId.equals(c.getString("userId")) && id.equals(c.getString("beFollowedId")) && type.equals(c.getString("beFollowedType"))) {
                return true;
            }
        }
        return false;
    }
}
