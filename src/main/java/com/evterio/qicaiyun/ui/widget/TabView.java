/*
 * A bottom bar of five tabs, each an icon plus a label, that drives a NoScrollViewPager. The
 * constructor inflates the layout and colors the background from a stored style flag. It then
 * finds the views and selects tab 0, binds one shared click listener to the five tab layouts, and
 * fills a map from layout id to tab index. A click looks up its index in that map. If the index
 * differs from the last selected tab, the click notifies the callback, moves the pager, redraws
 * the selection and releases all video players. Clicks do nothing until setViewPager has been
 * called.
 */
package com.evterio.qicaiyun.ui.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.utils.ViewUtils;
import com.evterio.qicaiyun.R;

import java.util.HashMap;

public class TabView extends FrameLayout {

    private View rootView;
    private TextView tabTvHome;
    private TextView tabTvSecond;
    private TextView tabTvThird;
    private TextView tabTvFourth;
    private TextView tabTvMine;
    private ImageView tabImgHome;
    private ImageView tabImgSecond;
    private ImageView tabImgThird;
    private ImageView tabImgFourth;
    private ImageView tabImgMine;
    private NoScrollViewPager viewPager;
    private ClickTabViewCallBack callBack;

    /**
     * Tab indices double as pager page indices: the click handler passes the same value to both
     * setCurrentItem and tabSelect.
     */
    public static int TAB_HOME = 0;
    public static int TAB_MASTER = 1;
    public static int TAB_LIVE = 2;
    public static int TAB_DISCOVERY = 3;
    public static int TAB_ME = 4;
    /**
     * Static, so the value is shared by every TabView instance rather than held per bar.
     */
    private static int currentClickTab;

    /**
     * Filled by initTabResource, keyed by the same five layout ids that initListener binds, so a
     * click on any bound layout finds its index here.
     */
    private HashMap<Integer, Integer> tabIndex = new HashMap<>();
    private HashMap<Integer, String> tabText = new HashMap<>();

    /**
     * Last selected tab, starting at 0 to match the tabSelect(0) in initView; a click on this tab
     * is ignored.
     */
    private int preTab = 0;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (viewPager != null) {
                currentClickTab = tabIndex.get(view.getId());
                // Re-tapping the current tab skips everything below, including the callback and
                // the video release.
                if (currentClickTab != preTab) {
                    if (callBack != null) {
                        // The callback runs before the pager moves, so the new index reaches it
                        // while the old page is still showing.
                        callBack.clickTabView(currentClickTab);
                    }
                    viewPager.setCurrentItem(currentClickTab);
                    tabSelect(currentClickTab);
                    // Any playing video is released after every real tab change, not only when
                    // leaving a video page.
                    JZVideoPlayer.releaseAllVideos();
                    preTab = currentClickTab;
                }
            }
        }
    };

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = View.inflate(context, R.layout.fecor_tab_view_layout, this);

        // The stored style defaults to 1, which gives a white background; any other value gives
        // red. With unSelectedAll's check, 1 pairs white with the blue selector, 2 pairs red with
        // the red selector, and a value such as 3 pairs red with blue.
        int currentStyle = SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1);
        if (currentStyle == 1) {
            setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            setBackgroundColor(context.getResources().getColor(R.color.color_F12323));
        }
        // The views must be found before anything reads them; tabSelect(0) runs inside initView,
        // before the id map is filled, which works because tabSelect does not use the map.
        init(context);

    }

    private void init(Context context) {
        initView(rootView);
        initListener(rootView);
        initTabResource();
    }

    private void initTabResource() {
        tabIndex.put(R.id.tabHomeLayout, TAB_HOME);
        tabIndex.put(R.id.tabSecondLayout, TAB_MASTER);
        tabIndex.put(R.id.tabThirdLayout, TAB_LIVE);
        tabIndex.put(R.id.tabFourthLayout, TAB_DISCOVERY);
        tabIndex.put(R.id.tabMineLayout, TAB_ME);
    }

    private void initView(View view) {
        tabImgHome = view.findViewById(R.id.tabImgHome);
        tabImgSecond = view.findViewById(R.id.tabImgSecond);
        tabImgThird = view.findViewById(R.id.tabImgThird);
        tabImgFourth = view.findViewById(R.id.tabImgFourth);
        tabImgMine = view.findViewById(R.id.tabImgMine);

        tabTvHome = view.findViewById(R.id.tabTvHome);
        tabTvSecond = view.findViewById(R.id.tabTvSecond);
        tabTvThird = view.findViewById(R.id.tabTvThird);
        tabTvFourth = view.findViewById(R.id.tabTvFourth);
        tabTvMine = view.findViewById(R.id.tabTvMine);

        // Index 0 equals TAB_HOME, so this first selection does not stop the channel report
        // service.
        tabSelect(0);
    }


    private void initListener(View view) {
        ViewUtils.bindClick(view, R.id.tabHomeLayout, clickListener);
        ViewUtils.bindClick(view, R.id.tabSecondLayout, clickListener);
        ViewUtils.bindClick(view, R.id.tabThirdLayout, clickListener);
        ViewUtils.bindClick(view, R.id.tabFourthLayout, clickListener);
        ViewUtils.bindClick(view, R.id.tabMineLayout, clickListener);

    }

    public void setViewPager(NoScrollViewPager viewPager) {
        this.viewPager = viewPager;
    }


    /**
     * Clears every tab and then marks the chosen icon and label as selected. Every index except
     * home stops the channel report service, and an index outside 0–4 leaves no tab selected.
     */
    private void tabSelect(int selectIndex) {
        unSelectedAll();
        if (selectIndex != TAB_HOME) {
            IService.getService(IChannelReport.class).stop();
        }
        if (selectIndex == TAB_HOME) {
            tabImgHome.setSelected(true);
            tabTvHome.setSelected(true);
        } else if (selectIndex == TAB_MASTER) {
            tabImgSecond.setSelected(true);
            tabTvSecond.setSelected(true);
        } else if (selectIndex == TAB_LIVE) {
            tabImgThird.setSelected(true);
            tabTvThird.setSelected(true);
        } else if (selectIndex == TAB_DISCOVERY) {
            // Switching to the discovery tab also sets the video image display type to 0 before
            // marking the tab selected.
            JZVideoPlayer.setVideoImageDisplayType(0);
            tabImgFourth.setSelected(true);
            tabTvFourth.setSelected(true);
        } else if (selectIndex == TAB_ME) {
            tabImgMine.setSelected(true);
            tabTvMine.setSelected(true);
        }
    }

    private void unSelectedAll() {
        // Every selection change resets the player orientations: landscape for fullscreen,
        // portrait for normal.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Icons are reloaded from HomeThemeUtils on each selection, so a theme change shows up the
        // next time a tab is chosen.
        tabImgHome.setImageResource(HomeThemeUtils.getTabHomeDrawable());
        tabImgSecond.setImageResource(HomeThemeUtils.getTabkanjianDrawable());
        tabImgThird.setImageResource(HomeThemeUtils.getTabLiveDrawable());
        tabImgFourth.setImageResource(HomeThemeUtils.getTabwenzhengDrawable());
        tabImgMine.setImageResource(HomeThemeUtils.getTabMineDrawable());
        tabImgHome.setSelected(false);
        tabImgSecond.setSelected(false);
        tabImgThird.setSelected(false);
        tabImgFourth.setSelected(false);
        tabImgMine.setSelected(false);

        int currentStyle = SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1);
        ColorStateList colorSelector = null;
        // The same style flag as the constructor; only 2 picks the red selector. The selector list
        // takes its color from the selected state set here and in tabSelect.
        if (currentStyle == 2) {
            colorSelector = getContext().getResources().getColorStateList(R.color.red_gray_colorselector);
        } else {
            colorSelector = getContext().getResources().getColorStateList(R.color.blue_gray_colorselector);
        }
        tabTvHome.setTextColor(colorSelector);
        tabTvSecond.setTextColor(colorSelector);
        tabTvThird.setTextColor(colorSelector);
        tabTvFourth.setTextColor(colorSelector);
        tabTvMine.setTextColor(colorSelector);
        tabTvHome.setSelected(false);
        tabTvSecond.setSelected(false);
        tabTvThird.setSelected(false);
        tabTvFourth.setSelected(false);
        tabTvMine.setSelected(false);
    }

    public void setCallBack(ClickTabViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the newly chosen tab index, and only when it differs from the previous one.
     */
    public interface ClickTabViewCallBack {
        void clickTabView(int selectIndex);
    }

}
