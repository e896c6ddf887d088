/*
 * Feeds a ViewPager from a fragment array supplied by the caller, one page per element, in array
 * order.
 */
package com.evterio.shortvideo.detailtab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 短视频详情的两页：视频、作者主页
 */
public class ShortVideoDetailTabPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public ShortVideoDetailTabPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes the array directly; FragmentPagerAdapter calls getItem only when it has
        // no fragment yet for that position.
        return fragments[position];
    }

    @Override
    public int getCount() {
        // A null array gives zero pages instead of failing.
        return fragments == null ? 0 : fragments.length;
    }
}
