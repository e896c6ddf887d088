/*
 * Hosts the wish-team search screen: launch starts the activity, onCreate attaches a
 * WishTeamSearchFragment to R.id.container on first creation, and initView sets up the toolbar
 * with a fixed title, a back action and the app's main color, matching the immersive status bar
 * color set just before.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

public class WishTeamSearchActivity extends BaseActivity {

    /**
     * Starts the activity with no extras, since the fragment is created without arguments.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, WishTeamSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a second stacked copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, WishTeamSearchFragment.newInstance()).commitAllowingStateLoss();
        }
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("中心概况");
        // Navigation icon clicks go through onBackPressed so they behave like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
