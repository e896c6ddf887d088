/*
 * Renders an article body in an X5 WebView. loadData stores the article id and host on the
 * JavaScriptBridge, then DetailHtml.build wraps the response's HTML in a page whose onload script
 * passes the body's scroll height to the bridge's getWebviewHeight. The WebViewClient tells the
 * load-finish listener when the page finishes. Full-screen video from the page is laid over the
 * activity's decor view and tracked in customView and customViewCallback until hideCustomView
 * removes it. Text zoom is set once, from the font size setting current at construction.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 文章详情正文（X5 内核）：把 queryContentByDocId 的返回渲染成页面，页面通过 JavaScriptBridge
 * （"android"）上报正文高度；页面内视频全屏时把全屏视图盖在页面上，hideCustomView 退出全屏。
 */
public class NewDetailWebView extends WebView {

    /**
     * 正文加载完成
     */
    public interface OnLoadFinishListener {
        void onLoadFinish();
    }

    /**
     * Exposed to the page as window.android; loadData gives it the doc id before every load, so
     * the reported height belongs to the current article.
     */
    private final JavaScriptBridge javaScriptBridge;
    private OnLoadFinishListener onLoadFinishListener;
    /**
     * Non-null only while page video is full screen; set together with customViewCallback in
     * showCustomView and cleared in hideCustomView.
     */
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    public NewDetailWebView(Context context) {
        this(context, null);
    }

    public NewDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Read once here; for example a font size setting of 19 gives a text zoom of 105.
        settings.setTextZoom(DetailHtml.zoom(RippleApi.getInstance().getCurrentFontSize()));
        javaScriptBridge = new JavaScriptBridge(context, this);
        addJavascriptInterface(javaScriptBridge, "android");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // With no listener set, a finished load does nothing beyond the default handling.
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onLoadFinish();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    /**
     * @param body  queryContentByDocId 的返回（失败时为 null）
     * @param docId 文章 id，页面上报的高度带着它
     */
    public void loadData(String body, String docId) {
        // The bridge gets the doc id and host before the load starts, so a height report from this
        // page already finds them.
        javaScriptBridge.setDocId(docId);
        javaScriptBridge.setUrl(OnAirConsts.H5_HOST);
        // The H5 host as base URL gives the generated page that origin for relative links and
        // storage.
        loadDataWithBaseURL(OnAirConsts.H5_HOST, DetailHtml.build(body), "text/html", "utf-8", null);
    }

    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // A second full-screen request while one is showing is declined by telling its callback
        // the view is already hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        Context context = getContext();
        // Laying a view over the window needs an Activity; with any other context the request is
        // declined in the same way.
        if (!(context instanceof Activity)) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // The decor view is the window's top view, so a match-parent child covers the whole page.
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 退出页面内视频的全屏；没有全屏视图时返回 false
     */
    public boolean hideCustomView() {
        if (customView == null) {
            return false;
        }
        // The view may already be detached, so the parent is checked before removal.
        ViewGroup parent = (ViewGroup) customView.getParent();
        if (parent != null) {
            parent.removeView(customView);
        }
        customView = null;
        // The callback is told after the view is gone and then dropped, so each full-screen
        // session notifies it at most once.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        return true;
    }

    /**
     * 文章页面：标题之外的正文 HTML（contentHtmlV1，没有时用 srcontent），页面加载后上报高度（dp）
     */
    static final class DetailHtml {

        private DetailHtml() {
        }

        /**
         * Returns a whole HTML page. A null body, a non-zero code or missing data gives the
         * failure message; a missing code reads as 0. Example:
         * {"code":0,"data":{"contentHtmlV1":"","srcontent":"<p>x</p>"}} renders <p>x</p>, and if
         * both fields are absent the content div is empty.
         */
        static String build(String body) {
            String content = "";
            JSONObject response = body == null ? null : JSON.parseObject(body);
            if (response != null && response.getIntValue("code") == 0 && response.getJSONObject("data") != null) {
                JSONObject data = response.getJSONObject("data");
                content = data.getString("contentHtmlV1");
                // An empty contentHtmlV1 falls back to srcontent as well, not just a missing one.
                if (content == null || content.isEmpty()) {
                    content = data.getString("srcontent");
                }
                if (content == null) {
                    content = "";
                }
            } else {
                content = "<p class=\"empty\">内容加载失败</p>";
            }
            // The content is inserted as raw HTML. The script sends {index:
            // document.body.scrollHeight} as a JSON string once window.onload fires, and skips the
            // call if the bridge or its method is absent.
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
                    + "<style>body{margin:0 16px;font-size:17px;line-height:1.7;color:#333;word-wrap:break-word;}"
                    + "img,video{max-width:100%;height:auto;}.empty{color:#999;text-align:center;}</style>"
                    + "<script>function reportHeight(){if(window.android&&window.android.getWebviewHeight){"
                    + "window.android.getWebviewHeight(JSON.stringify({index:document.body.scrollHeight}));}}"
                    + "window.onload=reportHeight;</script></head><body>"
                    + "<div id=\"content\">" + content + "</div></body></html>";
        }

        /**
         * 字号设置对应的正文缩放比例（与网页容器一致）
         */
        static int zoom(int size) {
            // Maps the four font size settings to zoom percentages; any other value keeps 100.
            // Example: 15 gives 90, 21 gives 110, 16 gives 100.
            int zoom = 100;
            if (size == 15) {
                zoom = 90;
            } else if (size == 17) {
                zoom = 100;
            } else if (size == 19) {
                zoom = 105;
            } else if (size == 21) {
                zoom = 110;
            }
            return zoom;
        }
    }
}
