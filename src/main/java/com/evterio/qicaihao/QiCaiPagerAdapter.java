/*
 * Supplies a pager with two fixed tabs whose titles are the two labels added in the constructor.
 * Position 0 yields a HotTabFragment and position 1 a FollowTabFragment, each built with its own
 * label.
 */
package com.evterio.qicaihao;

import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.qicaihao.fragment.FollowTabFragment;
import com.evterio.qicaihao.fragment.HotTabFragment;

import java.util.ArrayList;
import java.util.List;

public class QiCaiPagerAdapter extends BasePagerAdapter {
    private List<String> channelItems = new ArrayList<>();

    public QiCaiPagerAdapter(FragmentManager fm) {
        super(fm);
        channelItems.add("热门");
        channelItems.add("关注");
    }

    @Override
    protected BasePageFragment getPage(int position) {
        String channelItem = channelItems.get(position);
        // The page type is picked by comparing against the first label, so any other label, the
        // second included, falls to the follow fragment.
        return channelItem.equals("热门") ? HotTabFragment.newInstance(channelItem) : FollowTabFragment.newInstance(channelItem);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channelItems != null && channelItems.get(position) != null ? channelItems.get(position) : "";
    }

    @Override
    public int getCount() {
        // Always 2 here, since the list is filled in the constructor and never changed.
        return channelItems == null ? 0 : channelItems.size();
    }
}
