/*
 * Screen that hosts one CircleHomeFragment in the container of a shared layout. The fragment is
 * added only on first creation; after recreation the fragment manager restores it, and a second
 * add would stack a duplicate.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

/**
 * 圈子主页（circlehome://）：承载 CircleHomeFragment，返回按钮在片段里
 */
public class CircleHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_allmaster_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CircleHomeFragment())
                    .commitAllowingStateLoss();
        }
    }
}
