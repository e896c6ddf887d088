/*
 * Shows an activity's detail page inside a web fragment, under a custom header with back, close
 * and more buttons. launch passes the URL and title as extras that onCreate reads, and the
 * fragment is created with the same pair. The more button asks the page's script for share data
 * and stores it in fields. doShare then hands those fields to the share service, whose copy action
 * copies the current url field. Back steps through web history before closing the screen.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionWebViewActivity extends BaseActivity {

    private String url;
    private String titleStr;
    private ActionWebViewFragment webViewFragment;
    private  String shareTitle;
    private  String shareImgUrl;
    private  String shareDes;

    /**
     * onCreate reads both extras under exactly these two keys, so any other way of starting this
     * screen must supply them too.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, ActionWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        bundle.putString("WEB_TITLE", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //开启硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(R.layout.fehome_activity_webview_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        url = this.getIntent().getExtras().getString("WEB_URL");
        titleStr = this.getIntent().getExtras().getString("WEB_TITLE");
        initTitle();

        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is looked up first. Adding a new one unconditionally would put a second
        // web view into the container.
        if (savedInstanceState != null) {
            webViewFragment = (ActionWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (webViewFragment == null) {
            webViewFragment = ActionWebViewFragment.newInstance(url, titleStr);
            // commitAllowingStateLoss lets the add proceed even if the activity state was already
            // saved, at the cost of the transaction possibly not being kept in saved state.
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    webViewFragment).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        // The stock toolbar is hidden; the back, close and more buttons and the title set below
        // form the header shown instead.
        Toolbar toolbar = findViewById(com.evterio.news.R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        final ImageView imgBack = findViewById(com.evterio.news.R.id.leftButton);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the header's back button also walks web history
                // before closing.
                onBackPressed();
            }
        });
        ImageView imgClose = findViewById(R.id.close_webview);
        imgClose.setVisibility(View.VISIBLE);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close ignores web history and ends the screen at once.
                finish();
            }
        });

        final ImageView imgRight = (ImageView) findViewById(R.id.rightButton);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // shareOptionFun's return value arrives as JSON text. Each key present overrides
                // the matching field, while absent keys leave earlier values in place, which may
                // still be null.
                WebView webView =  webViewFragment.getWebView();
                webView.evaluateJavascript("javascript:shareOptionFun()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger.e("===js", value);
                        try {
                            JSONObject object = new JSONObject(value);
                            if (object.has("title")){
                                shareTitle = object.getString("title");
                            }
                            if (object.has("content")){
                                shareDes = object.getString("content");
                            }
                            if (object.has("icon")){
                                shareImgUrl = object.getString("icon");
                            }
                            if (object.has("url")){
                                // This replaces the url field for the rest of the screen's life,
                                // so later shares and the copy action use the page-supplied link
                                // rather than the launch URL.
                                url = object.getString("url");
                            }
                        } catch (JSONException e) {
                            // A value that is not a JSON object, such as "null" when the page
                            // defines no shareOptionFun, ends up here. Sharing still proceeds with
                            // whatever the fields already hold.
                            e.printStackTrace();
                        }
                        // Called inside the callback because the share data is only known once the
                        // script has answered.
                        doShare(v);
                    }
                });
            }
        });
        imgRight.setImageResource(R.drawable.base_icon_more_black);

        TextView textView = findViewById(R.id.title);
        String text = "活动详情";
        // The literal text "null" is treated like an empty title, so it also falls back to the
        // default heading.
        if (!TextUtils.isEmpty(titleStr) && !"null".equals(titleStr)) {
            text = titleStr;
        }
        textView.setText(text);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Equal 90dp margins on both sides limit the title's width within the header.
        int size = DPUtils.dp2px(90);
        lp.leftMargin = size;
        lp.rightMargin = size;
        textView.setLayoutParams(lp);
    }

    @Override
    public void onBackPressed() {
        // The web view comes from the fragment's onCreateView, so this relies on the fragment's
        // view having been created.
        WebView webView = webViewFragment.getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void doShare(View view) {
        // Captures the share fields as they are at the moment of the call.
        ShareInfo info = new ShareInfo();
        info.imgUrl = shareImgUrl;
        info.title = shareTitle;
        info.description = shareDes;
        info.pathUrl = url;
        info.isWebShare = true;

        // Listeners are registered on the share service before share() is called, so its result
        // callbacks and copy action reach this screen; start needs no handling.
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
                // Copies the url field, which is the page-supplied link once a share reply has set
                // it.
                CopyUtils.copy(ActionWebViewActivity.this,url);
                ToastUtils.show("复制成功");
            }
        });

        // The clicked view's context is cast to Activity; this holds because the button lives in
        // this activity's own layout.
        IService.getService(IShare.class).share((Activity) view.getContext(), info);
    }
}
