/*
 * Feeds a ViewPager with BaseFragment pages and matching titles, both taken as lists by the
 * constructor. The page count comes only from the fragment list, so the title list must be at
 * least as long. getItemPosition returns POSITION_NONE, so every page is rebuilt after
 * notifyDataSetChanged rather than kept.
 */
package com.evterio.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evterio.base.mvp.baseui.BaseFragment;

import java.util.List;

public class PageAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mFragments;
    private List<String> mTitles;

    /**
     * 构造函数
     * FragmentManager fm，内容/碎片管理器
     * datas，最外层的表格要显示的数据
     * titlelist，最外层表格的标题
     */
    public PageAdapter(FragmentManager fm, List<BaseFragment> datas, List<String> titlelist) {
        super(fm);
        mFragments = datas;
        mTitles = titlelist;
    }

    //重写函数，获得最外层表格对应碎片的内容
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    //重写函数，返回最外层表格对应内容的数量
    @Override
    public int getCount() {
        // A null fragment list yields zero pages, so the pager never asks getItem or getPageTitle
        // for any position.
        return mFragments == null ? 0 : mFragments.size();
    }

    //重写函数，获得最外层表格对应的标题
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    //重写函数，实现界面刷新之后将视图重新加载出来，标签的页面问题。比如说第一次加载了1.2.3.界面刷新之后也是加载1.2.3.而不是加载2.3，重新减少页面数量
    @Override
    public int getItemPosition(Object object) {
        // Reporting every fragment as gone makes the pager recreate all pages after a refresh,
        // instead of reusing old fragments at shifted positions.
        return POSITION_NONE;
    }

}
