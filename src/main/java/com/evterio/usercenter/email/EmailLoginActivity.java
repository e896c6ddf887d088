/*
 * Hosts the email registration screen. It has the same layout, toolbar and status-bar setup as the
 * bind screen, but takes no extras. onCreate adds an EmailLoginFragment into R.id.content only
 * when there is no saved state, so a recreated activity keeps the restored fragment. The toolbar's
 * back arrow finishes the activity.
 */
package com.evterio.usercenter.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * 邮箱注册
 */

public class EmailLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_myfocus_layout);
        initTitle();
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, EmailLoginFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("邮箱注册");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Needs no extras, because the fragment collects the address itself.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, EmailLoginActivity.class);
        context.startActivity(intent);
    }
}
