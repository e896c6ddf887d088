/*
 * Opens a screen that hosts SearchOrMineCircleFragment. The type string given to launch travels in
 * the TYPE extra and is passed to the fragment.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

/**
 * 全部圈子 / 搜索圈子页：承载 SearchOrMineCircleFragment，type 为"全部圈子"或"搜索圈子"
 */
public class SearchOrMineCircleActivity extends BaseActivity {

    private static final String TYPE = "TYPE";

    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, SearchOrMineCircleActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_allmaster_layout);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy. commitAllowingStateLoss lets
        // the commit go through even after state has been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SearchOrMineCircleFragment.newInstance(getIntent().getStringExtra(TYPE)))
                    .commitAllowingStateLoss();
        }
    }
}
