/*
 * Hosts a web page in a MedicalWebViewFragment under a custom title bar with back, close and share
 * controls. launch puts one specific host behind a login check, then passes the URL and title as
 * extras; onCreate reads them, builds the title bar and swaps in the fragment. Back presses walk
 * the fragment WebView's history before finishing, unless the FROM_H5 extra is set, in which case
 * they open the home activity instead. Sharing registers result and copy listeners on the share
 * service and then shares the launch URL.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.tencent.smtt.sdk.WebView;

public class MedicalWebViewActivity extends BaseActivity {
    private String url;
    private String titleStr;
    private boolean isFromH5 = false;
    private MedicalWebViewFragment webViewFragment;

    /**
     * A non-empty URL containing that host requires a login: a logged-out user is sent to the
     * login screen and the page is not opened. Empty or null URLs skip the check and are launched
     * as given.
     */
    public static void launch(Context context, String webUrl, String title) {
        if (!TextUtils.isEmpty(webUrl)) {
            if (webUrl.contains("appv2.ynhdkc.com")) {
                boolean isLogined = IService.getService(IUserData.class).isLogined();
                if (!isLogined) {
                    Router.launchLoginActivity(context);
                    return;
                }
            }
        }
        // Only URL and title are put here; this method never sets FROM_H5, so getBoolean yields
        // false for intents built by launch.
        Intent intent = new Intent(context, MedicalWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", webUrl);
        bundle.putString("WEB_TITLE", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.fehome_activity_webview_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // Assumes getExtras is non-null, which holds for intents built by launch.
        url = getIntent().getExtras().getString("WEB_URL");
        titleStr = getIntent().getExtras().getString("WEB_TITLE");
        isFromH5 = getIntent().getExtras().getBoolean("FROM_H5");
        initTitle();
        // The fragment gets only the URL and appends its own user parameters, so this.url stays
        // the URL as launched.
        webViewFragment = MedicalWebViewFragment.newInstance(url);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of it possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, webViewFragment).commitAllowingStateLoss();
    }

    private void initTitle() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        toolBar.setVisibility(View.GONE);
        final ImageView left = findViewById(R.id.leftButton);
        left.setVisibility(View.VISIBLE);
        // The left button goes through onBackPressed so it walks page history, while the close
        // button below finishes at once.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final ImageView close = findViewById(R.id.close_webview);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View right = findViewById(R.id.rightButton);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(v);
            }
        });
        // The share handler and icon are set on the right button, but it ends GONE, so share is
        // reachable from it only if it is shown again.
        ImageView rightButton = (ImageView) right;
        rightButton.setImageResource(R.drawable.base_icon_more_black);
        rightButton.setVisibility(View.GONE);
        TextView title = findViewById(R.id.title);
        // Falls back to a fixed default title when no title extra was given.
        title.setText(TextUtils.isEmpty(titleStr) ? "详情" : titleStr);
    }


    @Override
    public void onBackPressed() {
        // FROM_H5 replaces normal back handling: the home activity is launched with an empty
        // bundle and this activity is not finished here.
        if (isFromH5) {
            Bundle bundle = new Bundle();
            Router.launchHomeActivity(this, bundle);
        } else {
            // Needs the fragment's view to exist, since getWebView returns the field that initView
            // sets.
            WebView webView = webViewFragment.getWebView();

            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Each call registers fresh share and copy listeners on the share service before sharing; the
     * shared item uses an empty image URL and a fixed title.
     */
    private void doShare(final View v) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = "";
        shareInfo.title = "滇医通";
        shareInfo.pathUrl = url;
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
                // Copies this activity's url, which is the launch URL without the parameters the
                // fragment appends.
                CopyUtils.copy(MedicalWebViewActivity.this, url);
                ToastUtils.show("复制成功");
            }
        });
        // Casts the clicked view's context to Activity, so the view must belong to an Activity
        // window.
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
    }

}
