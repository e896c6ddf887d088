/*
 * Feeds a ViewPager from a SparseArray of fragments keyed by position, and shows or hides each
 * fragment through the FragmentManager rather than destroying it. getCount is the array size, and
 * getItem gives an empty Fragment when a position has no key. Because getItemPosition always
 * answers POSITION_NONE, calling setFragments and then notifyDataSetChanged rebuilds every page
 * from the new array.
 */
package com.evterio.qicaiyun.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<Fragment> fragments;
    private FragmentManager fm;

    public void setFragments(SparseArray<Fragment> fragments) {
        this.fragments = fragments;
    }

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragments = new SparseArray<>();
    }


    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to size-1 while keys may skip. For example, keys {0, 2} give a
        // count of 2, so position 1 shows a blank Fragment and key 2 is never reached.
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        return new Fragment();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // super.destroyItem is not called, so the fragment stays added and only becomes hidden
        // until instantiateItem shows it again.
        fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
