/*
 * Reads the column and title from the launching intent and applies main-colour theming to the
 * status bar and toolbar. It then places one UgcCommonFragment for that column in the content
 * frame.
 */
package com.evterio.ugc;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;

/**
 * UGC 栏目页（commonugc://）：标题栏下承载 UgcCommonFragment。extras 的 WORD_TYPE 为栏目（默认"APP爆料"），
 * title 为标题（默认同栏目）。
 */
public class UgcCommonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_details);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        String wordType = getIntent().getStringExtra("WORD_TYPE");
        // Null and empty both fall back to the default, so an intent without WORD_TYPE still gets
        // a column.
        if (TextUtils.isEmpty(wordType)) {
            wordType = "APP爆料";
        }
        String titleText = getIntent().getStringExtra("title");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        // The title extra wins only when non-empty. With no extras the screen shows "APP爆料"; with
        // title "B" it shows "B" whatever the column is.
        title.setText(TextUtils.isEmpty(titleText) ? wordType : titleText);
        // Skipped on recreation, because the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_topics_content, UgcCommonFragment.newInstance(wordType))
                    .commitAllowingStateLoss();
        }
    }
}
