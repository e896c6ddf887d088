/*
 * Hosts the single-field edit screen. launchForResult packs the field type and its previous value
 * into the Intent, and onCreate hands both to a new ModifyUserInfoFragment in the content
 * container.
 */
package com.evterio.usercenter.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * 编辑一项资料的宿主；结果（RESULT_OK 与新值）由 ModifyUserInfoFragment 设置
 */
public class ModifyUserInfoActivity extends BaseActivity {

    private static final String TYPE = "TYPE";
    private static final String PREVALUE = "PREVALUE";

    /**
     * The caller gets the result in its onActivityResult under requestCode; type and preValue may
     * be null and are passed on unchanged.
     */
    public static void launchForResult(Activity activity, String type, String preValue, int requestCode) {
        Intent intent = new Intent(activity, ModifyUserInfoActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(PREVALUE, preValue);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_bind_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, ModifyUserInfoFragment.newInstance(getIntent().getStringExtra(TYPE), getIntent().getStringExtra(PREVALUE)))
                    .commit();
        }
    }
}
