/*
 * Supplies one fragment per ChannelItem, chosen by matching the item's name against three fixed
 * names; any other name gets a blank Fragment. Page titles come from the same names.
 * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged destroys and rebuilds all
 * pages rather than reusing them.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.evterio.base.UgcClickPublishEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleFragment;
import com.evterio.ugc.UgcCommonFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CircleHomePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ChannelItem> list;

    public CircleHomePagerAdapter(FragmentManager fm,
                                  ArrayList<ChannelItem> channelItems,
                                  Activity act) {
        super(fm);
        // Keeps the caller's list object, so later changes to it show through getCount and
        // getItem.
        this.list = channelItems;
    }

    @Override
    public Fragment getItem(int position) {

        if ("推荐圈子".equals(list.get(position).getName())) {
            return new CircleRecommendFragment();
        } else if ("我的圈子".equals(list.get(position).getName())) {
            return SearchOrMineCircleFragment.newInstance("我的圈子");
        } else if ("随手拍".equals(list.get(position).getName())) {
            // The snapshot page only posts a UgcClickPublishEvent on the default EventBus when
            // publish is clicked; subscribers elsewhere decide what happens.
            UgcCommonFragment fragment = UgcCommonFragment.newInstance("APP爆料");
            fragment.setClickPublish(() -> {
                EventBus.getDefault().post(new UgcClickPublishEvent());
            });
            return fragment;
        }
        return new Fragment();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty list yields an empty title instead of an index error.
        if (list == null || list.size() <= 0) {
            return "";
        }
        return list.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        //返回该常量，表示该fragment位置会发生改变，并会调用destroyItem()方法销毁该fragment
        return PagerAdapter.POSITION_NONE;
    }
}
