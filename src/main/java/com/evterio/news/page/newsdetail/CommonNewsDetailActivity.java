/*
 * Hosts the news detail screen for the document id passed in the "DOC_ID" extra. When the stored
 * FIRST_OPEN flag is true, which is also the case when nothing has been saved, a
 * CommonNewSysDetailFragment is shown. Otherwise a CommonNewsDetailFragment is shown and kept in a
 * field so that back presses reach it first.
 */
package com.evterio.news.page.newsdetail;

import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class CommonNewsDetailActivity extends BaseActivity {
    private CommonNewsDetailFragment commonNewsDetailFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_commonnews_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // After recreation the fragment manager has already restored the fragment, so only the
        // field reference is recovered here.
        if (savedInstanceState != null) {
            // The restored fragment stays; no second one is added on top of it.
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonNewsDetailFragment) {
                commonNewsDetailFragment = (CommonNewsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            }
            return;
        }
        Intent intent = getIntent();
        String docId = intent.getStringExtra("DOC_ID");
        SpManager spManager = SpManager.getInstance();
        boolean isFirst = spManager.get("FIRST_OPEN", true);
        if(isFirst){
            CommonNewSysDetailFragment commonNewSysDetailFragment = CommonNewSysDetailFragment.newInstance(docId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, commonNewSysDetailFragment).commitAllowingStateLoss();
        }else {

            commonNewsDetailFragment = CommonNewsDetailFragment.newInstance(docId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, commonNewsDetailFragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onBackPressed() {
       // When the field is set, the fragment sees back first, and onBackFullVideo returning true
       // consumes the press. While the other fragment is shown the field stays null, and back
       // behaves normally.
       if(commonNewsDetailFragment == null || !commonNewsDetailFragment.onBackFullVideo()){
           super.onBackPressed();
       }
    }
}
