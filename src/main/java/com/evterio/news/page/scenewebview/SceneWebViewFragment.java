/*
 * Shows a live room's web page: initViews turns on JavaScript and DOM storage in the X5 WebView,
 * initData builds the URL from the COMPANY_ID and ROOM_ID arguments, and onDestroy destroys the
 * view.
 */
package com.evterio.news.page.scenewebview;

import android.view.View;

import com.evterio.base.business.CommonApi;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 活动场景文章：直播间"图文"标签页，在网页里显示直播间（ROOM_ID，所属公司 COMPANY_ID）的图文直播详情
 */
public class SceneWebViewFragment extends BaseFragment {

    private WebView webView;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the fragment only loads a page.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_scene_webview;
    }

    @Override
    public boolean isAutoAdd() {
        return false;
    }

    @Override
    protected void initViews(View view) {
        webView = view.findViewById(R.id.sceneWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String companyId = getArguments().getString("COMPANY_ID");
        String roomId = getArguments().getString("ROOM_ID");
        // The room id is appended directly after the company's live URL; getArguments must be
        // non-null here, so the fragment needs its arguments set before initData runs.
        webView.loadUrl(CommonApi.getH5LiveUrl(companyId) + roomId);
    }

    @Override
    public void onDestroy() {
        // The view is null if the fragment is destroyed before initViews assigned it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
