/*
 * Screen with a main-colour toolbar and title that hosts one UgcListFragment, built with the
 * "myugc" argument, in its content frame. The back arrow closes the screen.
 */
package com.evterio.ugc;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.ugc.list.UgcListFragment;

/**
 * 我的任务（myugc://）：当前用户发布的 UGC，UgcListFragment 的 "myugc" 列表
 */
public class MyUgcActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the topic details layout, which provides the toolbar, title and content frame ids
        // used below.
        setContentView(R.layout.activity_topics_details);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("我的任务");
        // Runs only on first creation. After recreation the fragment manager restores the earlier
        // fragment, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_topics_content, UgcListFragment.newInstance("myugc"))
                    .commitAllowingStateLoss();
        }
    }
}
