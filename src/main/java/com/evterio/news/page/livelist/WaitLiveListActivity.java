/*
 * Hosts the full upcoming-live list on a single-fragment screen with a toolbar whose back action
 * closes the screen.
 */
package com.evterio.news.page.livelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

/**
 * 即将直播列表
 */
public class WaitLiveListActivity extends BaseActivity {

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context,WaitLiveListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, WaitLiveListFragment.newInstance())
                    .commitAllowingStateLoss();
        }
        initView();
    }


    private void initView() {
        TextView titleView = findViewById(R.id.title);
        titleView.setText("直播预告");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar background follows the app's main color from MainColorUtils rather than a
        // fixed resource.
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitLiveListActivity.this.finish();
            }
        });
    }
}
