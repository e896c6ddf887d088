/*
 * Drives the in-app web screens under Robolectric, where the view inside the X5 WebView is the
 * platform WebView, so its shadow can report the last loaded URL, the registered script interface
 * and the settings. Some tests call the "android" bridge directly, as the page's script would,
 * then check the intent or share it produces. Others check what the user agent carries, and how
 * the hospital pages first ask for a login and are then given the user in their URL.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.news.page.htmlcontent.MedicalWebViewActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An in-app web page whose script opens app pages, and the partner hospital's pages (logged in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class WebPagesTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    /**
     * Unwraps the platform WebView behind an X5 page. The cast holds only while getView returns an
     * android.webkit.WebView, as in this setup, and every shadow check below goes through it.
     */
    private static android.webkit.WebView engine(WebView page) {
        return (android.webkit.WebView) page.getView();
    }

    @Test
    public void aWebPageLoadsAndItsScriptOpensAnArticle() {
        // An empty user id leaves the reader a guest, which is why the awaited load is the appAuth
        // call with "no".
        UserInfoManager.saveUserId("");
        String url = OnAirConsts.H5_HOST + "pages/details/details.html?companyId=ysxw&docid=a02";
        WebViewActivity.launch(NewsKit.screen(), url, "详情");
        WebViewActivity web = NewsKit.start(WebViewActivity.class, NewsKit.nextStarted());
        // The page lives in the activity's first fragment, so the web view is looked up inside
        // that fragment's view.
        WebView page = web.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.x5WebView);
        // the page is loaded and told the reader is a guest
        TestServer.idleUntil("the page", () -> shadowOf(engine(page)).getLastLoadedUrl() != null
                && shadowOf(engine(page)).getLastLoadedUrl().startsWith("javascript:xyAuth.appAuth(\"no\""));

        // the page's script calls the app through the "android" bridge
        JavaScriptBridge bridge = (JavaScriptBridge) shadowOf(engine(page)).getJavascriptInterface("android");
        // The bridge is handed the page's own detail URL and opens the article by its docid, so
        // the started intent carries a02.
        bridge.openNewContentDetail(url);
        Intent article = NewsKit.nextStarted();
        assertEquals(CommonNewsDetailActivity.class.getName(), NewsKit.target(article));
        assertEquals("a02", article.getStringExtra(Router.DOC_ID));
    }

    @Test
    public void aWebPageSharesTheLinkItsScriptGives() {
        String url = OnAirConsts.H5_HOST + "pages/details/details.html?companyId=ysxw&docid=a02";
        WebViewActivity.launch(NewsKit.screen(), url, "详情");
        WebViewActivity web = NewsKit.start(WebViewActivity.class, NewsKit.nextStarted());
        WebView page = web.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.x5WebView);
        JavaScriptBridge bridge = (JavaScriptBridge) shadowOf(engine(page)).getJavascriptInterface("android");
        // Counted before sharing so that the wait can detect a new share whatever shares were
        // recorded earlier.
        int before = ShareAction.getSharedActions().size();
        bridge.appShare("{\"title\":\"详情\",\"link\":\"" + url + "\"}");
        // The bridge call shows a share dialog, and clicking its wxLayout row starts the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
        TestServer.idleUntil("the share", () -> ShareAction.getSharedActions().size() > before);
        // The shared link is the script's link with one parameter added. Because the link already
        // has a query, it is joined with "&": "...docid=a02" becomes
        // "...docid=a02&downloadTips=true".
        assertEquals(url + "&downloadTips=true", ShareAction.getLastShare().getWeb().toUrl());
    }

    /**
     * A logged-in user opens an in-app page and an activity page: the user agent of each tells the page who the
     * user is, but does not carry the user's token (it would go to every host the page loads from).
     */
    @Test
    public void theUserAgentOfInAppPagesHoldsTheUserButNotTheToken() {
        JSONObject user = NewsKit.login("13700000043");
        WebViewActivity.launch(NewsKit.screen(), OnAirConsts.H5_HOST + "pages/details/details.html?docid=a02", "详情");
        WebViewActivity web = NewsKit.start(WebViewActivity.class, NewsKit.nextStarted());
        WebView page = web.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.x5WebView);
        // The user agent is read straight after setup with no server wait, so it must already be
        // set when the page is created.
        String agent = engine(page).getSettings().getUserAgentString();
        assertTrue(agent, agent.contains("\"userid\":\"" + user.getString("_id") + "\""));
        // The user appears as a "userid" JSON field, while the token string must appear nowhere in
        // the agent. On failure, the assertion message prints the whole agent.
        assertFalse(agent, agent.contains(user.getString("token")));

        // The same launch call sends a URL carrying ys_type=YS_XY_ACTIVITY to
        // ActionWebViewActivity rather than WebViewActivity.
        WebViewActivity.launch(NewsKit.screen(), OnAirConsts.H5_HOST + "activity/detail?id=a-3&ys_type=YS_XY_ACTIVITY", "活动");
        Intent intent = NewsKit.nextStarted();
        assertEquals(ActionWebViewActivity.class.getName(), NewsKit.target(intent));
        ActionWebViewActivity action = NewsKit.start(ActionWebViewActivity.class, intent);
        agent = engine(action.findViewById(R.id.x5WebView)).getSettings().getUserAgentString();
        assertTrue(agent, agent.contains("\"userid\":\"" + user.getString("_id") + "\""));
        assertFalse(agent, agent.contains(user.getString("token")));
    }

    @Test
    public void theHospitalServiceAsksForLoginThenGetsTheUser() {
        String url = "https://appv2.ynhdkc.com/pages/index.html";
        // While logged out, launching the hospital URL starts the login screen instead of a web
        // page.
        UserInfoManager.saveUserId("");
        WebViewActivity.launch(NewsKit.screen(), url, "滇医通");
        assertEquals("com.evterio.usercenter.login.LoginActivity", NewsKit.target(NewsKit.nextStarted()));

        JSONObject user = NewsKit.login("13700000041");
        WebViewActivity.launch(NewsKit.screen(), url, "滇医通");
        Intent intent = NewsKit.nextStarted();
        assertEquals(MedicalWebViewActivity.class.getName(), NewsKit.target(intent));
        MedicalWebViewActivity hospital = NewsKit.start(MedicalWebViewActivity.class, intent);
        WebView page = hospital.findViewById(R.id.x5WebView);
        // The base URL has no query, so the platform, user id and phone are added after "?". The
        // wait compares the whole loaded URL with this string.
        String expected = url + "?platform=qcyn&platUserId=" + user.getString("_id") + "&platMobile=13700000041";
        TestServer.idleUntil("the page", () -> expected.equals(shadowOf(engine(page)).getLastLoadedUrl()));
        assertTrue(expected.contains(user.getString("_id")));
    }

    @Test
    public void aHospitalPaymentWithoutWeChatKeepsThePage() {
        NewsKit.login("13700000042");
        WebViewActivity.launch(NewsKit.screen(), "https://appv2.ynhdkc.com/pages/index.html", "滇医通");
        MedicalWebViewActivity hospital = NewsKit.start(MedicalWebViewActivity.class, NewsKit.nextStarted());
        android.webkit.WebView page = engine(hospital.findViewById(R.id.x5WebView));
        // With activity checking on, starting an intent that no installed activity can handle
        // throws, as it would when WeChat is absent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A true result means the client handled the weixin: URL itself, so the web view does not
        // navigate away and the hospital page stays.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=wx01"));
    }
}
