/*
 * Shows the same page with the same height reporting as NewDetailWebView, but on the platform
 * android.webkit.WebView. It reuses DetailHtml for both the text zoom and the page, registers its
 * own JavaScriptBridge as "android", and calls the shared OnLoadFinishListener type when a page
 * finishes. It sets no chrome client, so it has no full-screen video handling.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;

/**
 * 文章详情正文（系统 WebView，X5 内核尚未初始化时使用）：与 {@link NewDetailWebView} 渲染同一页面，
 * 页面通过 JavaScriptBridge（"android"）上报正文高度。
 */
public class NewSysDetailWebView extends WebView {

    private final JavaScriptBridge javaScriptBridge;
    private NewDetailWebView.OnLoadFinishListener onLoadFinishListener;

    public NewSysDetailWebView(Context context) {
        this(context, null);
    }

    public NewSysDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Same zoom table as the X5 view, so both renderers use the same text size for a given
        // setting.
        settings.setTextZoom(NewDetailWebView.DetailHtml.zoom(RippleApi.getInstance().getCurrentFontSize()));
        javaScriptBridge = new JavaScriptBridge(context, this);
        addJavascriptInterface(javaScriptBridge, "android");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onLoadFinish();
                }
            }
        });
    }

    public void setOnLoadFinishListener(NewDetailWebView.OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    /**
     * @param body  queryContentByDocId 的返回（失败时为 null）
     * @param docId 文章 id，页面上报的高度带着它
     */
    public void loadData(String body, String docId) {
        // As in the X5 view, the doc id and host reach the bridge before the load, so the onload
        // height report is tied to this article.
        javaScriptBridge.setDocId(docId);
        javaScriptBridge.setUrl(OnAirConsts.H5_HOST);
        loadDataWithBaseURL(OnAirConsts.H5_HOST, NewDetailWebView.DetailHtml.build(body), "text/html", "utf-8", null);
    }
}
