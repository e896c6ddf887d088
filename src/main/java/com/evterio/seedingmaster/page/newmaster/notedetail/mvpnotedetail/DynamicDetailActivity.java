/*
 * Opens the detail screen for a circle post. launch stores docId, circleId and userId as extras,
 * and onCreate passes them to a DynamicDetailFragment placed in the container.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

/**
 * 圈子动态详情（dynamicdetail://）：承载 DynamicDetailFragment，extras 为 docId、circleId、userId
 */
public class DynamicDetailActivity extends BaseActivity {

    public static void launch(Context context, String docId, String circleId, String userId) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("docId", docId);
        intent.putExtra("circleId", circleId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_allmaster_layout);
        Intent intent = getIntent();
        // After recreation the fragment manager restores the fragment, so the method returns
        // before adding a second one. An extra that launch did not set reaches the fragment as
        // null.
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, DynamicDetailFragment.newInstance(intent.getStringExtra("docId"),
                        intent.getStringExtra("circleId"), intent.getStringExtra("userId")))
                .commitAllowingStateLoss();
    }
}
