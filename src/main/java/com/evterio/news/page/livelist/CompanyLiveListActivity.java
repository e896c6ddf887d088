/*
 * Hosts one company's live room list. launch packs the company name and label id into the intent;
 * onCreate reads the id to create CompanyLiveListFragment in the container, and initView reads the
 * name for the toolbar title. The extra keys written in launch must match the ones read here.
 */
package com.evterio.news.page.livelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class CompanyLiveListActivity extends BaseActivity {

    public static void launch(Context context, String companyName, String companyLabelId){

        Intent intent = new Intent(context,CompanyLiveListActivity.class);

        intent.putExtra("companyName",companyName);
        intent.putExtra("companyLabelId",companyLabelId);

        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);


        String companyLabelId = getIntent().getStringExtra("companyLabelId");
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, so adding it again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CompanyLiveListFragment.newInstance(companyLabelId))
                    .commitAllowingStateLoss();
        }

        initView();
    }

    private void initView() {

        String  companyName = getIntent().getStringExtra("companyName");

        TextView  tvName = (TextView) findViewById(R.id.title);
        tvName.setText(companyName);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is tinted with the app's main color, and its navigation icon only finishes
        // the activity.
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }

}
