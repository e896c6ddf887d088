/*
 * Supplies one page fragment per ChannelItem for a ViewPager backed by FragmentStatePagerAdapter.
 * Each page is chosen by its item's name. "直播" builds a fragment through ARouter with the item as
 * the tab_model argument. "电视" and "广播" each get a TvFragment2 built from a fresh ChannelItem that
 * holds only that name. Page titles come from the same names.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.frequencyroom.page.livelist.tv.TvFragment2;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ChannelItem> list;
    private Activity context;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<ChannelItem> list, Activity context) {
        super(fm);
        this.list = list;
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        // A name matching none of the three cases falls through to null.
        if ("直播".equals(list.get(i).getName())) {
            // The cast relies on the /news/LiveListFragment route resolving to a support-library
            // Fragment.
            return (Fragment) ARouter.getInstance().build("/news/LiveListFragment").withParcelable("tab_model", list.get(i)).navigation();
        } else if ("电视".equals(list.get(i).getName())) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setName("电视");
            return TvFragment2.newInstance(channelItem);
        } else if ("广播".equals(list.get(i).getName())) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setName("广播");
            return TvFragment2.newInstance(channelItem);
        }
        return null;
    }

    @Override
    public int getCount() {
        // The list is dereferenced without a check, so it must be non-null by the time the pager
        // asks for the count.
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When the list is non-empty, position is taken to be in range and is used as an index
        // directly.
        if (list != null && list.size() > 0) {
            return list.get(position).getName();
        }
        return "";
    }

    /**
     * 返回POSITION_NONE，使notifyDataSetChanged()后页面重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
