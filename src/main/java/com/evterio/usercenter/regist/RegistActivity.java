/*
 * Hosts the register or find-password screen; the type extra passed to launch chooses which, and
 * it is forwarded to RegistFragment.
 */
package com.evterio.usercenter.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * 注册 / 找回密码页的宿主；type 为 RegistFragment.REGISTTYPE 或 RegistFragment.FINDPASSWORDTYPE
 */
public class RegistActivity extends BaseActivity {

    private static final String TYPE = "TYPE";

    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, RegistActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_bind_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        if (savedInstanceState == null) {
            // A missing type extra falls back to registration, so launching with null still opens
            // the register screen. The fragment is added only when savedInstanceState is null,
            // which avoids a duplicate after recreation.
            String type = getIntent().getStringExtra(TYPE);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, RegistFragment.newInstance(type == null ? RegistFragment.REGISTTYPE : type))
                    .commit();
        }
    }
}
