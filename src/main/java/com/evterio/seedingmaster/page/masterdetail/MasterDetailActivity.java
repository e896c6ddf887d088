/*
 * Opens the detail screen for one label. launch packs the LabelModel into the intent, and onCreate
 * hands it to a MasterDetailFragment placed in contentContainer.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

public class MasterDetailActivity extends BaseActivity {

    public static void launch(Context context, LabelModel moduleModel) {
        Intent intent = new Intent(context, MasterDetailActivity.class);
        intent.putExtra("LabelModel", moduleModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_masterdetail_layout);
        // On recreation the fragment manager restores the fragment itself, so adding it only when
        // there is no saved state prevents a second copy. The commit also tolerates state loss.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, MasterDetailFragment.newInstance(
                            getIntent().getParcelableExtra("LabelModel")))
                    .commitAllowingStateLoss();
        }
    }
}
