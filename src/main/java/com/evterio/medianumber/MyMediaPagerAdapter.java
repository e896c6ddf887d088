/*
 * Supplies the content tabs of a media account's page. The titles and types arrays are fixed in
 * the constructor from identity and kept the same length and order. Position n therefore gives
 * title n and a MediaNumContentListFragment for type n.
 */
package com.evterio.medianumber;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evterio.medianumber.network.MediaNumberDetailApi;

/**
 * 媒体号主页的内容页签：官方号（identity 1）有"文章"和"视频"，其他用户只有"视频"
 */
public class MyMediaPagerAdapter extends FragmentStatePagerAdapter {

    private final String fansId;
    private final String[] titles;
    private final String[] types;

    public MyMediaPagerAdapter(FragmentManager fm, String mediaNumId, String fansId, int identity) {
        super(fm);
        // A null or empty fansId falls back to mediaNumId, e.g. mediaNumId "m" with fansId ""
        // gives "m"; each tab's content list queries by this id.
        this.fansId = fansId == null || fansId.length() == 0 ? mediaNumId : fansId;
        if (identity == 1) {
            titles = new String[]{"文章", "视频"};
            types = new String[]{MediaNumberDetailApi.TYPE_ARTICLE, MediaNumberDetailApi.TYPE_VIDEO};
        } else {
            titles = new String[]{"视频"};
            types = new String[]{MediaNumberDetailApi.TYPE_VIDEO};
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; the state pager adapter decides when to call it and
        // keeps restored pages itself.
        return MediaNumContentListFragment.newInstance(fansId, types[position]);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
