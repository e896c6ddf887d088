package com.evterio.qicaiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.qicaiyun.ui.JumpActivity;
import com.evterio.qicaiyun.ui.activity.HomeActivity;
import com.evterio.qicaiyun.ui.activity.SplashActivity;
import com.evterio.qicaiyun.ui.activity.WebJumpAppActivity;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A web page opens the app on an article (qcyd://jump?…) or on a page in the app's browser (qcyd://docdetail?url=…). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class DeepLinkTest {

    @Before
    public void setUp() {
        // The PlayService that afterConsent returns is not needed here.
        ShellKit.afterConsent();
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void anArticleLinkStartsTheAppAndOpensTheArticle() {
        // Takes the first entry of the store's "articles" pool, so the docid is one the server can
        // serve.
        JSONObject article = TestServer.get().getStore().pool("articles").getJSONObject(0);
        String docId = article.getString("docid");
        Intent link = link("qcyd://jump?docid=" + docId + "&type=article&articleType=1");
        assertEquals(JumpActivity.class.getName(), ShellKit.target(link));

        // the app is not running: the link goes to the splash screen, which hands it on to the home screen
        JumpActivity jump = Robolectric.buildActivity(JumpActivity.class, link).setup().get();
        // The jump activity only forwards the link, so it must already be finishing after setup.
        assertTrue(jump.isFinishing());
        Intent splashIntent = shadowOf(jump).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), ShellKit.target(splashIntent));
        // The id travels under "docId" to the splash screen but under "DOC_ID" to the article
        // screen.
        assertEquals(docId, splashIntent.getStringExtra("docId"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // ShellKit.waitForStart returns the next started intent or null, which is why each hop is
        // checked with assertNotNull and a message.
        Intent homeIntent = ShellKit.waitForStart(splash);
        assertNotNull("the splash screen opened nothing", homeIntent);
        assertEquals(HomeActivity.class.getName(), ShellKit.target(homeIntent));
        // The home screen is only checked for the type here. Its docid is checked one hop later,
        // on the article intent.
        assertEquals("article", homeIntent.getStringExtra("type"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        Intent articleIntent = ShellKit.waitForStart(home);
        assertNotNull("the home screen opened nothing", articleIntent);
        assertEquals(CommonNewsDetailActivity.class.getName(), ShellKit.target(articleIntent));
        assertEquals(docId, articleIntent.getStringExtra("DOC_ID"));
    }

    @Test
    public void aPageLinkOpensInTheAppsBrowser() {
        String page = TestServer.get().getBaseUrl() + "h5/pages/details/details.html?docid=a01";
        // Uri.encode keeps the page's own "?docid=a01" inside the url parameter instead of letting
        // it split the qcyd query.
        Intent link = link("qcyd://docdetail?url=" + Uri.encode(page));
        assertEquals(WebJumpAppActivity.class.getName(), ShellKit.target(link));
        WebJumpAppActivity jump = Robolectric.buildActivity(WebJumpAppActivity.class, link).setup().get();
        assertTrue(jump.isFinishing());
        // Unlike the article test, this reads the started intent from the application's shadow
        // rather than the activity's.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ShellKit.target(web));
        // The url must come back exactly as the unencoded page address.
        assertEquals(page, web.getStringExtra("WEB_URL"));
        assertEquals("详情", web.getStringExtra("WEB_TITLE"));
    }

    @Test
    public void aLinkWithoutTypeOpensNothing() {
        Robolectric.buildActivity(JumpActivity.class, link("qcyd://jump?docid=a01")).setup();
        // Checks the whole application, so no activity at all may be started for a link with no
        // type.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
