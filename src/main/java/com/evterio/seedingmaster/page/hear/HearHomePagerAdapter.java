/*
 * Supplies one pager fragment per ChannelItem from the list passed in by HearHomeFragment, with
 * page count and titles read from that same list. Fragments are built lazily in getItem and
 * managed by FragmentStatePagerAdapter, which can destroy and recreate off-screen pages.
 */
package com.evterio.seedingmaster.page.hear;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.frequencyroom.page.livelist.tv.TvBroadcastFragment;
import com.evterio.news.page.list.CommonListFragment;

import java.util.ArrayList;

public class HearHomePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ChannelItem> list;


    public HearHomePagerAdapter(FragmentManager fm, ArrayList<ChannelItem> channelItems, Activity activity) {
        super(fm);
        this.list = channelItems;
    }

    @Override
    public Fragment getItem(int position) {
        // Routing is by name: an entry named "广播" gets a TvBroadcastFragment built from a fresh
        // item carrying only that name, and every other entry gets a CommonListFragment with its
        // own item and index.
        if ("广播".equals(list.get(position).getName())) {
            ChannelItem item = new ChannelItem();
            item.setName("广播");
            return TvBroadcastFragment.newInstance(item);
        }else {
            return CommonListFragment.newInstance(list.get(position), position);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list != null && list.size() > 0 ? list.get(position).getName() : "";
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone on
        // notifyDataSetChanged, so all pages are rebuilt through getItem.
        return POSITION_NONE;
    }
}
