/*
 * Hosts UserInfoFragment in the content container and forwards every activity result to it, so
 * screens started from this activity deliver their results to the fragment.
 */
package com.evterio.usercenter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * 个人资料页：显示 UserInfoFragment。修改资料、选择头像等页面由本页启动，结果转给 UserInfoFragment。
 */
public class UserInfoActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_login_layout);
        // The fragment is added only on first creation; on recreation the restored fragment is
        // reused. commitAllowingStateLoss does not throw if state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, UserInfoFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is dropped when the content container holds no UserInfoFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof UserInfoFragment) {
            ((UserInfoFragment) fragment).onResult(requestCode, resultCode, data);
        }
    }
}
