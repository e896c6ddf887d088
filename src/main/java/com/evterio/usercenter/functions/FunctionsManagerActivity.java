/*
 * Circle function-management screen: launch passes a circle id and name as extras. onCreate puts a
 * FunctionsManagerFragment for that id into R.id.container, and initTitle shows the name in a
 * title bar tinted with the main color. The fragment is added only on first creation, so a
 * recreated activity reuses the restored one.
 */
package com.evterio.usercenter.functions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

/**
 * 圈子功能管理界面
 */
public class FunctionsManagerActivity extends BaseActivity{


    /**
     * The extra keys "circleId" and "circleName" must match the ones read in onCreate and
     * initTitle.
     */
    public static void launch(Context context, String circleId, String circleName){
        Intent intent = new Intent(context, FunctionsManagerActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("circleName", circleName);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // getStringExtra returns null when the extra is absent, so circleId can still be null
        // after this block despite the "" default.
        String circleId = "";
        if (getIntent() != null) {
            circleId = getIntent().getStringExtra("circleId");
        }

        initTitle();
        // A restored fragment manager already holds the fragment, so it is added only when there
        // is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, FunctionsManagerFragment.newInstance(circleId)).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout commonTitle = (RelativeLayout)findViewById(R.id.commonTitle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(MainColorUtils.getMainColor(this));

        TextView title = (TextView)findViewById(R.id.title);
        // This can also become null if no name was passed. TextView.setText then shows an empty
        // title.
        String circleName = "";
        if (getIntent() != null) {
            circleName = getIntent().getStringExtra("circleName");
        }
        title.setText(circleName);

        // Back navigation just finishes the activity; no result is returned.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        StatusBarUtil.immersive(this);
    }

}
