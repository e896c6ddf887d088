/*
 * Hosts AllMasterListFragment in its container and offers a static launch helper that starts the
 * activity with no extras.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

public class AllMasterListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_allmaster_layout);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new AllMasterListFragment())
                    .commitAllowingStateLoss();
        }

    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AllMasterListActivity.class);

        context.startActivity(intent);
    }
}
