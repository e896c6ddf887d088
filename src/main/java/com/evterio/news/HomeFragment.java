/*
 * Home tab fragment that loads the channel list, shows one pager page per channel, reports which
 * channel is being viewed and recolors the tab bar from the selected channel's background.
 * onPageInit calls requestTab, whose success callback empties the adapter and refills it, selects
 * page 1 and applies the top theme. Each page selection updates selectPosition, RippleApi, the
 * channel report and the theme. The fragment stays on EventBus from onCreate to onDestroy so
 * channelChannel can apply ChannelChangeEvent posts. onResume refetches tabs when the login state
 * has changed.
 */
package com.evterio.news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.SwitchThemeUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.event.SwitchTabBackground;
import com.evterio.news.page.channel.ChannelControlActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页（频道）Fragment
 */
public class HomeFragment extends BaseTabFragment {

    /**
     * Channel list behind the pager; it is null until the first successful request or
     * changed-channel event, and is always replaced as a whole.
     */
    private List<ChannelItem> channelItems;

    /**
     * Login state recorded in onCreate and after each refresh; onResume compares the current state
     * against it.
     */
    private boolean isLogined = false;

    /**
     * Assigned in getPagerAdapter; requestTab and channelChannel clear and refill this same
     * instance.
     */
    private HomePagerAdapter focusAdapter;
    /**
     * Last selected page index; the add-channel button uses it to pick the current channel's page
     * id.
     */
    private int selectPosition = 0;
    private String menuId;
    /**
     * Background value last applied by switchHomeTopTheme; it starts empty so the first non-empty
     * background is seen as a change.
     */
    private String lastNavbackgroundImg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        isLogined = IService.getService(IUserData.class).isLogined();
        ScanUtils.getInstance().init();// 扫一扫SDK初始化
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults to false when unset; when true, the tab state layout and the indicator layout
        // are both grayed.
        boolean appPutGraySetting = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
        if (appPutGraySetting) {
            ViewUtils.setViewGray(view.findViewById(R.id.febase_tab_state_layout));//置灰
            ViewUtils.setViewGray(view.findViewById(R.id.indecatorLayoutMain));
        }
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The false flag lets switchHomeTopTheme return early when the new page has the
                // same effective background as the last one.
                selectPosition = position;
                RippleApi.getInstance().setTabPosition(position);
                navReport(position);
                switchHomeTopTheme(position,false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        flAddChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty page id is passed when no channels have loaded yet.
                String pageId = "";
                if (channelItems != null && channelItems.size() > 0) {
                    pageId = channelItems.get(selectPosition).getPageId();
                }
                ChannelControlActivity.launch(getActivity(), menuId, pageId);
                // Disabled to block repeat launches while the channel screen opens; onResume
                // enables it again.
                flAddChannel.setEnabled(false);
            }
        });

        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Retry hides the state view and requests again; fail() shows it again if this
                // request also fails.
                stateFrameLayout.hideStateView();
                requestTab();
            }
        });
    }

    private void navReport(int position) {
        // Position must be a valid index, e.g. size 3 allows 0 to 2.
        if (channelItems != null && channelItems.size() - 1 >= position) {
            // The previous report is stopped before the channel is checked, so it also stops for
            // the 关注 channel, which then returns without starting a new one.
            IService.getService(IChannelReport.class).stop();
            ChannelItem channelItem = channelItems.get(position);
            if ("关注".equals(channelItem.getName())) {//关注不统计
                return;
            }
            StatisticsInfo statisticsInfo = new StatisticsInfo();
            // Uses _id when it is non-empty, otherwise falls back to the page id.
            statisticsInfo.docId = TextUtils.isEmpty(channelItem.get_id()) ? channelItem.getPageId() : channelItem.get_id();
            statisticsInfo.source = "dazzle";
            statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
            statisticsInfo.docCompanyId = channelItem.getCompanyId();
            statisticsInfo.docType = StatisticsInfo.getDocType(-6);
            statisticsInfo.title = channelItem.getName();
            statisticsInfo.type = StatisticsInfo.getDocType(-6);
            statisticsInfo.pageId = "NavList";
            statisticsInfo.docUserId = channelItem.getCuserId();
            if (TextUtils.isEmpty(statisticsInfo.docUserId)) {
                statisticsInfo.docUserId = OnAirConsts.COMPANY_ID;
            }
            statisticsInfo.userName = "管理员";
            IService.getService(IChannelReport.class).start(statisticsInfo);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A login or logout since the last check, e.g. on another screen, triggers a tab refetch
        // and stores the new state.
        if (IService.getService(IUserData.class).isLogined() != isLogined) {// 发现前后登录状态不一致刷新Tab
            requestTab();
            isLogined = IService.getService(IUserData.class).isLogined();
        }
        if (flAddChannel != null) {
            flAddChannel.setEnabled(true);
        }

        Router.NEW_TIMES_PAGE = false;
    }

    private void requestTab() {
        // Always requests the "default" menu; the same menuId is later passed to
        // ChannelControlActivity.
        menuId = "default";
        TabConfig tabConfig = new TabConfig();
        tabConfig.requestTabs(menuId, new TabConfig.TabListener() {
            @Override
            public void success(ArrayList<ChannelItem> channels) {
                // The adapter is notified twice: once emptied with the destroy flag set, then
                // refilled with it cleared.
                focusAdapter.getChannelItems().clear();
                focusAdapter.setDestroy(true);
                focusAdapter.notifyDataSetChanged();

                channelItems = channels;
                focusAdapter.setChannelItems(channelItems);
                focusAdapter.setDestroy(false);
                focusAdapter.notifyDataSetChanged();
                // Page 1 is selected; the theme index is min(1, size-1), so a single channel gives
                // min(1, 0) = 0. Passing true forces the theme to apply even if the background
                // matches.
                pager.setCurrentItem(1);
                if (channels != null && channels.size() > 0) {
                    switchHomeTopTheme(Math.min(1, channels.size() - 1),true);
                }
            }

            @Override
            public void fail() {
                // A network connection means the request itself failed, so the error view is
                // shown; offline shows the empty view.
                if (NetUtils.isNetworkAvailable()) {
                    stateFrameLayout.showErrorDataView();
                } else {
                    stateFrameLayout.showEmptyDataView();
                }
            }
        });
    }

    //首页需要特殊通知nav背景色做主题切换
    private void switchHomeTopTheme(int position,boolean isFirstTime) {
        // Fill mode (setting 2) replaces the background with "FillRed" before the null check, so
        // in that mode the background always counts as non-empty.
        String navbackgroundImg = channelItems.get(position).getBackgroundImg();
        int APP_PUT_FILL_IN_RED = SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1);//2:填充
        if (APP_PUT_FILL_IN_RED == 2) {
            navbackgroundImg = "FillRed";
        }

        if (navbackgroundImg == null) {
            navbackgroundImg = "";
        }

        // Page changes skip the update when the effective background equals the last applied one;
        // first-time calls always apply.
        if (isFirstTime == false && lastNavbackgroundImg.equals(navbackgroundImg)) {
            return;
        }

        // Stores 2 when a background exists, otherwise 1, and posts SwitchTabBackground so other
        // subscribers switch with it.
        SpManager.getInstance().set("APP_PUT_SWITCH_Theme", !TextUtils.isEmpty(navbackgroundImg) ? 2 : 1);
        EventBus.getDefault().post(new SwitchTabBackground(0, navbackgroundImg));

        // An empty background gives dark text and a blue indicator; a background image gives light
        // colors; fill mode overrides both below.
        int tabSelectTextColorId = TextUtils.isEmpty(navbackgroundImg) ? R.color.color_333333 : R.color.color_A9DCF3;
        int tabIndecatorColorId = TextUtils.isEmpty(navbackgroundImg) ? R.color.color_78AAFF : R.color.color_FFFFFF;

        if (APP_PUT_FILL_IN_RED == 2) {
            tabSelectTextColorId = R.color.color_88ffffff;
            tabIndecatorColorId = R.color.color_FFFFFF;
        }

        changeAllTabStyle(getResources().getColor(tabSelectTextColorId), getResources().getColor(tabIndecatorColorId));
        // The bottom line shows only with the plain theme, where no background is set.
        botoomLine.setVisibility(TextUtils.isEmpty(navbackgroundImg) ? View.VISIBLE : View.INVISIBLE);
        channelControl.setColorFilter(getResources().getColor(SwitchThemeUtils.getHomeTopC3C3C3Color()));
        lastNavbackgroundImg = navbackgroundImg;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Page 0 is set up as the web view page; other methods reuse this instance through
        // focusAdapter.
        focusAdapter = new HomePagerAdapter(getChildFragmentManager(), true);
        focusAdapter.setWebViewFragmentForMenuIndex(0);
        return focusAdapter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();//释放全部视频
    }


    @Subscribe
    public void channelChannel(ChannelChangeEvent event) {
        if (event != null) {
            // If unchanged and a position is given, the pager only jumps. If changed with a
            // non-empty list, it installs that list. If changed with a null or empty list, it
            // refetches. An unchanged event with position -1 does nothing.
            if (!event.changed && event.position != -1) {
                pager.setCurrentItem(event.position);
            } else if (event.changed) {
                if (event.channelItemList != null && event.channelItemList.size() > 0) {
                    focusAdapter.getChannelItems().clear();
                    focusAdapter.setDestroy(true);
                    // Unlike requestTab, this path calls initAdapter between clearing and
                    // refilling, and applies no theme directly.
                    initAdapter();

                    channelItems = event.channelItemList;
                    focusAdapter.setChannelItems(channelItems);
                    focusAdapter.setDestroy(false);
                    focusAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(event.position);
                } else {
                    requestTab();
                }
            }
        }
    }

    @Override
    public void handleTabLocation() {
        // The tab strip wraps its width, fills the height and keeps 35.5dp clear on the right.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = DPUtils.dp2px(35.5f);
        indecatorLayout.setLayoutParams(params);
        tab.setIsIndPatch(true);
        tab.setIsUnderlineWidthFollowTab(false);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        // Re-reports the current channel each time the page shows; this is skipped if the pager
        // does not exist yet.
        if (pager != null) {
            navReport(pager.getCurrentItem());
        }
    }

    @Override
    public int getChennelControlVisible() {
        // Returns VISIBLE to the base class; switchHomeTopTheme separately toggles botoomLine per
        // theme.
        return View.VISIBLE;
    }

    @Override
    public int getBottomLine() {
        return View.VISIBLE;
    }
}
