/*
 * Handles links opened from web pages. For a URI with scheme "qcyd", host "docdetail" and a
 * non-empty "url" query parameter, it opens that URL in the web view, marked as coming from H5 and
 * titled "详情". It then closes itself straight away; any other URI just closes the activity.
 */
package com.evterio.qicaiyun.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evterio.base.router.Router;
import com.evterio.qicaiyun.R;

public class WebJumpAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_jump_app_ac);
        // Tapping the layout repeats the same jump-and-close step.
        findViewById(R.id.fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpApp();
                finish();
            }
        });
        jumpApp();
        finish();
    }

    public void jumpApp() {
        Intent intent = this.getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String webhref = uri.getQueryParameter("url");
            if ("qcyd".equals(scheme) && "docdetail".equals(host)) {
                if (!TextUtils.isEmpty(webhref)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", webhref);
                    bundle.putBoolean("FROM_H5", true);
                    bundle.putString("WEB_TITLE", "详情");
                    Router.launchWebViewActivity(this, bundle, false);
                }
            }
        }

    }
}
