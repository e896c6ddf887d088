/*
 * Shows one URL, taken from the fragment arguments, in a WebView. When that URL contains the app's
 * own H5 host, it also links the page to the signed-in user. For such inner pages, initView
 * installs a JavaScript bridge and refreshCache embeds a JSON user record in the user agent. login
 * and sendJsToUserInfo push account data into page scripts after each load or resume. EventBus
 * carries messages both ways: H5Event messages from the page can trigger a login or a user-info
 * reply, and share results and back presses arrive as events too. Lifecycle and page-visibility
 * callbacks pair onResumeWebView with onPauseWebView, guarded by a flag and a static menu index,
 * so the view is paused or resumed once per transition.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.SwitchMenuEvent;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.R;
import com.evterio.news.event.H5Event;
import com.evterio.news.event.H5ShareCallEvent;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends BasePageFragment {

    /**
     * Bottom-menu position this page holds on the home screen, -1 by default. onResumeWebView
     * compares it with the static currentBottomMenuIndex, unless that index is also -1.
     */
    private int ThisForHomeMenuIndex=-1;
    public void setThisForHomeMenuIndex(int position){
        ThisForHomeMenuIndex = position;
    }

    /**
     * Called at the end of every onPageFinished, so it fires again for each later navigation
     * inside the view, not just the first load.
     */
    private OnLoadFinishListener listener;

    public void setListener(OnLoadFinishListener listener) {
        this.listener = listener;
    }

    public interface OnLoadFinishListener {
        void onFinish();
    }

    public static WebViewFragment newInstance(String url, String title) {
        return newInstance(url,title,false);
    }

    /**
     * 只给地址（不带标题）
     */
    public static WebViewFragment newInstance(String url) {
        // Delegates with an empty title, and the two-argument form in turn passes isFromHome as
        // false.
        return newInstance(url, "");
    }

    public static WebViewFragment newInstance(String url, String title,boolean isFromHome) {
        Bundle args = new Bundle();
        args.putString("loadUrl", url);
        args.putString("title", title);
        args.putBoolean("isFromHome",isFromHome);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private WebView x5WebView;

    private String url;
    //是否是内部H5，
    private boolean isInnerUrl = false;

    //是否跳转登录
    private boolean isJumpLogin = false;

    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    private View customView;
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    private Activity mActivity;
    /**
     * Agent string captured before any change, so refreshCache always appends to the original and
     * repeated calls replace the suffix instead of stacking it.
     */
    private String oldUserAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and matched by the unregister in onDestroy,
        // so subscribers also receive events while the page is hidden or paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_webview_layout, container,false);
        // A missing argument becomes an empty string, so the contains check below cannot throw,
        // and an empty URL counts as an outer page.
        url = getArguments().getString("loadUrl", "");
        // Plain substring test on the whole URL, so the host appearing anywhere, for example in a
        // query parameter, also qualifies. This flag gates the bridge, the user-agent data and
        // every account script.
        isInnerUrl = url.contains(OnAirConsts.H5_HOST);
        initView(view);
        // The gray filter needs both the stored preference and the isFromHome argument; pages
        // opened from elsewhere stay in color.
        if(SpManager.getInstance().get("APP_PUT_GRAY_KEY",false)) {
            if (getArguments().getBoolean("isFromHome")) {
                ViewUtils.setViewGray(view);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audiolistener;
    private OpenFileWebChromeClient mOpenFileWebChromeClient;
    private void initView(View view) {
        // Kept for setStatusBarVisibility, which changes this Activity's window flags.
        mActivity = getActivity();
        x5WebView = (WebView) view.findViewById(R.id.x5WebView);

        //进度条
        ProgressView pv = new ProgressView(view.getContext());
        // The 4dp bar is a child of the WebView itself and starts at 10 so some progress shows
        // before the first update. The chrome client receives the bar below.
        pv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(view.getContext(), 4)));
        pv.setColor(getActivity().getResources().getColor(R.color.blue));
        pv.setProgress(10);
        x5WebView.addView(pv);

        // The same client instance later gets every result forwarded from onActivityResult.
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this,pv);
        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);

        WebSettings webSettings = x5WebView.getSettings();

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        //缩放
        webSettings.setDisplayZoomControls(false);
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);
        //保存密码
        webSettings.setSavePassword(true);
        webSettings.setGeolocationEnabled(true);
        //设置WebView是否支持使用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        // 应用可以有缓存
        webSettings.setAppCacheEnabled(true);
        // 设置缓存大小为8M
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // Without external storage the cache path is left unset while app cache stays enabled.
        if (getContext().getExternalCacheDir() != null) {
            webSettings.setAppCachePath(getContext().getExternalCacheDir().getAbsolutePath());
        }

        webSettings.setCacheMode(0);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // 打开js弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName( "utf-8");

        // Must run before refreshCache so the saved value is the unmodified agent.
        oldUserAgent = webSettings.getUserAgentString();
        refreshCache();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http sub-resources under the platform's compatibility rules;
            // older versions keep their default.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // Only pages on the app's host get the bridge object, exposed to page scripts under the
        // name android, and the bridge is given the page URL.
        if (isInnerUrl) {
            JavaScriptBridge javaScriptBridge = new JavaScriptBridge(getActivity(), x5WebView);
            javaScriptBridge.setUrl(url);
            x5WebView.addJavascriptInterface(javaScriptBridge, "android");
        }

        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every intercepted URL is first posted to EventBus as a plain String with a fixed
                // prefix, for any String subscriber, before its scheme is examined. Every branch
                // returns true, so the WebView never navigates on its own; http and https links
                // are reloaded here explicitly.
                Logger.e("======webView", url + "");
                EventBus.getDefault().post("setWebViewLinkUrl======" + url );
                if (url.startsWith("tel:")) {
                    // Keeps only the text after the last colon, so tel:10086 becomes tel:10086
                    // again. The intent opens the dialer without placing the call.
                    Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                // Links rewritten by the script in onPageFinished carry this prefix. Stripping it
                // loads the real URL in this same view instead of a new window.
                if (url.startsWith("newtab:")) {
                    view.loadUrl(url.replace("newtab:", ""));
                    return true;
                }

                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }

                // Any other scheme, such as an app deep link, is handed to the system. If no app
                // can handle it, the exception is only logged and the page stays where it is.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 将 target='_blank' 的链接改为在当前页打开
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); " +
                        "if (allLinks) {" +
                        "var i;" +
                        "for (i=0; i<allLinks.length; i++) {" +
                        "var link = allLinks[i];" +
                        "var target = link.getAttribute('target'); " +
                        "if (target && target == '_blank') {" +
                        "link.href = 'newtab:'+link.href;" +
                        "link.setAttribute('target','_self');" +
                        "}" +
                        "}" +
                        "}");
                // The target rewrite only covers anchors present at this moment, so links that
                // scripts add later keep their original target.
                super.onPageFinished(view, url);
                // Inner pages get their comment and logo sections hidden through the page's own
                // script object, which must already exist when the load finishes.
                if (isInnerUrl) {
                    //隐藏
                    view.loadUrl("javascript:detailPageApp.hideCommentDiv();");
                    view.loadUrl("javascript:detailPageApp.hideLogoDiv();");
                }
                // Runs on every finished load, so each navigation inside the view receives the
                // auth call again.
                login();

                if (listener != null) {
                    listener.onFinish();
                }
            }
        });

        // Pins text zoom at 100 percent before the first load; callers can change it later through
        // setTextZoom.
        setTextZoom(100);
        x5WebView.loadUrl(url);
        // 屏幕左右边缘 60dp 内的按下事件交给父容器处理
        x5WebView.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int eventX = (int) event.getX();
                // A down event within 60dp of either screen edge lets the parent intercept the
                // gesture. For example, on a 1080px-wide screen where 60dp is 180px, x = 100 or x
                // = 950 goes to the parent, x = 500 stays in the page, and x exactly 0 also stays.
                // The x value is relative to the view but is compared against the full screen
                // width.
                if (eventX > 0 && eventX < DPUtils.dp2px(60) || (eventX > (DPUtils.getScreenWidth(getActivity()) - DPUtils.dp2px(60)) && eventX < DPUtils.getScreenWidth(getActivity()))) {
                    x5WebView.requestDisallowInterceptTouchEvent(false);
                } else {
                    x5WebView.requestDisallowInterceptTouchEvent(true);
                }
            }
            // Returning false keeps normal WebView touch handling; only the interception request
            // changes.
            return false;
        });

    }

    /**
     * 视频播放全屏
     **/
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        // Add the custom view to the view hierarchy
        fullscreenContainer = new FullscreenHolder(mActivity);
        fullscreenContainer.setPadding(0,0,(int)(StatusBarUtil.getStatusBarHeight(getActivity())*1.58),0);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        // Change the state of the window
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setStatusBarVisibility(false);
        mCustomViewCallback = callback;
    }

    /**
     * 退出全屏
     **/
    private void hideCustomView() {

        if (customView == null) {
            return;
        }
        // Remove the custom view
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        mCustomViewCallback.onCustomViewHidden();

        // Reset the view orientation
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBarVisibility(true);
        x5WebView.setVisibility(View.VISIBLE);
    }

    /**
     * Black backdrop that consumes every touch, so taps made in fullscreen never reach the views
     * beneath it.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The mask limits the change to FLAG_FULLSCREEN: passing 0 clears that flag and passing it
        // sets it, leaving other window flags untouched.
        mActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void loadNativeJs(WebView webView) {
        String js = "javascript:" + "(function(){" +
                "var divs = document.getElementsByTagName('div');" +
                " for(var i=0;i<divs.length;i++)  {" +
                " divs[i].style['word-break'] = 'break-word';" +
                "}" +
                "})()";
        webView.loadUrl(js);
    }

    private void login() {
        if (isInnerUrl) {
            // Guests are sent auth no and a fixed guest nickname, but their user id and head URL
            // are still read and sent. String.valueOf turns a null into the text null before
            // quoting, so the script always receives four strings.
            boolean logged = IService.getService(IUserData.class).isLogined();
            String auth = logged ? "yes" : "no";
            String userId = IService.getService(IUserData.class).getUserId();
            String headimgUrl = IService.getService(IUserData.class).getUserHead();
            String nickname = logged ? IService.getService(IUserData.class).getNickName() : "游客";
            // 参数以 JS 字符串字面量传入，避免引号破坏脚本
            x5WebView.loadUrl("javascript:xyAuth.appAuth(" + JSON.toJSONString(auth) + ", " + JSON.toJSONString(String.valueOf(userId)) + ", " + JSON.toJSONString(String.valueOf(headimgUrl)) +
                    ", " + JSON.toJSONString(String.valueOf(nickname)) + ")");
        }
    }

    public void setTextZoom(int textZoom) {
        // Changes the live settings at once; it needs initView to have run, since x5WebView is
        // null before that.
        x5WebView.getSettings().setTextZoom(textZoom);
    }

    public WebView getWebView() {
        return x5WebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resends the auth call and rebuilds the user agent, so a login or logout done
        // on another screen reaches the page on return.
        login();
        refreshCache();
        // isJumpLogin is set when the page asked for a login and is not cleared here, so this
        // resume and every later one push the full user record.
        if (isJumpLogin) {
            sendJsToUserInfo();
        }
        // Shares the flag guard used by onPageShow, so a resume plus a page-show resumes the view
        // only once.
        onResumeWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseWebView();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        onResumeWebView();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        onPauseWebView();
    }

    public void onResumeWebView() {
        // An index of -1 means no bottom menu is tracked, so every instance counts as current.
        // Otherwise only the fragment whose own index matches may resume: with current 2, a page
        // with index 2 resumes and a page with index 1 stays paused.
        boolean isIndexCur = false;
        if(currentBottomMenuIndex != -1) {
            if(currentBottomMenuIndex == ThisForHomeMenuIndex) {
                isIndexCur = true;
            }
        } else {
            isIndexCur = true;
        }

        // The flag makes this idempotent: it is set after a resume and cleared only by
        // onPauseWebView. Before resuming, any audio focus taken on pause is released and the
        // manager dropped.
        if (x5WebView != null &&getUserVisibleHint()
                && !isPlayWebViewAudio && isIndexCur) {
            if(null != audioManager) {
                audioManager.abandonAudioFocus(audiolistener);
                audioManager = null;
            }
            x5WebView.onResume();
            isPlayWebViewAudio = true;
        }
    }

    /**
     * Static, so one value is shared by every instance and compared with each fragment's own menu
     * index.
     */
    public static int currentBottomMenuIndex = -1;
    public void onPauseWebView() {
        // Recreated when either is missing. onResumeWebView clears only the manager, so every
        // pause after a resume builds a fresh manager and a listener that ignores focus changes.
        if(audioManager == null || audiolistener == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audiolistener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };
        }
        // Only a running view is paused. It first takes transient music-stream focus, which
        // signals other players of a short loss. The flag then blocks repeat pauses until the next
        // resume.
        if (null != x5WebView&& isPlayWebViewAudio) {
            if(null != x5WebView) {
                //获取焦点
                audioManager.requestAudioFocus(
                        audiolistener,
                        AudioManager.STREAM_MUSIC,//设置音频流的类型
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                x5WebView.onPause();
                isPlayWebViewAudio = false;
            }
        }
    }

    @Subscribe
    public void onEventHomePageIndex(SwitchMenuEvent event) {
        if(event != null) {
            event.getTabIndex();
        }
    }

    public void refreshCache() {
        if (isInnerUrl) {
            JSONObject jsonObject = new JSONObject();
            JSONObject userInfoJson = new JSONObject();
            boolean logged = IService.getService(IUserData.class).isLogined();
            userInfoJson.put("auth", logged ? "yes" : "no");
            // Guests get a fresh millisecond timestamp as user id, so the value differs on each
            // call. The whole object then sits between two #ys_app# markers after a fixed tag and
            // is appended to the saved agent.
            userInfoJson.put("userid", logged ? IService.getService(IUserData.class).getUserId(): "" + System.currentTimeMillis());
            userInfoJson.put("headimgUrl", logged ? IService.getService(IUserData.class).getUserHead(): OnAirConsts.defaultHeadUrl);
            userInfoJson.put("nickname", logged ? IService.getService(IUserData.class).getNickName(): "游客");
            jsonObject.put("userinfo", userInfoJson);
            jsonObject.put("version", "1.0.0");
            jsonObject.put("source", "partnerApp");
            // The tag is joined with no separator, so the last character of the original agent
            // runs straight into it.
            String userAgentString = oldUserAgent + "YS-APP-PARTNER #ys_app#" + jsonObject.toString() + "#ys_app#";
            x5WebView.getSettings().setUserAgent(userAgentString);
        }
    }

    /**
     * 登录完成，传递数据给H5
     */
    private void sendJsToUserInfo() {
        boolean logined = IService.getService(IUserData.class).isLogined();
        String sex = IService.getService(IUserData.class).getSexy();
        // Empty or unrecognized values stay 0; the two known values map to 1 and 2, as noted on
        // the sex field below.
        int mSex = 0;
        if (!TextUtils.isEmpty(sex)) {
            if ("男".equals(sex)) {
                mSex = 1;
            } else if ("女".equals(sex)) {
                mSex = 2;
            } else {
                mSex = 0;
            }
        }
        JSONObject jsonObjectType = new JSONObject();
        jsonObjectType.put("type", "userInfo");
        JSONObject jsonObjectData = new JSONObject();
        jsonObjectData.put("auth", logined ? "yes" : "no");//是否有登陆，传"yes"或"no"
        jsonObjectData.put("userId", IService.getService(IUserData.class).getUserId()); //用户id
        jsonObjectData.put("sex", mSex);// 0无，1男，2女
        jsonObjectData.put("headerImgUrl", IService.getService(IUserData.class).getUserHead());//头像地址
        jsonObjectData.put("phone", IService.getService(IUserData.class).getPhoneNum());// 用户手机号
        jsonObjectData.put("name", IService.getService(IUserData.class).getNickName());// 用户昵称
        jsonObjectData.put("token", IService.getService(IUserData.class).getToken());// 用户token

        jsonObjectType.put("data", jsonObjectData);
        // 转义反斜杠和单引号，使 JSON 能安全放入单引号字符串
        String message = jsonObjectType.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes must be doubled before quotes are escaped. In the other order, the backslash
        // added for each quote would itself be doubled, turning it's into it\\'s and ending the
        // string early.
        x5WebView.loadUrl("javascript:ysWidthApp.setMessageToH5('" + message + "' )");
    }

    public void getShareParams(){
        JSONObject jsonObjectType = new JSONObject();
        jsonObjectType.put("type", "shareParams");
        JSONObject jsonObjectData = new JSONObject();
        jsonObjectType.put("data", jsonObjectData);
        // The callback receives the script's return value encoded as JSON text, or null.
        x5WebView.evaluateJavascript("javascript:ysWidthApp.setMessageToH5('" + jsonObjectType.toJSONString() + "' )", s -> {
            // A string result arrives wrapped in double quotes with inner escapes, for example
            // "{\"a\":1}". The quotes are removed, the escapes undone into {"a":1}, and only an
            // object is reposted as an H5Event, which ysH5ToAPP then filters by url. Non-string
            // results such as null or numbers are ignored, and parse errors are only logged.
            if(s != null && !TextUtils.isEmpty(s) && s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2){
                s = s.substring(1, s.length() - 1);
                try{
                    String decode = StringEscapeUtils.unescapeJava(s);
                    Object json = JSON.parse(decode);
                    if(json instanceof JSONObject){
                        EventBus.getDefault().post(new H5Event(((JSONObject)json).toJSONString()));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * H5和APP通信
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ysH5ToAPP(H5Event event){
        // Every WebViewFragment registered on EventBus receives each H5Event, so messages whose
        // url field differs from this fragment's URL are dropped, and so are messages with no url.
        JSONObject json = JSON.parseObject(event.json);
        String type = json.getString("type");
        String currentUrl = json.getString("url");
        if(!url.equals(currentUrl)){
           return;
        }
        // ysIsReady is answered with the full user record. appToLogin opens the login screen and
        // sets isJumpLogin so onResume resends the record on return. Other types are ignored.
        if ("ysIsReady".equals(type)) {
            // h5  告知已经准备好了
           sendJsToUserInfo();
        }else if("appToLogin".equals(type)){
            Router.launchLoginActivity(getActivity());
            isJumpLogin = true;
        }

    }

    /**
     * 分享返回结果告诉 H5
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareResultCall(H5ShareCallEvent event){
        // 0 分享成功  1分享失败
        if(event == null || x5WebView == null){
            return;
        }
        // Sent to the page's share-return function as a quoted string, not a number.
        String result = event.isShareSuccess() ? "0" : "1";
        x5WebView.loadUrl("javascript:ysWidthApp.albumShareReturn('"+result+"')");

    }

    private boolean isPlayWebViewAudio = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != x5WebView) {
            // The WebView is destroyed here rather than when the view goes away, so it lives as
            // long as the fragment.
            x5WebView.destroy();
        }
        audioManager.abandonAudioFocus(audiolistener);
        // Unregistering stops further events from reaching a fragment whose WebView is already
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBackPressed(BackPressedEvent event) {
        // Every registered instance handles each back press. It steps back through this view's
        // history, or finishes the host Activity once the history is empty.
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            getActivity().finish();
        }
    }

    private int zoom(int zoomLevel) {
        switch (zoomLevel) {
            case 15:
                return 90;
            case 17:
                return 100;
            case 19:
                return 105;
            case 21:
                return 110;
            default:
                return 100;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result without checking the request code, so the chrome client has to
        // ignore codes it did not start.
        mOpenFileWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }


}
