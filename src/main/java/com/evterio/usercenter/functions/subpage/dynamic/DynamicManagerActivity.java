/*
 * Hosts the dynamic-management screen for one circle. launch passes a circle id in the Intent,
 * onCreate reads it back and adds a DynamicManagerTabFragment built from it, and initTitle styles
 * the common toolbar. The lifecycle overrides keep JZVideoPlayer's global orientation fields
 * portrait while this screen is in front, then release all videos and restore landscape fullscreen
 * on pause.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

public class DynamicManagerActivity extends BaseActivity {

    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, DynamicManagerActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);

        String circleId = "";
        if (getIntent() != null) {
            // circleId keeps its initial value only when there is no Intent; a missing extra
            // yields null instead.
            circleId = getIntent().getStringExtra("circleId");
        }

        initTitle();

        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // earlier one, and adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, DynamicManagerTabFragment.newInstance(circleId))
                    .commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.commonTitle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleLayout.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText("动态管理");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarUtil.immersive(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the press itself, such as leaving
        // fullscreen, so the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
        // The orientation fields are static, so the landscape fullscreen default is put back for
        // players outside this screen.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
