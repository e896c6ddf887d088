/*
 * Pager adapter that builds one HotBottomFragment page per entry in the given list, passing the
 * entry, its position and the "关注" label. It extends FragmentStatePagerAdapter, so pages that
 * scroll out of range are destroyed and only their saved state is kept. The page count follows the
 * list size, so an empty list gives an empty pager.
 */
package com.evterio.qicaihao.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evterio.qicaihao.bean.HotTabBean;
import com.evterio.qicaihao.fragment.HotBottomFragment;

import java.util.List;

public class FollowAdapter extends FragmentStatePagerAdapter {
    private List<HotTabBean.DataBean.ResultsBean> list;
    private Context context;

    public FollowAdapter(FragmentManager fm, List<HotTabBean.DataBean.ResultsBean> list, Context context) {
        super(fm);
        this.list = list;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // 关注页的fragment
        return HotBottomFragment.newInstance(list.get(position),position,"关注");
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
