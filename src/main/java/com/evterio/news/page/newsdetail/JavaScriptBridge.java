/*
 * Exposes native actions to JavaScript running in an article's WebView. Each @JavascriptInterface
 * method takes the page's arguments, usually a JSON string or an encoded URL, and then starts a
 * screen, opens the share sheet, moves the WebView back or posts an event on EventBus for the
 * hosting screen. Android calls these methods on a WebView bridge thread rather than the UI
 * thread, and several of them defer their work through HandlerUtils.post. The Context is held
 * weakly. The bridge is bound to either the com.tencent.smtt WebView or the system WebView, and
 * docId and url are supplied later through setters.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.business.event.WebviewVideoWHEvent;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ImageSaveUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.live.ImagesPreviewActivity;
import com.evterio.live.VideoSimplePlayerActivity;
import com.evterio.news.R;
import com.evterio.news.event.H5Event;
import com.evterio.news.model.PrewPicsModel;
import com.evterio.news.page.fullscreen.VideoFullScreenActivity;
import com.evterio.news.page.search.SearchActivity;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.news.utils.JumpUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptBridge {
    /**
     * The weak reference keeps the bridge from holding the Context reachable, so get() can return
     * null after the screen is gone.
     */
    private WeakReference<Context> contextWR;
    /**
     * Each constructor sets at most one of the two WebView fields; backWebView acts on whichever
     * one is non-null.
     */
    private com.tencent.smtt.sdk.WebView webView;
    private WebView sysWebView;// 系统webView
    /**
     * Set through setDocId and read only by getWebviewHeight, where it tags the height event;
     * local docId variables elsewhere shadow it.
     */
    private String docId;

    /**
     * Set through setUrl and read only by the fallback branch of ysH5ToAPP, because the url
     * parameters of other methods shadow it.
     */
    private String url;

    /**
     * With no WebView bound, backWebView does nothing.
     */
    public JavaScriptBridge(Context context) {
        contextWR = new WeakReference<>(context);
    }

    public JavaScriptBridge(Context context, com.tencent.smtt.sdk.WebView webView) {
        contextWR = new WeakReference<>(context);
        this.webView = webView;
    }

    public JavaScriptBridge(Context context, WebView sysWebView) {
        contextWR = new WeakReference<>(context);
        this.sysWebView = sysWebView;
    }

    /**
     * Opens the full-screen video screen with the page's url and title. FLAG_ACTIVITY_NO_HISTORY
     * keeps that screen out of the back stack once the user leaves it.
     */
    @JavascriptInterface
    public void fullScreen(String url, String title) {
        if (contextWR == null || contextWR.get() == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setClass(contextWR.get(), VideoFullScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        contextWR.get().startActivity(intent);
    }

    /**
     * Parses the page's width and height strings with Float.valueOf and posts them as a
     * WebviewVideoWHEvent. A non-numeric value makes Float.valueOf throw NumberFormatException,
     * and then no event is posted.
     */
    @JavascriptInterface
    public void getNewsDetailVideoWH(String width, String height) {
        if (contextWR == null || contextWR.get() == null) {
            return;
        }

        Log.i("getNewsDetailVideoWH", "width: " + width);
        Log.i("getNewsDetailVideoWH", "height: " + height);

        WebviewVideoWHEvent videoWHEvent = new WebviewVideoWHEvent();
        videoWHEvent.width = Float.valueOf(width);
        videoWHEvent.height = Float.valueOf(height);

        EventBus.getDefault().post(videoWHEvent);
    }

    /**
     * Returns an int rather than a boolean: 1 on Wi-Fi and 0 otherwise.
     */
    @JavascriptInterface
    public int getWifiState() {
        if (NetUtils.isWifi()) {
            return 1;
        }

        return 0;
    }

    /**
     * Both overloads only log, which lets the page call isAppInner with or without an argument.
     */
    @JavascriptInterface
    public void isAppInner() {

        Log.d("TAG", "open h5 is in app: ");
    }

    @JavascriptInterface
    public void isAppInner(String dataStr) {

        Log.d("TAG", "open h5 is in app: " + dataStr);
    }

    /**
     * Dispatches on the JSON "type" field. "playVideo" opens the simple player with data.url,
     * "imgBase64" saves data.url as a base64 image, and any other type is forwarded as an H5Event.
     * Parse failures, including a missing data object, are caught and only printed.
     */
    @JavascriptInterface
    public void ysH5ToAPP(String dataStr) {
        Log.d("TAG", "open h5 has video" + dataStr);

        try {
            JSONObject object = JSON.parseObject(dataStr);
            String type = object.getString("type");

            if ("playVideo".equals(type)) {
                final JSONObject dataObj = object.getJSONObject("data");

                final String url = dataObj.getString("url");

                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoSimplePlayerActivity.launch(contextWR.get(), url);
                    }
                });

            } else if ("imgBase64".equals(type)) {

                JSONObject dataObj = object.getJSONObject("data");
                String base64 = dataObj.getString("url");

                ImageSaveUtils.saveImageBase64(base64);

            } else {
                // Here url is the field set by setUrl, not a value from the page, so the event
                // pairs the page's type with the host's URL; it is null if setUrl was never
                // called.
                JSONObject params = new JSONObject();
                params.put("type", type);
                params.put("url", url);
                EventBus.getDefault().post(new H5Event(params.toJSONString()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the JSON does not parse or lists no images; otherwise it opens the image
     * preview at the given index.
     */
    @JavascriptInterface
    public void appPreviewImgs(String json) {
        Log.d("TAG", "prewview images: " + json);

        final PrewPicsModel prewPicsModel = JSON.parseObject(json, PrewPicsModel.class);

        if (prewPicsModel == null) {
            return;
        }

        if (prewPicsModel.getImags() == null || prewPicsModel.getImags().size() <= 0) {
            return;
        }

        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires the bound Context to be an Activity.
                ImagesPreviewActivity.launch((Activity) contextWR.get(), prewPicsModel.getImags(), prewPicsModel.getIndex());
            }
        });
    }

    /**
     * Reads "ofId" from the JSON and passes that same value under both MEDIA_NUM_ID and FANS_ID to
     * the media account screen.
     */
    @JavascriptInterface
    public void toOfficialProfile(String dataStr) {
        Log.d("TAG", "media number info: " + dataStr);

        JSONObject object = JSON.parseObject(dataStr);

        final String mediaNumId = object.getString("ofId");

        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", mediaNumId);
                bundle.putString("FANS_ID",mediaNumId);
                Router.launchUserMediaNumDetailActivity(contextWR.get(), bundle);
            }
        });
    }

    /**
     * The title falls back to "详情" when it is empty. In this overload isShare is true only when
     * the page passes the literal string "undefined"; any other string, including "true", gives
     * false.
     */
    @JavascriptInterface
    public void openCommonWeb(final String url, final String title, final String isShare) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                SkipData skipData = new SkipData();
                skipData.title = TextUtils.isEmpty(title)?"详情":title;
                skipData.srcLink = url;
                skipData.isShare = "undefined".equals(isShare);
                JumpUtils.jumpFormModel(contextWR.get(), skipData, false);
            }
        });
    }

    /**
     * This two-argument variant leaves skipData.isShare at its default.
     */
    @JavascriptInterface
    public void openCommonWeb(final String url, final String title) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                SkipData skipData = new SkipData();
                skipData.title = TextUtils.isEmpty(title) ? "详情" : title;
                skipData.srcLink = url;
                JumpUtils.jumpFormModel(contextWR.get(), skipData, false);
            }
        });
    }

    /**
     * This variant copies the boolean isShare unchanged.
     */
    @JavascriptInterface
    public void openCommonWeb(final String url, final String title, final boolean isShare) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                SkipData skipData = new SkipData();
                skipData.title = TextUtils.isEmpty(title) ? "详情" : title;
                skipData.srcLink = url;
                skipData.isShare = isShare;
                JumpUtils.jumpFormModel(contextWR.get(), skipData, false);
            }
        });
    }

    /**
     * Steps back in whichever bound WebView has history; it is checked on each call, so a view
     * with no history is left alone.
     */
    @JavascriptInterface
    public void backWebView() {

        if(webView !=null && webView.canGoBack()) {
            webView.goBack();
        }

        if(sysWebView !=null && sysWebView.canGoBack()) {
            sysWebView.goBack();
        }
    }

    /**
     * Closes the host screen only while the Context is still alive and is an Activity.
     */
    @JavascriptInterface
    public void finishWebView() {
        if (contextWR == null) {
            return;
        }

        if (contextWR.get() instanceof Activity) {
            Activity a = (Activity) contextWR.get();
            a.finish();
        }
    }

    @JavascriptInterface
    public void openSearchActivity() {
        SearchActivity.launch(contextWR.get(), "");
    }

    /**
     * The open methods from here on share one pattern: URL-decode the link as UTF-8, take a query
     * value with UtilsTools.decodeUrlInfo, then launch the matching screen. Every Java platform
     * must support UTF-8, so the catch block is not reached for that reason.
     */
    @JavascriptInterface
    public void openNewContentDetail(String url) {
        try {
            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            String docId = UtilsTools.decodeUrlInfo(decodeUrl, "docid=");
            JumpUtils.jumpDetailNew(contextWR.get(), docId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openTopicDetail(String url) {

        try {

            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            final String docId = UtilsTools.decodeUrlInfo(decodeUrl, "docid=");
            JumpUtils.queryTopicContent(contextWR.get(), docId);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void openNewVideoDetail(String url) {

        try {
            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            final String docId = UtilsTools.decodeUrlInfo(decodeUrl, "docid=");

            Bundle bundle = new Bundle();
            bundle.putString("DOC_ID", docId);
            bundle.putInt("my_pageno", -1);
            // The bundle carries the docid together with my_pageno set to -1.
            Router.launchShortVideoActivity(contextWR.get(), bundle, true);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes companyId and moduleId from the link instead of a docid.
     */
    @JavascriptInterface
    public void openBroadCastDetail(String url) {

        try {
            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            final String companyId = UtilsTools.decodeUrlInfo(decodeUrl, "companyId=");
            final String moduleId = UtilsTools.decodeUrlInfo(decodeUrl, "moduleId=");
            Router.launchRadioHookupDetailActivity(contextWR.get(), companyId, moduleId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the ViewCountApi singleton with position -1, this docId and action type 12 before
     * launching, so these values are already set when the detail screen starts.
     */
    @JavascriptInterface
    public void openVideoNewsDetail(String url) {

        try {
            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            final String docId = UtilsTools.decodeUrlInfo(decodeUrl, "docid=");
            ViewCountApi.getInstance().setItemPosition(-1);
            ViewCountApi.getInstance().setDocId(docId);
            ViewCountApi.getInstance().setActionType(12);
            VideoDetailActivity.launch(contextWR.get(), docId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the share info from the link's own thumbnail and title parameters. An empty title
     * falls back to the app name, and the description is set to the app name unconditionally.
     */
    @JavascriptInterface
    public void sendShareAction(String url) {

        ShareInfo info = new ShareInfo();
        info.imgUrl = UtilsTools.decodeUrlInfo(url, "thumbnail=");
        String title = UtilsTools.decodeUrlInfo(url, "title=");
        info.title = "".equals(title)?contextWR.get().getString(R.string.app_name):title;
        info.description = RippleApi.getInstance().getContext().getResources().getString(com.evterio.base.R.string.app_name);
        String newUrl;
        // Appends downloadTips=true with the right separator: "page?id=3" becomes
        // "page?id=3&downloadTips=true", and "page" becomes "page?downloadTips=true".
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            newUrl = url + "&downloadTips=true";
        } else {
            newUrl = url + "?downloadTips=true";
        }
        info.pathUrl = newUrl;
        // The result and copy listeners are registered before share() opens the sheet. newUrl is
        // assigned exactly once in either branch, which keeps it effectively final so the copy
        // callback can capture it.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");

            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String url = newUrl;
                CopyUtils.copy(contextWR.get(), url);
                ToastUtils.show("复制成功");
            }
        });
        // The cast requires the bound Context to be an Activity.
        IService.getService(IShare.class).share((Activity) contextWR.get(), info);
    }

    /**
     * Works like sendShareAction, except that every field comes from the JSON keys imgUrl, title,
     * desc and link, each defaulting to an empty string when absent. An empty link therefore
     * becomes just "?downloadTips=true".
     */
    @JavascriptInterface
    public void appShare(String dataStr) {
        JSONObject object = JSON.parseObject(dataStr);

        String imgUrl = "";
        String title = "";
        String desc = "";
        String link = "";

        imgUrl = object.containsKey("imgUrl") ? object.getString("imgUrl") : "";
        title = object.containsKey("title") ? object.getString("title") : "";
        desc = object.containsKey("desc") ? object.getString("desc") : "";
        link = object.containsKey("link") ? object.getString("link") : "";

        ShareInfo info = new ShareInfo();
        info.imgUrl = imgUrl;
        UtilsTools.decodeUrlInfo(dataStr, "title=");
        info.title = title;
        info.description = desc;
        String newUrl;
        if (!TextUtils.isEmpty(link) && link.contains("?")) {
            newUrl = link + "&downloadTips=true";
        } else {
            newUrl = link + "?downloadTips=true";
        }
        info.pathUrl = newUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");

            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String url = newUrl;
                CopyUtils.copy(contextWR.get(), url);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).share((Activity) contextWR.get(), info);
    }

    /**
     * Sets the Router's ACTION_LOGIN_TYPE flag and then opens the login screen, both inside the
     * posted Runnable.
     */
    @JavascriptInterface
    public void login() {

        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Router.ACTION_LOGIN_TYPE = true;
                Router.launchLoginActivity(contextWR.get());
            }
        });
    }


    /**
     * Reads the page height from the "index" key and posts it with this bridge's docId, so
     * setDocId has to run first for the event to name the article. Unparseable input or a missing
     * key is ignored.
     */
    @JavascriptInterface
    public void getWebviewHeight(String param) {
        JSONObject dataObj = JSON.parseObject(param);

        if (dataObj == null) {
            return;
        }

        if (!dataObj.containsKey("index")) {
            return;
        }

        int height = dataObj.getInteger("index");

        WebviewHeightEvent event = new WebviewHeightEvent();
        event.docId = docId;
        event.height = height;

        EventBus.getDefault().post(event);
    }

    /**
     * Supplies the url that ysH5ToAPP sends in its fallback H5Event.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Supplies the docId that getWebviewHeight puts on each WebviewHeightEvent.
     */
    public void setDocId(String docId) {
        this.docId = docId;
    }
}
