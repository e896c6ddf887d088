/*
 * Shows the screen that tells the user a confirmation email was sent. launch puts the address into
 * an "email" extra, and onCreate reads it back and places an EmailBindFragment carrying it into
 * R.id.content. The toolbar's back arrow closes the screen.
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
 * 邮箱绑定
 */

public class EmailBindActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_myfocus_layout);
        initTitle();
        // Runs after the layout is set, so the status bar is tinted with the same main color that
        // initTitle gave the toolbar.
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // The fragment is only added on a fresh start, because after recreation the fragment
        // manager restores the earlier one, and adding again would stack two copies.
        if (savedInstanceState == null) {
            String email = getIntent().getStringExtra("email");
            getSupportFragmentManager().beginTransaction().add(R.id.content,
                    EmailBindFragment.newInstance(email)).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("绑定邮箱");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The caller must pass a non-null address, because the fragment reads its length.
     */
    public static void launch(Context context, String email) {
        Intent intent = new Intent(context, EmailBindActivity.class);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }
}
