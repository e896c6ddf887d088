/*
 * Builds a two-tab pager screen inside a transparent toolbar whose back arrow defers to the host
 * activity. onCreateView runs initTitle, initView and initData in that order; initData needs the
 * tabLayout and viewPager fields that initView fills. initData builds a fixed two-item ChannelItem
 * list and hands it to HearHomePagerAdapter. It then binds the TabLayout to the ViewPager and
 * swaps the generated tabs for custom views whose text colour follows the selection.
 */
package com.evterio.seedingmaster.page.hear;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.seedingmaster.R;

import java.util.ArrayList;

public class HearHomeFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HearHomePagerAdapter adapter;
    private ArrayList<ChannelItem> tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hear_home_fragment, container, false);
        initTitle(view);
        initView(view);
        initData();
        return view;
    }

    private void initTitle(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // A colour int of 0 has alpha 0, so the toolbar background is fully transparent and the
        // layout shows through.
        toolbar.setBackgroundColor(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's back handling rather than popping this fragment, so when
                // hosted by HearYunnanActivity its playback stop also runs.
                getActivity().onBackPressed();
            }
        });
    }


    private void initData() {
        tabs = new ArrayList<>();
        // First tab is a page-type channel with company, page and product ids filled in; the
        // adapter sends it to CommonListFragment.
        ChannelItem channelItem = new ChannelItem();
        channelItem.setCompanyId("ysxw");
        channelItem.setName("听见云南");
        channelItem.setPageId("62d51cf66fa0cf0001328ec3");
        channelItem.setPosition(0);
        channelItem.setProductId(OnAirConsts.PRODUCT_ID);
        channelItem.setShowType(0);
        channelItem.setType("page");
        channelItem.setSource("NAVIGATION");
        tabs.add(channelItem);

        // Only the name is set here because the adapter picks TvBroadcastFragment by matching this
        // exact name; changing the text in one place but not the other changes which fragment is
        // built.
        ChannelItem tvBroadcastChannelItem = new ChannelItem();
        tvBroadcastChannelItem.setName("广播");
        tabs.add(tvBroadcastChannelItem);

        adapter = new HearHomePagerAdapter(getChildFragmentManager(), tabs, getActivity());
        // Binding the TabLayout before setAdapter lets it react to the adapter being set.
        // setTabListener runs last because it removes all the tabs that binding created and adds
        // the custom-view tabs in their place.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        setTabListener();

    }


    private void initView(View view) {
        tabLayout = view.findViewById(R.id.circle_home_tab);
        viewPager = view.findViewById(R.id.circle_home_pager);
    }

    private void showStatusBar(View contentView) {
        View view = contentView.findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        view.setLayoutParams(layoutParams);
    }

    private void setTabListener() {
        tabLayout.removeAllTabs();
        // One custom tab per list entry in list order, so tab index i lines up with pager page i.
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = getTabView(i);
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        // This listener only restyles the tab text; switching pages on tab taps comes from
        // setupWithViewPager.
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

    private View getTabView(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.circle_home_tab_item, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        textView.setText(tabs.get(position).getName());
        // The selection listener is added after the tabs exist, so no callback styles the first
        // tab; position 0 is given the selected colour here to match the pager opening on page 0.
        // Both branches use size 18; only the colour differs.
        if (position == 0) {
            textView.setTextSize(18);
            textView.setTextColor(Color.parseColor("#3E85FF"));
        } else {
            textView.setTextSize(18);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_1A1A1A));
        }
        return view;
    }

    private void updateTabTextView(TabLayout.Tab tab, boolean selected) {
        // Tabs without a custom view are left untouched.
        if (tab.getCustomView() != null) {
            View view = tab.getCustomView();
            TextView tabTextView = view.findViewById(R.id.tab_item_textview);
            if (selected) {
                tabTextView.setTextColor(Color.parseColor("#3E85FF"));
                tabTextView.setTextSize(18);
            } else {
                tabTextView.setTextColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                tabTextView.setTextSize(18);
            }

        }
    }

}
