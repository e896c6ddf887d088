/*
 * Shows the member list of one circle under a toolbar tinted with the app's main color and a fixed
 * title. The circle id given to launch travels as an extra and is passed to a MastersFragment
 * placed in the container.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

/**
 * 圈子的全部成员：标题栏下承载 MastersFragment
 */
public class NewAllMasterListActivity extends BaseActivity {

    private static final String CIRCLE_ID = "CIRCLE_ID";

    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, NewAllMasterListActivity.class);
        intent.putExtra(CIRCLE_ID, circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_title_container);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        // The navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("圈子成员");
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MastersFragment.newInstance(getIntent().getStringExtra(CIRCLE_ID)))
                    .commitAllowingStateLoss();
        }
    }
}
