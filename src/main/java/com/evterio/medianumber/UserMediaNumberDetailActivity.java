/*
 * Starts the media account page by placing UserMediaNumberDetailFragment in the content container
 * and passing it the MEDIA_NUM_ID and FANS_ID extras from the intent.
 */
package com.evterio.medianumber;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;

/**
 * 媒体号主页（usermedianumber://）的宿主：把 intent 的 MEDIA_NUM_ID、FANS_ID 交给 UserMediaNumberDetailFragment
 */
public class UserMediaNumberDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_activity_user_medianum_detail_layout);
        // Added only on first creation, because after a restore the fragment manager already holds
        // the earlier fragment; a missing extra reaches the fragment as null.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, UserMediaNumberDetailFragment.newInstance(
                            getIntent().getStringExtra("MEDIA_NUM_ID"), getIntent().getStringExtra("FANS_ID")))
                    .commit();
        }
    }
}
