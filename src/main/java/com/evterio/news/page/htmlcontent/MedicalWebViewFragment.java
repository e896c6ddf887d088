/*
 * Shows a URL in an X5 WebView topped by a thin progress bar, for use by MedicalWebViewActivity.
 * onCreateView reads the URL argument and, for one specific host, appends platform, user id and
 * phone parameters and derives a Referer; initView then configures the WebView and loads the
 * result. The WebViewClient intercepts a payment scheme, a payment check page and tel: links. File
 * picks started by OpenFileWebChromeClient return through onActivityResult, which fills and then
 * clears that client's callbacks.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.MediaUtility;
import com.evterio.news.R;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MedicalWebViewFragment extends BasePageFragment {
    /**
     * After onCreateView this holds the URL actually loaded, possibly with user parameters
     * appended.
     */
    private String url;
    private WebView x5WebView;
    private OpenFileWebChromeClient mOpenFileWebChromeClient;
    private ProgressView progressView;
    /**
     * Set only when user parameters are appended; it is the value sent as the Referer header for
     * the payment check page.
     */
    private String referer;

    /**
     * Passes the URL through arguments so it survives fragment re-creation.
     */
    public static MedicalWebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", url);
        MedicalWebViewFragment medicalWebViewFragment = new MedicalWebViewFragment();
        medicalWebViewFragment.setArguments(bundle);
        return medicalWebViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_webview_layout, container, false);
        url = getArguments().getString("loadUrl");
        // Parameters are added once: a URL that already carries platUserId= is loaded unchanged,
        // as are URLs on other hosts.
        if (!TextUtils.isEmpty(url) && isMedicalHost(url) && !url.contains("platUserId=") ) {
            String loginUrl = url;
            referer = loginUrl.substring(0, loginUrl.indexOf(".com")) + ".com";
            if (url.contains("?")) {
                if (url.endsWith("?")) {
                    url+="platform=qcyn&platUserId="+IService.getService(IUserData.class).getUserId()+"&platMobile="+IService.getService(IUserData.class).getPhoneNum();
                } else {
                    url+="&platform=qcyn&platUserId="+IService.getService(IUserData.class).getUserId()+"&platMobile="+IService.getService(IUserData.class).getPhoneNum();
                }
            } else {
                url+="?platform=qcyn&platUserId="+IService.getService(IUserData.class).getUserId() +"&platMobile="+IService.getService(IUserData.class).getPhoneNum();
            }
        }
        initView(view);
        return view;
    }

    /**
     * Compares the parsed host case-insensitively, so the host text appearing only in the path or
     * query does not match, and a URL without a host returns false.
     */
    private static boolean isMedicalHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase("appv2.ynhdkc.com");
    }

    private void initView(View view) {
        x5WebView = view.findViewById(R.id.x5WebView);
        x5WebView.setDrawingCacheEnabled(true);
        // The progress bar is a 4dp-high child of the WebView that starts at 10; the chrome client
        // receives it to update progress.
        progressView = new ProgressView(view.getContext());
        int dp4 = DPUtils.dp2px(view.getContext(), 4);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp4);
        progressView.setLayoutParams(params);
        progressView.setColor(getActivity().getResources().getColor(R.color.blue));
        progressView.setProgress(10);
        x5WebView.addView(progressView);
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this, progressView);
        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);
        WebSettings mWebSettings = x5WebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);         //适应屏幕
        mWebSettings.setSaveFormData(true);
        mWebSettings.setDisplayZoomControls(false);
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);       // 支持获取手势焦点
        mWebSettings.setSavePassword(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setPluginsEnabled(true);

        mWebSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes of application cache, kept in the external cache
        // directory.
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        mWebSettings.setAppCachePath(getContext().getExternalCacheDir().getAbsolutePath());
        mWebSettings.setCacheMode(0);
        mWebSettings.setUseWideViewPort(true); // 页面适应屏幕
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setDomStorageEnabled(true);
        // Mixed content mode is set only from Lollipop on, using the framework constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                Logger.e("======webView", "" + urlStr);
                // Payment-app URLs go to the system through ACTION_VIEW; if no app handles them,
                // the failure is logged and the WebView still does not load the URL.
                if (urlStr.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlStr));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e("======webView", "no activity for " + urlStr);
                    }
                    return true;
                }
                // This page is loaded by hand so the Referer header built in onCreateView can be
                // attached.
                if (urlStr.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(urlStr, extraHeaders);
                    return true;
                }
                // Keeps only the text after the last colon, e.g. tel:12345 gives tel:12345, and
                // opens the dialer with it prefilled instead of placing a call.
                if (urlStr.startsWith("tel:")) {
                    Uri uri = Uri.parse("tel:" + urlStr.substring(urlStr.lastIndexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                // Every other URL falls through to the default handling.
                return super.shouldOverrideUrlLoading(view, urlStr);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });

        // Zoom is applied before the first load, e.g. font size 19 gives 105 percent.
        int zoom = zoom(RippleApi.getInstance().getCurrentFontSize());
        setTextZoom(zoom);
        Logger.e("======webViewUrl000", url+"\nhttp："+referer);

        x5WebView.loadUrl(url);
    }

    /**
     * Public so the zoom can be changed later; it needs initView to have run, since x5WebView is
     * set there.
     */
    public void setTextZoom(int textZoom) {
        WebSettings mWebSettings = x5WebView.getSettings();
        mWebSettings.setTextZoom(textZoom);
    }

    public WebView getWebView(){
        return  x5WebView;
    }
    /**
     * The null check covers a fragment whose view was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != x5WebView) {
            x5WebView.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles both chooser callback styles, the single-Uri one and the Uri-array one; each
        // gets the picked content as a file URI, or null when the pick was cancelled or returned
        // no data.
        if (requestCode == OpenFileWebChromeClient.REQUEST_FILE_PICKER) {
            Log.e("TAG","上传图片回调");
            if (mOpenFileWebChromeClient.mFilePathCallback != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (result != null) {
                    // Resolves the content URI to a file path through MediaUtility before wrapping
                    // it as a file URI.
                    String filePath = MediaUtility.getPath(getContext(), result);
                    File file = new File(filePath);
                    Uri fileUri =  Uri.fromFile(file);
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(fileUri);
                } else {
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                }
            }
            if (mOpenFileWebChromeClient.mFilePathCallbacks != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (result != null) {
                    String filePath = MediaUtility.getPath(getContext(), result);
                    File file = new File(filePath);
                    Uri fileUri =  Uri.fromFile(file);
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{fileUri});
                } else {
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                }
            }
            // Both callbacks are cleared after delivery, so a later result with the same request
            // code reaches no stale callback.
            mOpenFileWebChromeClient.mFilePathCallbacks = null;
            mOpenFileWebChromeClient.mFilePathCallback = null;
        }
    }

    // Maps the app font size to a WebView text zoom percentage
    private int zoom(int size){
        // Sizes not listed keep 100, e.g. 16 gives 100 while 21 gives 110; 17 maps to 100
        // explicitly.
        int finalSize=100;
        switch (size){
            case 15:
                finalSize=90;break;
            case 17:
                finalSize=100;break;
            case 19:
                finalSize=105;break;
            case 21:
                finalSize=110;break;
        }
        return finalSize;
    }
}
