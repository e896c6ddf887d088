/*
 * Hosts OrderAppraiseFragment for one order. The order is identified by the "demandId" extra,
 * which launch sets and onCreate passes to getInstance. It keeps a reference to the fragment so
 * onActivityResult can forward every result to it.
 */
package com.evterio.newtimes_center.page.personal.orderappraise;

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
 * 评价一条已完成的点单；选图的结果转给 OrderAppraiseFragment.onResult
 */
public class OrderAppraiseActivity extends BaseActivity {

    /**
     * The live fragment instance. It is set in onCreate, either from the fragment manager or newly
     * created, and used by onActivityResult.
     */
    private OrderAppraiseFragment fragment;

    public static void launch(Context context, String demandId) {
        Intent intent = new Intent(context, OrderAppraiseActivity.class);
        intent.putExtra("demandId", demandId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // On recreation the manager has already restored the fragment. Looking it up keeps
        // onActivityResult pointed at that instance instead of a detached new one.
        if (savedInstanceState != null) {
            fragment = (OrderAppraiseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // Reached on a fresh start, or if no fragment was found in the container.
        if (fragment == null) {
            fragment = OrderAppraiseFragment.getInstance(getIntent().getStringExtra("demandId"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("评价");
        toolbar.setNavigationIcon(R.mipmap.icons_dark_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment is always set by onCreate before a result can be delivered, so this forwards
        // each request code without filtering.
        fragment.onResult(requestCode, resultCode, data);
    }
}
