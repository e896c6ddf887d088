/*
 * Hosts the followed-media screen: the layout is inflated, the toolbar is set up, status bar
 * colors are applied, and on first creation only the focus-change flag is reset and a
 * MediaColumnTabFragment is added into R.id.content. Other screens open it through
 * launch(context).
 */
package com.evterio.usercenter.focus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * 我的关注界面
 */
public class MyMediaNumFocusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_mymedianum_focus_layout);

        initTitle();
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        setStatusBar(true, getResources().getColor(R.color.color_f8fafe));

        // A null bundle means first creation. After recreation the fragment manager restores the
        // fragment already added, so adding it again here would stack a second copy. The flag
        // reset is also skipped on recreation.
        if (savedInstanceState == null) {
            //初始清空关注状态改变标记
            FocusStateChageUtil.getInstance().setFocusStateChange(false);

            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().add(R.id.content, new MediaColumnTabFragment()).commitAllowingStateLoss();
        }

    }

    /**
     * The toolbar is made transparent, and its navigation icon closes this screen.
     */
    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * No extras are needed; any Context that can start an activity works.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyMediaNumFocusActivity.class);
        context.startActivity(intent);
    }
}
