/*
 * Picks the bottom-tab icon drawables from the "APP_PUT_FILL_IN_RED" setting read through
 * SpManager, which counts as 1 when unset. Each of the five getters reads the setting on every
 * call, so a change applies at the next lookup. Value 2 selects the home_bottom_tab_* icons. Every
 * other value, such as 1, 0 or 3, selects the new_tab_* icons.
 */
package com.evterio.qicaiyun.ui.widget;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.qicaiyun.R;

public class HomeThemeUtils {

    /**
     * APP_PUT_FILL_IN_RED  1默认，2使用home_bottom_tab系列图标
     */
    public static int getTabHomeDrawable() {
        int appTheme = SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1);
        if (appTheme == 1) {
            return R.drawable.new_tab_home;
        }
        if (appTheme == 2) {
            return R.drawable.home_bottom_tab_home;
        }
        // For example, a stored 3 falls through both checks to the same icon as 1.
        return R.drawable.new_tab_home;
    }

    /**
     * Same choice as the home tab, for the kanjian tab.
     */
    public static int getTabkanjianDrawable() {
        int appTheme = SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1);
        if (appTheme == 1) {
            return R.drawable.new_tab_kanjian;
        }
        if (appTheme == 2) {
            return R.drawable.home_bottom_tab_kanjian;
        }
        return R.drawable.new_tab_kanjian;
    }

    public static int getTabLiveDrawable() {
        int appTheme = SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1);
        if (appTheme == 1) {
            return R.drawable.new_tab_live;
        }
        if (appTheme == 2) {
            return R.drawable.home_bottom_tab_live;
        }
        return R.drawable.new_tab_live;
    }

    public static int getTabwenzhengDrawable() {
        int appTheme = SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1);
        if (appTheme == 1) {
            return R.drawable.new_tab_wenzheng;
        }
        if (appTheme == 2) {
            return R.drawable.home_bottom_tab_wenzheng;
        }
        return R.drawable.new_tab_wenzheng;
    }

    public static int getTabMineDrawable() {
        int appTheme = SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1);
        if (appTheme == 1) {
            return R.drawable.new_tab_mine;
        }
        if (appTheme == 2) {
            return R.drawable.home_bottom_tab_mine;
        }
        return R.drawable.new_tab_mine;
    }
}
