/*
 * Hosts ChannelTabNewsFragment for channel editing. It receives menuId and pageId through the
 * Intent extras written by launch and hands them to the fragment. Back presses go to the fragment
 * while it is attached; otherwise the default back behaviour runs.
 */
package com.evterio.news.page.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

/**
 * 频道管理页：承载ChannelTabNewsFragment（菜单menuId的用户栏目及其它栏目，当前频道pageId高亮），
 * 返回时由fragment把选择结果通知首页
 */
public class ChannelControlActivity extends BaseActivity {

    private ChannelTabNewsFragment fragment;

    /**
     * The extra keys "menuId" and "pageId" must match the ones read in onCreate.
     */
    public static void launch(FragmentActivity activity, String menuId, String pageId) {
        Intent intent = new Intent(activity, ChannelControlActivity.class);
        intent.putExtra("menuId", menuId);
        intent.putExtra("pageId", pageId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the search page layout; the fragment is placed into its R.id.container.
        setContentView(R.layout.fehome_activity_search_layout);
        fragment = ChannelTabNewsFragment.newInstance(getIntent().getStringExtra("menuId"), getIntent().getStringExtra("pageId"));
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // 由fragment比较栏目是否变化，通知首页并结束页面
        if (fragment != null && fragment.isAdded()) {
            // The activity is not finished here, so the fragment's handler must close it.
            fragment.onBackPressedSupport();
        } else {
            super.onBackPressed();
        }
    }
}
