/*
 * Shows PersonalFragment in the container layout, adding it only on a fresh start so that a
 * recreated activity keeps the restored fragment. The base class's status bar placeholder is
 * switched off through showStatusBarPlaceView.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

/**
 * 个人中心：PersonalFragment 自带返回按钮和状态栏占位，所以这里不显示状态栏占位
 */
public class PersonalActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PersonalFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean showStatusBarPlaceView() {
        return false;
    }
}
