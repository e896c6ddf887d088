/*
 * Shows a tab bar over a ViewPager of channel pages, with a fixed first tab named "直播" followed by
 * tabs fetched through HideVideoTabConfig. onCreateView only finds the views and wires the retry
 * action; onPageInit then builds the adapter over the tabs list and requests the tabs, so it must
 * run after the view exists. Each fetch result refills tabs in place, notifies the adapter and
 * rebuilds the custom tab views. Changing page or destroying the fragment releases all video
 * players, and the label of the selected tab is drawn larger.
 */
package com.evterio.frequencyroom.page.livelist;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.IndicatorDrawable;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.ViewUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.adapter.HideVideoTabConfig;
import com.evterio.frequencyroom.page.livelist.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class LiveFragment extends BasePageFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyFragmentPagerAdapter adapter;
    private StateFrameLayout stateFrameLayout;
    /**
     * The same list object is handed to the adapter in initData; it is cleared and refilled rather
     * than replaced.
     */
    private ArrayList<ChannelItem> tabs;
    /**
     * Created once and put back at index 0 on every fetch, whether it succeeds or fails.
     */
    private ChannelItem channelItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        tabLayout = view.findViewById(R.id.live_tab);
        // When the stored flag is true the tab bar is drawn gray; the flag reads false when the
        // key is absent.
        if (SpManager.getInstance().get("APP_PUT_GRAY_KEY", false)) {
            ViewUtils.setViewGray(tabLayout);
        }
        viewPager = view.findViewById(R.id.live_pager);
        stateFrameLayout = view.findViewById(R.id.live_state_layout);
        // Keeps three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Retry shows the loading state, then asks for the tabs again.
                stateFrameLayout.showLoadingDataView();
                requestTab();
            }
        });
        showStatusBar(view);
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        initData();
        requestTab();
    }

    private void initData(){
        channelItem = new ChannelItem();
        channelItem.setName("直播");
        tabs = new ArrayList<>();
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(),tabs, getActivity());
        // Linked before the adapter is set; setTabListener later replaces the tabs this creates
        // with custom views.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stops any playing video when the user moves to another page.
                JZVideoPlayerStandard.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void requestTab(){
        new HideVideoTabConfig().requestTabs(new HideVideoTabConfig.TabListener() {
            @Override
            public void success(ArrayList<ChannelItem> list) {
                stateFrameLayout.hideStateView();
                tabs.clear();
                tabs.add(channelItem);
                // The result is the fixed tab plus the fetched list; for example, three fetched
                // channels give four tabs, with the fixed one first.
                tabs.addAll(list);
                adapter.notifyDataSetChanged();
                setTabListener();
            }

            @Override
            public void error() {
                // Only the fixed tab is kept here, and the state view is not hidden.
                tabs.clear();
                tabs.add(channelItem);
                adapter.notifyDataSetChanged();
                setTabListener();
            }
        });
    }

    private void showStatusBar(View view) {
        View statusBar = view.findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        // Sizes the placeholder to the status bar height so the content sits below it.
        params.height = StatusBarUtil.getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }

    private void setTabListener(){
        // Removes the existing tabs and adds one tab per entry in tabs, each with a custom label
        // view built by getTabView.
        tabLayout.removeAllTabs();
        for (int index = 0; index < tabs.size(); index++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(getTabView(index));
            tabLayout.addTab(tab);
        }
        // Child 0 of the TabLayout is the view that holds the tabs; it gets an IndicatorDrawable
        // built from that same view as its background.
        View child = tabLayout.getChildAt(0);
        IndicatorDrawable indicatorDrawable = new IndicatorDrawable(child);
        child.setBackground(indicatorDrawable);


        // Selection only changes the text size, 21 when selected and 14 otherwise; reselecting a
        // tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View getTabView(int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
        TextView tv = view.findViewById(R.id.tab_item_textview);
        tv.setText(tabs.get(index).getName());
        // Index 0 starts large to match the first tab being selected; every other tab starts at
        // 14.
        if (index == 0) {
            tv.setTextSize(21f);
        } else {
            tv.setTextSize(14f);
        }
        return view;
    }



    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        // Tabs without a custom view are left unchanged.
        if (tab.getCustomView() != null) {
            View view = tab.getCustomView();
            TextView textView = view.findViewById(R.id.tab_item_textview);
            if (isSelect) {
                textView.setTextSize(21f);
            } else {
                textView.setTextSize(14f);
            }
        }
    }
}
