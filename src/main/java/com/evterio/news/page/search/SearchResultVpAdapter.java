/*
 * Pager adapter that creates one search-result fragment per tab title and keeps fragments alive by
 * hiding them rather than destroying them, unless the destroy flag is set. Position 3 is the live
 * results tab, and the other positions map to article types.
 */
package com.evterio.news.page.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class SearchResultVpAdapter extends FragmentStatePagerAdapter {

    private List<String> tabStrings;
    /**
     * Keyword passed to each new fragment; setContent must be called before pages are created,
     * because getItem reads it.
     */
    private String content;

    private FragmentManager fm;

    boolean destroy = false;

    public SearchResultVpAdapter(FragmentManager fm, List<String> tabStrings) {
        super(fm);
        this.fm = fm;
        this.tabStrings = tabStrings;
    }

    public void setContent(String data) {
        content = data;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 maps to type "3", position 2 to "2", and position 0 or any position above 3
        // to "1".
        if(position == 3) {
            return SearchLiveResultFragment.getInstance(content);
        }else {
            String articleType = "";
            if (position == 1) {
                articleType = "3";
            } else if (position == 2) {
                articleType = "2";
            } else {
                articleType = "1";
            }
            return SearchResultFragment.getInstance(articleType + "", content);
        }
    }

    @Override
    public int getCount() {
        return tabStrings.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // When destroy is false the fragment is only hidden, so its loaded results survive swiping
        // away, and instantiateItem shows it again.
        if (destroy) {
            super.destroyItem(container, position, object);
        } else {
            final Fragment fragment = (Fragment) object;
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabStrings.get(position);
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged remove and re-create every page, for
     * example after the keyword changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
