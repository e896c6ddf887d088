/*
 * Pager adapter whose tabs come from a list of names; getItem maps each name to a fragment, and
 * any name it does not recognise falls back to the comment page. The live status is folded into
 * each item id. A change of status makes getItemPosition report every page as gone, so the pager
 * drops its pages and asks getItem again under the new ids, and finishUpdate clears the change
 * flag once that pass is done. After setmTab, setStatus or setSelf, the caller must call
 * notifyDataSetChanged for the change to take effect.
 */
package com.evterio.news.page.livedetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.live.fragments.HotGoodsFragment;
import com.evterio.live.fragments.VideoReviewFragment;
import com.evterio.news.page.scenewebview.SceneWebViewFragment;
import com.evterio.news.page.videodetail.VideoCommentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情下方的标签页，按直播菜单的顺序：看现场（图文直播网页）、热门评论、精彩回顾、热卖。
 * 直播状态（1 直播中，2 已结束，3 未开始）变化时重建各页，使其按新的状态加载。
 */
public class LiveDetailPageAdapter extends FragmentPagerAdapter {

    private final String liveId;
    private List<String> mTab = new ArrayList<>();
    /**
     * 0 until the first setStatus call.
     */
    private int status;
    /**
     * Set by a status change and cleared in finishUpdate.
     */
    private boolean statusChanged;
    private boolean self;

    public LiveDetailPageAdapter(FragmentManager fm, String liveId) {
        super(fm);
        this.liveId = liveId;
    }

    public void setmTab(List<String> mTab) {
        this.mTab = mTab == null ? new ArrayList<>() : mTab;
    }

    public void setStatus(int status) {
        // The first status set (from 0) is not a change; e.g. 3 then 1 marks a change, but 0 then
        // 1 does not.
        if (this.status != 0 && this.status != status) {
            statusChanged = true;
        }
        this.status = status;
    }

    /**
     * 当前用户是否为直播创建者（评论页据此可删除评论）
     */
    public void setSelf(boolean self) {
        this.self = self;
    }

    @Override
    public Fragment getItem(int position) {
        // Tabs are matched by their display text.
        String name = mTab.get(position);
        if ("看现场".equals(name)) {
            SceneWebViewFragment fragment = new SceneWebViewFragment();
            Bundle args = new Bundle();
            args.putString("COMPANY_ID", OnAirConsts.COMPANY_ID);
            args.putString("ROOM_ID", liveId);
            fragment.setArguments(args);
            return fragment;
        } else if ("精彩回顾".equals(name)) {
            return VideoReviewFragment.newInstance(OnAirConsts.COMPANY_ID, liveId);
        } else if ("热卖".equals(name)) {
            return HotGoodsFragment.newInstance(OnAirConsts.COMPANY_ID, liveId);
        }
        // Every name not matched above, including 热门评论, becomes the comment page.
        return VideoCommentFragment.newInstance(liveId, self);
    }

    @Override
    public long getItemId(int position) {
        // 页面按"状态 + 位置"缓存，状态变化后取到的是新建的页面
        return status * 100L + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager remove every current page, and with the new item ids it
        // then creates fresh fragments.
        return statusChanged ? PagerAdapter.POSITION_NONE : PagerAdapter.POSITION_UNCHANGED;
    }

    @Override
    public void finishUpdate(android.view.ViewGroup container) {
        super.finishUpdate(container);
        // Cleared after the pager's update pass, so later notifications keep the pages.
        statusChanged = false;
    }

    @Override
    public int getCount() {
        return mTab.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTab.get(position);
    }
}
