/*
 * Builds a circle home screen with three fixed channels, shown in a ViewPager through
 * CircleHomePagerAdapter and in a TabLayout with custom tab views. onCreateView finds the views,
 * then initData builds the channel list, wires the adapter and tabs, and guards the third page
 * behind login. onViewCreated then grays every child except the pager when a stored flag is set.
 * Tab labels are recolored by a TabLayout listener, and the first tab is drawn as selected when it
 * is created.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.IndicatorDrawable;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleActivity;

import java.util.ArrayList;

public class CircleHomeFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CircleHomePagerAdapter adapter;
    private ImageView ivSearch;
    /**
     * The last page the user was allowed to stay on; the login guard returns the pager here.
     */
    int lastPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_home_fragment, container, false);
        initView(view);

        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the direct children of this layout are checked. Every child except the pager is
        // grayed when APP_PUT_GRAY_KEY is true (default false), so the page contents keep their
        // colors.
        ViewGroup contentLayout = view.findViewById(R.id.ll_circlehomefragment_layout);
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View contentView = contentLayout.getChildAt(i);
            if (contentView.getId() != R.id.circle_home_pager) {
                boolean isColorGray = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
                if (isColorGray) {
                    ViewUtils.setViewGray(contentView);
                }
            }
        }
    }

    /**
     * List order sets page order, and the adapter picks each page's fragment by name. The login
     * guard targets position 2, so reordering this list would move the guard onto a different
     * channel.
     */
    private ArrayList<ChannelItem> tabs;
    private void initData() {
        tabs = new ArrayList<>();
        ChannelItem channelItem = new ChannelItem();
        channelItem.setName("随手拍");
        tabs.add(channelItem);
        channelItem = new ChannelItem();
        channelItem.setName("推荐圈子");
        tabs.add(channelItem);
        channelItem = new ChannelItem();
        channelItem.setName("我的圈子");
        tabs.add(channelItem);
        // The adapter keeps this same list object, so the tab views and the pages read the same
        // entries.
        adapter = new CircleHomePagerAdapter(getChildFragmentManager(),
                tabs,
                getActivity());
        // setTabListener later removes whatever tabs exist and adds custom ones built from tabs,
        // so the visible tab text comes from that list.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Example: a logged-out user on page 1 moves to page 2. The pager is sent back to
                // 1, the login screen opens, and the return leaves lastPos at 1. The nested
                // onPageSelected(1) only writes 1 again.
                if (position == 2) {//点我的圈子
                    boolean isLogined = IService.getService(IUserData.class).isLogined();
                    if (!isLogined) {
                        viewPager.setCurrentItem(lastPos);
                        Router.launchLoginActivity(getActivity());
                        return;
                    }
                }

                lastPos = position;
            }
        });
        setTabListener();
        // Opens the search activity, passing the title string it should show.
        ivSearch.setOnClickListener(v -> {
            SearchOrMineCircleActivity.launch(getContext(), "搜索圈子");
        });
    }

    private void initView(View view) {
        // The back arrow finishes the whole hosting activity, not only this fragment.
        view.findViewById(R.id.iv_back_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tabLayout = view.findViewById(R.id.circle_home_tab);
        viewPager = view.findViewById(R.id.circle_home_pager);
        ivSearch = view.findViewById(R.id.iv_search_circle);
    }

    private void showStatusBar(View view) {
        View statusBarPlace = view.findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams params = statusBarPlace.getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(getActivity());
        statusBarPlace.setLayoutParams(params);
    }

    /**
     * Adds one custom tab per entry in tabs, then puts an IndicatorDrawable with a 64dp margin
     * behind the TabLayout's first child, the internal strip that holds the tab views.
     */
    private void setTabListener() {
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = getTabView(i);
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        View indicatorLayout = tabLayout.getChildAt(0);
        IndicatorDrawable drawable = new IndicatorDrawable(indicatorLayout);
        drawable.setINDICATOR_MARGIN(DPUtils.dp2px(64));
        indicatorLayout.setBackground(drawable);

        // The listener only recolors labels; page switching comes from setupWithViewPager, and
        // reselecting a tab does nothing.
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

    /**
     * TabLayout selects the first tab added, but the selection listener is attached only after all
     * tabs exist. That is why index 0 gets the selected color here by hand.
     */
    private View getTabView(int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.circle_home_tab_item, null);
        TextView tabTextView = view.findViewById(R.id.tab_item_textview);
        tabTextView.setText(tabs.get(i).getName());
        if (i == 0) {//默认第一个tab选中
            tabTextView.setTextColor(getResources().getColor(R.color.color_3E85FF));
        } else {
            tabTextView.setTextColor(getResources().getColor(R.color.color_333333));
        }
        return view;
    }

    private void updateTabTextView(TabLayout.Tab tab, boolean selected) {
        // A tab without a custom view is skipped instead of being looked up.
        if (tab.getCustomView() == null) {
            return;
        }
        TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_item_textview);
        if (selected) {
            tabTextView.setTextColor(getResources().getColor(R.color.color_3E85FF));
        } else {
            tabTextView.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

}
