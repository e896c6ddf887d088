/*
 * Hosts a web page in a fragment. newInstance stores the URL, onCreateView reads it, and initView
 * configures the web view, adds a thin progress bar, exposes a JavaScript bridge and loads the
 * page. Login state reaches the page two ways: as a JSON payload that refreshCache appends to the
 * user agent, and as a userInfo message that sendJsToUserInfo pushes when the page announces over
 * the event bus that it is ready. A login request from the page opens the login screen and flags a
 * reload for onResume. File chooser results return through onActivityResult to the chrome client's
 * pending callbacks.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.MediaUtility;
import com.evterio.news.R;
import com.evterio.news.event.H5Event;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.widget.ProgressView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatusBarWebViewFragment extends BasePageFragment {
    private WebView x5WebView;
    private String url;
    /**
     * Default user agent captured before refreshCache first runs; each refresh appends to this
     * base, so the payload is replaced rather than stacked.
     */
    private String oldUserAgent;
    private String referer;
    private OpenFileWebChromeClientSys mOpenFileWebChromeClient;
    /**
     * Set when the page asks for login; onResume uses it to refresh the user agent and reload
     * once.
     */
    private boolean isJumpLogin = false;
    private ProgressView progressView;
    private boolean isPlayWebViewAudio = false;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audiolistener;

    /**
     * The URL travels in the arguments under loadUrl, which onCreateView reads, so the fragment
     * must be created through this method for getArguments to be non-null.
     */
    public static StatusBarWebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", url);
        StatusBarWebViewFragment fragment = new StatusBarWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so H5Event posts reach ysH5ToAPP for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fehome_fragment_syswebview_layout, container, false);
        url = getArguments().getString("loadUrl");
        initView(v);
        return v;
    }

    private void initView(View v) {
        x5WebView = v.findViewById(R.id.x5WebView);
        x5WebView.setDrawingCacheEnabled(true);

        progressView = new ProgressView(v.getContext());
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(v.getContext(), 4)));
        progressView.setColor(getActivity().getResources().getColor(R.color.blue));
        progressView.setProgress(10);

        // The 4 dp progress bar is a child of the web view itself and starts at 10 percent; the
        // chrome client receives it so it can update the bar as pages load.
        x5WebView.addView(progressView);

        mOpenFileWebChromeClient = new OpenFileWebChromeClientSys(this,progressView);
        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);
        WebSettings s = x5WebView.getSettings();
        s.setLoadWithOverviewMode(true);
        s.setSaveFormData(true);
        s.setDisplayZoomControls(false);
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);
        s.setSavePassword(true);
        s.setGeolocationEnabled(true);

        s.setJavaScriptEnabled(true);
        s.setAppCacheEnabled(true);//开启APP缓存
        // App cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes and stored under the external
        // cache directory.
        s.setAppCacheMaxSize(8 * 1024 * 1024);
        s.setAppCachePath(getContext().getExternalCacheDir().getAbsolutePath());//设置缓存路径
        s.setCacheMode(WebSettings.LOAD_NORMAL);
        s.setUseWideViewPort(true);

        s.setSupportZoom(true); // 支持缩放

        s.setBuiltInZoomControls(true); // 设置出现缩放工具

        s.setDomStorageEnabled(true); //启用或禁用DOM缓存

        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        s.setUseWideViewPort(true);//调整到适合webview大小

        s.setAllowFileAccess(true); // 允许访问文件

        s.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口

        s.setLoadsImagesAutomatically(true); // 支持自动加载图片

        s.setDefaultTextEncodingName("utf-8");//设置编码格式

        s.setDomStorageEnabled(true);

        // 配置用户标识
        this.oldUserAgent = s.getUserAgentString();
        // The default agent must be read before this call because refreshCache builds on
        // oldUserAgent.
        refreshCache();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets HTTPS pages load some HTTP subresources on Lollipop and
            // later.
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        JavaScriptBridge jsBridge = new JavaScriptBridge(getContext(), x5WebView);
        jsBridge.setUrl(url);
        // Page scripts reach the bridge as window.android; the bridge also knows the start URL.
        x5WebView.addJavascriptInterface(jsBridge, "android");

        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("======webView", "" + url);
                // URLs with this payment scheme go to whichever app handles ACTION_VIEW for them.
                // The load is consumed even when no such app exists, in which case only a log line
                // results.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e("======webView", "no activity for " + url);
                    }
                    return true;
                } else if (url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    referer = view.getUrl();
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                    return true;
                } else if (url.startsWith("tel:")) {
                    //截取出来纯数字
                    Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    // The number is everything after the last colon, e.g. tel:12345 dials 12345;
                    // ACTION_DIAL only opens the dialer and places no call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                // Other URLs fall through to the default handling, which lets the web view load
                // them itself.
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }


            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });

        // Text zoom comes from the app font size and is set before the first load, e.g. size 19
        // gives 105 percent.
        setTextZoom(zoom(RippleApi.getInstance().getCurrentFontSize()));
        Logger.e("======webViewUrl000", url + "\n" + "http：" + referer);
        x5WebView.loadUrl(url);
    }

    public void setTextZoom(int textZoom) {
        x5WebView.getSettings().setTextZoom(textZoom);
    }

    public WebView getWebView() {
        return x5WebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a login jump. The flag is cleared first so later resumes don't reload,
        // then the new login state goes into the user agent before the reload.
        if (isJumpLogin && x5WebView != null) {
            isJumpLogin = false;
            refreshCache();
            x5WebView.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void login() {
        boolean isLogin = IService.getService(IUserData.class).isLogined();
        String auth = isLogin ? "yes" : "no";
        String userid = IService.getService(IUserData.class).getUserId();
        String headimgUrl = IService.getService(IUserData.class).getUserHead();
        String nickname = isLogin ? IService.getService(IUserData.class).getNickName() : "游客";
        x5WebView.loadUrl("javascript:xyAuth.appAuth(" + "\"" + auth + "\", " + "\"" + userid + "\", " + "\"" + headimgUrl + "\", " + "\"" + nickname + "\")");
    }

    public void onResumeWebView() {
        // Acts only while the fragment is visible to the user. It gives back the audio focus taken
        // in onPauseWebView and drops the manager, so the next pause creates a new manager and
        // listener.
        if (x5WebView != null && getUserVisibleHint()) {
            // 释放音频焦点
            if (audioManager != null) {
                audioManager.abandonAudioFocus(audiolistener);
                audioManager = null;
            }
            x5WebView.onResume();
            isPlayWebViewAudio = true;
        }
    }

    public void onPauseWebView() {
        // The manager and an empty listener are created lazily. Requesting transient gain on
        // STREAM_MUSIC means other focus holders receive a transient loss while the web view is
        // paused.
        if (audioManager == null || audiolistener == null) {
            // 获取音频焦点
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audiolistener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            };
        }
        audioManager.requestAudioFocus(audiolistener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (x5WebView != null) {
            x5WebView.onPause();
            isPlayWebViewAudio = false;
        }
    }

    private int lastParentTabIndex = 0;

    @Subscribe
    public void onEventHomePageIndex(String index) {
        if (!TextUtils.isEmpty(index) && index.contains("HomeActivity_Index")) {
            Integer.parseInt(index.split("=")[1]);
            int lastTabIndex = lastParentTabIndex;
        }
    }

    /**
     * 刷新H5需要的参数
     */
    public void refreshCache() {
        // Builds the payload pages read from the user agent. For guests the id is the current time
        // in milliseconds, so each refresh produces a new id, with the default avatar and the
        // fixed guest nickname.
        JSONObject cookie = new JSONObject();
        JSONObject userinfo = new JSONObject();
        boolean isLogin = IService.getService(IUserData.class).isLogined();
        userinfo.put("auth", isLogin ? "yes" : "no");
        userinfo.put("userid", isLogin ? IService.getService(IUserData.class).getUserId() : "" + System.currentTimeMillis());
        userinfo.put("headimgUrl", isLogin ? IService.getService(IUserData.class).getUserHead() : OnAirConsts.defaultHeadUrl);
        userinfo.put("nickname", isLogin ? IService.getService(IUserData.class).getNickName() : "游客");
        cookie.put("userinfo", userinfo);
        cookie.put("version", "1.0.0");
        cookie.put("source", "partnerApp");
        // The payload sits between two #ys_app# markers after the base agent and the
        // YS-APP-PARTNER tag, so the page can split it out.
        String userAgent = oldUserAgent + "YS-APP-PARTNER #ys_app#" + cookie.toString() + "#ys_app#";
        x5WebView.getSettings().setUserAgentString(userAgent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ysH5ToAPP(H5Event h5Event) {
        JSONObject jsonObject = JSON.parseObject(h5Event.json);
        String type = jsonObject.getString("type");
        String url = jsonObject.getString("url");
        // Events carry the page URL; only those matching this fragment's URL are handled, so
        // several such fragments can share the bus.
        if (!this.url.equals(url)) {
            return;
        }
        if ("ysIsReady".equals(type)) {
            sendJsToUserInfo();
        } else if ("appToLogin".equals(type)) {
            Router.launchLoginActivity(getActivity());
            // isJumpLogin makes onResume reload with the new login state when the user returns.
            isJumpLogin = true;
        }
    }


    private void sendJsToUserInfo() {
        boolean isLogin = IService.getService(IUserData.class).isLogined();
        // Sex is coded 1 for the male string, 2 for the female string, and 0 when it is empty or
        // anything else.
        int sex = 0;
        String sexStr = IService.getService(IUserData.class).getSexy();
        if (!TextUtils.isEmpty(sexStr)) {
            if ("男".equals(sexStr)) {
                sex = 1;
            } else if ("女".equals(sexStr)) {
                sex = 2;
            }
        }
        JSONObject result = new JSONObject();
        result.put("type", "userInfo");
        JSONObject data = new JSONObject();
        data.put("auth", isLogin ? "yes" : "no");
        data.put("userId", IService.getService(IUserData.class).getUserId());
        data.put("sex", sex);
        data.put("headerImgUrl", IService.getService(IUserData.class).getUserHead());
        data.put("phone", IService.getService(IUserData.class).getPhoneNum());
        data.put("name", IService.getService(IUserData.class).getNickName());
        data.put("token", IService.getService(IUserData.class).getToken());
        result.put("data", data);
        // The JSON object is serialized, then serialized again as a string, which yields a quoted,
        // escaped JavaScript string literal; the page receives JSON text, not an object.
        x5WebView.loadUrl("javascript:ysWidthApp.setMessageToH5(" + JSON.toJSONString(result.toJSONString()) + " )");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The web view is destroyed after unregistering, so no event can reach a destroyed view.
        if (x5WebView != null) {
            x5WebView.destroy();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles only the chooser request code. Each pending callback gets the picked file as a
        // file Uri, or null when the pick was cancelled or returned no data.
        if (requestCode == OpenFileWebChromeClientSys.REQUEST_FILE_PICKER) {
            Log.e("TAG", "上传图片回调");

            Uri result = null;
            if (mOpenFileWebChromeClient.mFilePathCallback != null) {
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                if (result != null) {
                    String realPath = MediaUtility.getPath(getContext(), result);
                    // MediaUtility.getPath turns the returned content Uri into a filesystem path,
                    // which is wrapped as a file Uri before delivery.
                    result = Uri.fromFile(new File(realPath));
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(result);
                } else {
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                }
            }

            // The array callback gets the same single file as a one-element array, or null.
            if (mOpenFileWebChromeClient.mFilePathCallbacks != null) {
                Uri[] uris = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                if (result != null) {
                    String realPath = MediaUtility.getPath(getContext(), result);
                    result = Uri.fromFile(new File(realPath));
                    uris = new Uri[]{result};
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(uris);
                } else {
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                }
            }
            // Both callbacks are cleared so the next chooser request starts with no pending
            // callback.
            mOpenFileWebChromeClient.mFilePathCallback = null;
            mOpenFileWebChromeClient.mFilePathCallbacks = null;
        }
    }

    /**
     * 缩放比例：小90%、标准100%（默认）、大105%、特大110%
     *
     * @param currentTextSize
     * @return
     */
    private int zoom(int currentTextSize) {
        // Unknown sizes keep 100; e.g. 15 gives 90, 21 gives 110, and 16 stays at 100.
        int zoom = 100;
        if (currentTextSize == 15) {
            zoom = 90;
        } else if (currentTextSize == 17) {
            zoom = 100;
        } else if (currentTextSize == 19) {
            zoom = 105;
        } else if (currentTextSize == 21) {
            zoom = 110;
        }
        return zoom;
    }
}
