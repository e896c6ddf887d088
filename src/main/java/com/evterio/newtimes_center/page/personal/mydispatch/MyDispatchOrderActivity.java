/*
 * Hosts the dispatched-order list in a single fragment under a toolbar titled with the page name,
 * tinting both the toolbar and the status bar with the app's main color. launch is the entry
 * point, and the toolbar's navigation icon acts as the back button.
 */
package com.evterio.newtimes_center.page.personal.mydispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

/**
 * 我的派单界面
 */
public class MyDispatchOrderActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyDispatchOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // Only on first creation: after a recreation the fragment manager restores the existing
        // fragment, so adding another would stack a duplicate in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MyDispatchOrderFragment()).commitAllowingStateLoss();
        }
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("我的派单");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
