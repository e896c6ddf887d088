/*
 * Pager adapter that builds one HotBottomFragment page per list entry, passing the entry, its
 * position and the "热门" label. FragmentPagerAdapter keeps each created fragment instance in memory
 * and only detaches its view. This suits a small, fixed set of tabs.
 */
package com.evterio.qicaihao.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evterio.qicaihao.bean.HotTabBean;
import com.evterio.qicaihao.fragment.HotBottomFragment;

import java.util.List;

public class HotAdapter extends FragmentPagerAdapter {
    private List<HotTabBean.DataBean.ResultsBean> list;
    private Context context;

    public HotAdapter(FragmentManager fm, List<HotTabBean.DataBean.ResultsBean> list, Context context) {
        super(fm);
        this.list = list;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // 热门头条的fragment
        return HotBottomFragment.newInstance(list.get(position),position,"热门");
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
