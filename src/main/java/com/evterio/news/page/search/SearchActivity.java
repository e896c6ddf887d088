/*
 * Opens the search screen: launch passes the search key as an extra, and on first creation
 * onCreate hands it to a new SearchFragment in the container, with null turned into an empty
 * string.
 */
package com.evterio.news.page.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

/**
 * 搜索页：承载SearchFragment，关键词（热搜词）作为输入框提示
 */
public class SearchActivity extends BaseActivity {

    public static void launch(Context context, String searchKey) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("search_key", searchKey);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_search_layout);
        // After recreation the fragment manager restores the earlier fragment, so none is added
        // again.
        if (savedInstanceState != null) {
            return;
        }
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        String searchKey = getIntent().getStringExtra("search_key");
        args.putString("search_key", searchKey == null ? "" : searchKey);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }
}
