/*
 * Builds a two-tab pager for a circle's post management. Each tab is a DynamicManagerListFragment
 * created with its tab position and the circleId from this fragment's arguments.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

/**
 * 动态管理的两个页签：待审核（page 0，可发布）、已发布（page 1，可置顶 / 撤回）
 */
public class DynamicManagerTabFragment extends BaseTabFragment {

    /**
     * The array length sets the tab count, and its order maps to the position passed to each page
     * as its index.
     */
    private static final String[] TITLES = {"待审核", "已发布"};

    public static DynamicManagerTabFragment newInstance(String circleId) {
        DynamicManagerTabFragment fragment = new DynamicManagerTabFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Without arguments, the pages get an empty circleId.
        final String circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        return new BasePagerAdapter(getChildFragmentManager()) {
            @Override
            protected Fragment getPage(int position) {
                return DynamicManagerListFragment.newInstance(position, circleId);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        };
    }

    @Override
    public int getBottomLine() {
        // Returns a visibility constant; GONE keeps the bottom line from showing.
        return View.GONE;
    }
}
