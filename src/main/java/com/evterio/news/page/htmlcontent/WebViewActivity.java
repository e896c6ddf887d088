/*
 * Opens web pages in a screen that hosts a WebViewFragment under a custom title bar, and sends
 * some links elsewhere before any page is shown. The three-argument launch inspects the URL and
 * may start a different screen or a mini program instead. onCreate reads the intent extras into
 * fields, builds the title bar and attaches the fragment. The title, back, close and share
 * controls then work from those fields and the fragment's WebView. The activity is registered on
 * the default EventBus from onCreate to onDestroy, and page events posted there can replace the
 * title and URL that sharing later uses.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.event.H5Event;
import com.evterio.news.event.H5ShareCallEvent;
import com.evterio.news.utils.JumpUtils;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity {
    private boolean is_share;
    /**
     * Starting page address; setWebViewTitle may replace it, and doShare builds the shared link
     * from it.
     */
    private String url;
    private String titleStr;
    private String desc;
    private TextView title;
    private WebViewFragment webViewFragment;
    private ImageView closeWebView;
    private boolean isFromH5 = false;
    private boolean isLiveLink;
    /**
     * ysH5ToAPP acts on shareParams events only while this is true.
     */
    private boolean isClickShare;
    /**
     * Kept as a field because the copy action registered in doShare runs later and copies the last
     * link built there.
     */
    private String shareUrl = "";

    /**
     * Starts this activity directly, with a description for sharing, and skips the URL routing
     * done by the three-argument launch.
     */
    public static void launch(Context context, String url, String title, String desc) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        bundle.putString("WEB_TITLE", title);
        bundle.putString("WEB_DESC", desc);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Chooses a destination from substrings of the URL, checked in order so the first match wins;
     * an empty or null URL starts nothing. Links that match no rule open this activity without a
     * description.
     */
    public static void launch(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("appv2.ynhdkc.com")) {
                MedicalWebViewActivity.launch(context, url, "滇医通");
            } else if (url.contains("ys_type=YS_XY_ACTIVITY")) {
                Bundle bundle = new Bundle();
                bundle.putString("WEB_URL", url);
                bundle.putString("WEB_TITLE", title);
                Router.launchActionWebvewActivity(context, bundle);
            } else if (url.contains("companyId") && url.contains("productId") && url.contains("type=sjzx") && url.contains("sourceId")) {
                Uri uri = Uri.parse(url);
                String newTimesCompanyName = uri.getQueryParameter("companyName");
                String newTimesCompanyId = uri.getQueryParameter("companyId");
                String newTimesProductId = uri.getQueryParameter("productId");
                WordKeyTypeManger.PAGE_SOUCEID = uri.getQueryParameter("sourceId");
                Bundle bundle = new Bundle();
                //链接里的公司名称、公司ID、产品ID
                bundle.putString("NEW_TIMES_COMPANY_NAME", newTimesCompanyName);
                bundle.putString("NEW_TIMES_COMPANY_ID", newTimesCompanyId);
                bundle.putString("NEW_TIMES_PRODUCT_ID", newTimesProductId);
                Router.launchNewTimesHomeActivity(context, bundle);
            } else if (url.contains("MiniProgramType")) {//调起小程序

                Uri uri = Uri.parse(url);
                String userName = uri.getQueryParameter("userName");//拿到小程序的原始id
                // Takes everything after the first "path=" unchanged, including any later
                // parameters, or "" when there is none. For example,
                // "...&userName=u&path=pages/a?id=1" gives "pages/a?id=1".
                String pathParameter = url.indexOf("path=") >= 0 ? url.substring(url.indexOf("path=")+5) : "";
                JumpUtils.skipWxMiniProgram(context, userName, pathParameter);

            } else {
                Intent intent = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("WEB_URL", url);
                bundle.putString("WEB_TITLE", title);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.fehome_activity_webview_layout);
        EventBus.getDefault().register(this);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // Extras must be present here; boolean flags that were not put read as false.
        url = getIntent().getExtras().getString("WEB_URL");
        titleStr = getIntent().getExtras().getString("WEB_TITLE");
        desc = getIntent().getExtras().getString("WEB_DESC");
        isFromH5 = getIntent().getExtras().getBoolean("FROM_H5");
        is_share = getIntent().getExtras().getBoolean("IS_SHARE");
        // Runs before the fragment is attached, so closeWebView is assigned before the load
        // listener can use it.
        initTitle();
        webViewFragment = WebViewFragment.newInstance(url, titleStr);
        webViewFragment.setListener(new WebViewFragment.OnLoadFinishListener() {
            @Override
            public void onFinish() {
                // Runs after a page load; the close button shows only when the WebView has
                // history, so the user can leave in one tap instead of stepping back page by page.
                if (webViewFragment.getWebView().canGoBack()) {
                    closeWebView.setVisibility(View.VISIBLE);
                } else {
                    closeWebView.setVisibility(View.GONE);
                }
            }
        });
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost of the transaction not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, webViewFragment).commitAllowingStateLoss();
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        rlTitle.setBackgroundColor(Color.WHITE);
        ImageView leftButton = (ImageView) findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        closeWebView = (ImageView) findViewById(R.id.close_webview);
        closeWebView.setVisibility(View.GONE);
        closeWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        ImageView rightButton = (ImageView) findViewById(R.id.rightButton);
        // The IS_SHARE line below sets visibility again, so that flag alone decides whether the
        // share button shows.
        rightButton.setVisibility(SpManager.getInstance().get("FIRST_OPEN", true) ? View.GONE : View.VISIBLE);
        rightButton.setVisibility(is_share ? View.VISIBLE : View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare(view);
            }
        });

        rightButton.setImageResource(R.drawable.base_icon_more_black);
        title = (TextView) findViewById(R.id.title);
        // Falls back to the app name when the title is empty or the literal text "null".
        titleStr = !TextUtils.isEmpty(titleStr) && !"null".equals(titleStr) ? titleStr : OnAirConsts.APP_NAME;
        title.setText(titleStr);
    }

    @Subscribe
    public void setWebViewTitle(String message) {
        if (TextUtils.isEmpty(getIntent().getExtras().getString("WEB_TITLE"))) {
            if (!message.isEmpty() && message.contains("setWebViewTitle")) {
                titleStr = message.split(":")[1];
            } else if (!message.isEmpty() && message.contains("setWebViewLinkUrl")) {
                url = message.split("======")[1];
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a web page, back goes to the home screen and ignores WebView history.
        if (isFromH5) {
            Router.launchHomeActivity(WebViewActivity.this, new Bundle());
        } else {
            WebView webView = webViewFragment.getWebView();
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    private void doShare(View view) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = "";
        // Uses a fixed fallback name when the title is empty or the literal text "null".
        shareInfo.title = !TextUtils.isEmpty(titleStr) && !"null".equals(titleStr) ? titleStr : "七彩云端";
        shareInfo.description = desc;

        // Product id comes from saved preferences and falls back to the build constant when empty.
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (TextUtils.isEmpty(productId)) {
            productId = OnAirConsts.PRODUCT_ID;
        }
        if (url.contains("?")) {
            shareUrl = url + "&isNew=yes&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE + "&productId=" + productId;
        } else {
            shareUrl = url + "?isNew=yes&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE + "&productId=" + productId;
        }
        shareInfo.pathUrl = shareUrl;
        // Each result is toasted and reported on the bus as an H5ShareCallEvent, true only on
        // success. A new listener is added on every tap.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {

            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
                H5ShareCallEvent event = new H5ShareCallEvent(true);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
                H5ShareCallEvent event = new H5ShareCallEvent(false);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
                H5ShareCallEvent event = new H5ShareCallEvent(false);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        });

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(WebViewActivity.this, shareUrl);
                ToastUtils.show("复制成功");
            }
        });
        // The sharing UI is started with the activity that owns the clicked view.
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    /**
     * 处理H5传给原生的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ysH5ToAPP(H5Event h5Event) {
        // Parses the event's JSON text; its type field selects the action.
        JSONObject jsonObject = JSON.parseObject(h5Event.json);
        String type = jsonObject.getString("type");

        // Share parameters from the page are used only while isClickShare is true; types other
        // than these two are ignored.
        if ("shareParams".equals(type) && isClickShare) {
            JSONObject shareData = jsonObject.getJSONObject("data");
            String title = shareData.getString("title");
            String desc = shareData.getString("desc");
            String link = shareData.getString("link");
            String imgLink = shareData.getString("imgLink");

            ShareInfo shareInfo = new ShareInfo();
            shareInfo.imgUrl = imgLink;
            // Only an exactly empty title falls back to the app name; a missing title stays null.
            shareInfo.title = ("".equals(title)) ? getString(R.string.app_name) : title;
            shareInfo.description = desc;
            shareInfo.pathUrl = link + "&downloadTips=true";

            // This listener does nothing, so unlike doShare no toast or H5ShareCallEvent follows
            // this share.
            IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
                @Override
                public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void start(IShare.Platform platform) {

                }
            });
            IService.getService(IShare.class).share(this, shareInfo);
        } else if ("ysIsReady".equals(type)) {
            // Records that the page reported itself ready.
            isLiveLink = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
