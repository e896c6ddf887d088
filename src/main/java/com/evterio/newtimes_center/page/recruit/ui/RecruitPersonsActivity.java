/*
 * Shows the centre's activity list by hosting NewTimesHomeListFragment under a toolbar titled
 * "活动招募". The toolbar and status bar take the main colour, and the back arrow calls onBackPressed.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.home.NewTimesHomeListFragment;

/**
 * 活动招募：中心的活动列表（NewTimesHomeListFragment），点击打开活动页报名
 */
public class RecruitPersonsActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, RecruitPersonsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // The fragment is added only on a fresh start. After recreation the manager restores it,
        // and adding it again would put two lists in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NewTimesHomeListFragment.newInstance()).commitAllowingStateLoss();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("活动招募");
        toolbar.setNavigationIcon(R.mipmap.icons_dark_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
