/*
 * Shows a bottom screen holding a tab strip and a pager with one built-in video page tab.
 * onCreateView inflates the layout, looks up the views, sizes the status-bar placeholder and then
 * builds the tab data. The tabs are rebuilt with custom views whose text grows when a tab is
 * selected, and an IndicatorDrawable is set as the tab strip background.
 */
package com.evterio.news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.IndicatorDrawable;
import com.evterio.base.utils.DPUtils;

import java.util.ArrayList;

public class VideoBottomFragment extends Fragment {
    /**
     * Holds a single hard-coded "page" item; getTabView reads names from it by position.
     */
    private ArrayList<ChannelItem> tabs;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HomePagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_bottom , container,false);
        // Must run before initData, which uses tabLayout and viewPager.
        initView(v);
        initData();
        return v;
    }



    private void initData(){
        tabs = new ArrayList<>();
        ChannelItem typeItem = new ChannelItem();
        typeItem.setType("page");
        typeItem.setPageId("5bf18bc18e36a2129f049bd5");
        typeItem.set_id("5bf18bc18e36a2129f049bd5");

        typeItem.setName("视频");
        tabs.add(typeItem);
        adapter = new HomePagerAdapter(getChildFragmentManager());
        adapter.setChannelItems(tabs);
        // The adapter is set after linking the pager, and setTabListener then rebuilds every tab
        // with a custom view.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        setTabListener();
    }

    private void setTabListener() {
        // Discards the plain tabs TabLayout made from the adapter so that the custom views take
        // their place, one per item in tabs.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(getTabView(i));
            tabLayout.addTab(tab);
        }

        // The first child of TabLayout is the strip that holds the tab views, so the indicator
        // drawable becomes its background with a 44dp margin.
        View head = tabLayout.getChildAt(0);
        IndicatorDrawable indicatorDrawable = new IndicatorDrawable(head);
        indicatorDrawable.setINDICATOR_MARGIN(DPUtils.dp2px(44));
        head.setBackground(indicatorDrawable);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected text uses 21sp and unselected text 14sp, matching the initial sizes set
                // in getTabView.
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

    private void updateTabTextView(TabLayout.Tab tab,boolean isSelector){
        // Tabs without a custom view are left as they are.
        if(tab.getCustomView() != null) {
            TextView tv = (TextView) tab.getCustomView().
                    findViewById(R.id.tab_item_textview);
            if(isSelector){
                tv.setTextSize(21);
            }else{
                tv.setTextSize(14);
            }
        }
    }


    private View getTabView(int position) {
        LayoutInflater factory = LayoutInflater.from(getContext());
        View v = factory.inflate(R.layout.circle_home_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_item_textview);
        tv.setText(tabs.get(position).getName());
        // Position 0 starts large because the pager opens on item 0, and no selection event fires
        // for that first tab.
        if (position == 0) {
            tv.setTextSize(21);
        } else {
            tv.setTextSize(14);
        }
        return v;
    }

    private void initView(View view) {
        tabLayout = (TabLayout)view.findViewById(R.id.circle_home_tab);
        viewPager = (ViewPager)view.findViewById(R.id.circle_home_pager);
        showStatusBar(view);
    }

    /**
     * Sets the placeholder view's height to the real status bar height, so the content starts
     * below the status bar.
     */
    private void showStatusBar(View view) {
        View paddingStatusView = view.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams linearParams = paddingStatusView.getLayoutParams();
        linearParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        paddingStatusView.setLayoutParams(linearParams);
    }
}
