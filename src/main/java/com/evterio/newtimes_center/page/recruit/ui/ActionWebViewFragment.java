/*
 * Runs an activity page in an X5 web view and keeps the page in step with the app's login state.
 * initView configures the view, appends a JSON block of user info between #ys_app# markers to the
 * user agent, exposes a script bridge and loads the URL. Pages talk back through H5Event messages
 * on EventBus, filtered by URL. A ready message gets user info pushed through a script call. A
 * login request opens the login screen and sets isJumpLogin, so onResume pushes user info on
 * return. A shared Router flag set around login makes onResume rebuild the user agent and reload.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.evterio.news.R;
import com.evterio.news.event.H5Event;
import com.evterio.news.page.htmlcontent.OpenFileWebChromeClient;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActionWebViewFragment extends BasePageFragment {

    private WebView x5WebView;
    private ProgressView progressView;
    private String url;
    private OpenFileWebChromeClient mOpenFileWebChromeClient;

    /**
     * Optional callback, checked for null when a page finishes loading.
     */
    private OnLoadFinishListener listener;
    /**
     * Base user agent captured before tagging. reloadWebView builds from it, so the marker block
     * is replaced rather than appended a second time.
     */
    private String oldUserAgient;
    //是否从H5跳转到了登录页
    private boolean isJumpLogin=false;


    public interface OnLoadFinishListener {
        void onFinish();
    }

    public void setListener(OnLoadFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Arguments survive fragment recreation, so onCreateView reads the URL from them rather than
     * relying on a field set here.
     */
    public static ActionWebViewFragment newInstance(String loadUrl, String title) {
        Bundle args = new Bundle();
        args.putString("loadUrl", loadUrl);
        args.putString("title", title);
        ActionWebViewFragment fragment = new ActionWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_webview_layout, container, false);

        // Registered here and unregistered in onDestroy; ysH5ToAPP only receives events between
        // the two.
        EventBus.getDefault().register(this);
        url = getArguments().getString("loadUrl");
        initView(view);

        return view;
    }

    private void initView(View view) {
        x5WebView = (WebView) view.findViewById(R.id.x5WebView);
        x5WebView.setDrawingCacheEnabled(true);

        // A 4dp progress bar is added as a child of the web view, starting at 10, and is handed to
        // the chrome client together with this fragment.
        progressView = new ProgressView(view.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(view.getContext(), 4));
        progressView.setLayoutParams(layoutParams);
        progressView.setColor(getActivity().getResources().getColor(R.color.blue));
        progressView.setProgress(10);
        x5WebView.addView(progressView);

        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this, progressView);
        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);

        WebSettings webSettings = x5WebView.getSettings();

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setDisplayZoomControls(false);
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);
        webSettings.setSavePassword(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setJavaScriptEnabled(true);// 启用js
        webSettings.setPluginsEnabled(true);// Android 使用的插件

        webSettings.setAppCacheEnabled(true);// 开启H5(APPCache)缓存功能
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);// 8M 设置APPCache的缓存最大容量
        webSettings.setAppCachePath(getContext().getExternalCacheDir().getAbsolutePath());// 设置APPCache的缓存路径

        // 缓存模式
        webSettings.setCacheMode(0);

        webSettings.setUseWideViewPort(true);//设置自适应屏幕  两者合用
        webSettings.setSupportZoom(true);// 支持缩放，默认为true。
        webSettings.setBuiltInZoomControls(true);// 支持手势缩放.
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true); //设置webview推荐使用的窗口
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 只允许图片等被动混合内容，不允许脚本
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The page reads login state from the user agent. It is the original string, then a
        // marker, then JSON holding userinfo, version and source, wrapped in a pair of #ys_app#
        // markers.
        oldUserAgient = webSettings.getUserAgentString();
        JSONObject yysUserAgent = new JSONObject();
        JSONObject userInfo = new JSONObject();
        userInfo.put("auth", IService.getService(IUserData.class).isLogined() ? "yes" : "no");
        userInfo.put("userid", IService.getService(IUserData.class).getUserId());
        userInfo.put("headimgUrl", IService.getService(IUserData.class).getUserHead());
        userInfo.put("nickname", IService.getService(IUserData.class).getNickName());
        userInfo.put("appcode", OnAirConsts.APP_CODE);
        yysUserAgent.put("userinfo", userInfo);
        yysUserAgent.put("version", "1.0.0");
        yysUserAgent.put("source", "partnerApp");
        webSettings.setUserAgent(oldUserAgient + "YS-APP-PARTNER #ys_app#" + yysUserAgent.toString() + "#ys_app#");

        // The bridge is exposed to page scripts as the object named android and is given the URL
        // this fragment loads.
        JavaScriptBridge javaScriptBridge = new JavaScriptBridge(getContext());
        javaScriptBridge.setUrl(url);
        x5WebView.addJavascriptInterface(javaScriptBridge, "android");


        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // Dial links open the phone dialler with the part after the last colon, e.g.
                // tel:12345 becomes tel:12345 for ACTION_DIAL. Returning true stops the web view
                // from loading the link itself, and all other URLs take the default handling.
                if (s.startsWith("tel:")) {
                    Uri uri = Uri.parse("tel:"+s.substring(s.lastIndexOf(":")+1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, s);
            }


            @Override
            public void onPageFinished(WebView webview, String s) {
                super.onPageFinished(webview, s);
                // Nothing happens here if setListener was never called.
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        // The app's font size is turned into a text zoom percentage by zoom before the first load.
        setTextZoom(zoom(RippleApi.getInstance().getCurrentFontSize()));
        Logger.e("======webViewUrl000", url);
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
        // The static Router flag marks a return from login. Clearing it after the reload keeps
        // later resumes, in this or any other instance, from reloading again.
        if(IService.getService(IUserData.class).isLogined()){
            //isLogin  true
            if(Router.ACTION_LOGIN_TYPE){
                //为true 如果是登录回来状态重新设置一下
                reloadWebView();
                Router.ACTION_LOGIN_TYPE = false;
            }
        }

        // isJumpLogin is never cleared once set, so every later resume pushes user info to the
        // page, whether or not login succeeded.
        if(isJumpLogin){
            //通知H5登录过了
            sendJsToUserInfo();
        }

    }

    private void reloadWebView() {
        // Same user agent layout as initView, but with auth fixed to yes, because the only caller
        // runs after a logged-in check. reload makes the page read the new string.
        JSONObject yysUserAgent = new JSONObject();
        JSONObject userInfo = new JSONObject();
        userInfo.put("auth", "yes");
        userInfo.put("userid", IService.getService(IUserData.class).getUserId());
        userInfo.put("headimgUrl", IService.getService(IUserData.class).getUserHead());
        userInfo.put("nickname", IService.getService(IUserData.class).getNickName());
        userInfo.put("appcode", OnAirConsts.APP_CODE);
        yysUserAgent.put("userinfo", userInfo);
        yysUserAgent.put("version", "1.0.0");
        yysUserAgent.put("source", "partnerApp");
        String ua = oldUserAgient + "YS-APP-PARTNER #ys_app#" + yysUserAgent.toString() + "#ys_app#";
        WebSettings webSettings = x5WebView.getSettings();
        webSettings.setUserAgent(ua);
        x5WebView.reload();

    }

    /**
     * 给H5发送用户消息
     */
    private void sendJsToUserInfo(){
            // The sex text maps to a number: 男 gives 1, 女 gives 2, and anything else or empty
            // gives 0.
            boolean isLogin = IService.getService(IUserData.class).isLogined();
            String strSex = IService.getService(IUserData.class).getSexy();
            int sexy = 0;
            if (!TextUtils.isEmpty(strSex)){
                if ("男".equals(strSex)){
                    sexy = 1;
                }else if ("女".equals(strSex)){
                    sexy = 2;
                }
            }

            // The message has type userInfo and a data object with auth, userId, sex,
            // headerImgUrl, name and token. These key names differ from the ones in the user agent
            // block.
            JSONObject yysUserAgent = new JSONObject();
            yysUserAgent.put("type","userInfo");
            JSONObject userInfo = new JSONObject();
            userInfo.put("auth", isLogin?"yes":"no");
            userInfo.put("userId", IService.getService(IUserData.class).getUserId());
            userInfo.put("sex", sexy);
            userInfo.put("headerImgUrl", IService.getService(IUserData.class).getUserHead());
            userInfo.put("name", IService.getService(IUserData.class).getNickName());
            userInfo.put("token", IService.getService(IUserData.class).getToken());
            yysUserAgent.put("data", userInfo);
            // 转义后放入单引号JS字符串
            String message = yysUserAgent.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
            // Backslashes are doubled before quotes are escaped, because the reverse order would
            // double the backslash just added before each quote. For example, it's becomes it\'s.
            x5WebView.loadUrl("javascript:ysWidthApp.setMessageToH5('" + message + "' )");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ysH5ToAPP( H5Event h5event) {
            // Every live instance is subscribed and receives every event, so comparing the url
            // field with the event's url picks the page that sent it. An event without a url never
            // matches. Delivery runs on the main thread because the handlers touch the web view
            // and start an activity.
            JSONObject json = JSON.parseObject(h5event.json);
            String type = json.getString("type");
            String url = json.getString("url");
            if (!this.url.equals(url)){
                //不是同一个WebView 不接受通知
                return ;
            }
            if ("ysIsReady".equals(type)){
                sendJsToUserInfo();//APP发送消息
            }else if ("appToLogin".equals(type)){
                //跳转到登录页面
                Router.launchLoginActivity(getActivity());
                // Set after launching login so the next onResume sends user info to the page.
                isJumpLogin = true;
            }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose view was never created.
        if (x5WebView != null) {
            x5WebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded so the chrome client, which was built with this fragment, receives
        // them.
        mOpenFileWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the app font sizes to text zoom percentages: 15→90, 17→100, 19→105, 21→110. Any other
     * size falls back to 100.
     */
    private int zoom(int fontSize) {
        int zoom = 100;
        switch (fontSize) {
            case 15: {
                zoom = 90;
                break;
            }
            case 17: {
                zoom = 100;
                break;
            }
            case 19: {
                zoom = 105;
                break;
            }
            case 21: {
                zoom = 110;
                break;
            }
        }

        return zoom;
    }


}
