/*
 * Maps a stored theme number to the colours, icons and drawables of the home top bar, search box
 * and tabs. Every getter reads the int under APP_PUT_SWITCH_Theme from SpManager, with default 1,
 * on each call. Nothing is cached here, so a change to the stored value shows on the next call.
 * Theme 1, and any number other than 2, gives the default look; 2 gives the alternative set.
 * String getters return #RRGGBB text, and int getters return resource ids from R that must be
 * resolved through a Context before use.
 */
package com.evterio.base.utils;

import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;

public class SwitchThemeUtils {

    public static String getHomeTopBgColor() {
        // An unset key reads as 1. Any number other than 1 or 2 matches no case and keeps the
        // initial value, which in every getter equals the theme-1 value.
        int theme = SpManager.getInstance().get("APP_PUT_SWITCH_Theme", 1);
        String homeTopBgColor = "#ffffff";
        switch (theme) {
            case 1:
                homeTopBgColor = "#ffffff";
                break;
            case 2:
                // Theme 2 pairs this red background with the white text and icon tints returned by
                // the getters below.
                homeTopBgColor = "#EE1C25";
                break;
        }
        return homeTopBgColor;
    }

    /**
     * Returns a mipmap id for the logo at the top left.
     */
    public static int getHomeTopLeftIcon() {
        int theme = SpManager.getInstance().get("APP_PUT_SWITCH_Theme", 1);
        int homeTopLeftIcon = R.mipmap.icon_home_newlogo;
        switch (theme) {
            case 1:
                homeTopLeftIcon = R.mipmap.icon_home_newlogo;
                break;
            case 2:
                homeTopLeftIcon = R.mipmap.icon_home_red_logo;
                break;
        }
        return homeTopLeftIcon;
    }

    /**
     * Returns a drawable id for the search box background, not a colour.
     */
    public static int getSearchLayoutBg() {
        int theme = SpManager.getInstance().get("APP_PUT_SWITCH_Theme", 1);
        int searchLayoutBg = R.drawable.search_gray_4eshape;
        switch (theme) {
            case 1:
                searchLayoutBg = R.drawable.search_gray_4eshape;
                break;
            case 2:
                searchLayoutBg = R.drawable.search_gray_40shape;
                break;
        }
        return searchLayoutBg;
    }

    /**
     * Returns a colour resource id, not a colour value; theme 1 uses color_333333 and theme 2 uses
     * white.
     */
    public static int getHomeTopCommonTvColor() {
        int theme = SpManager.getInstance().get("APP_PUT_SWITCH_Theme", 1);
        int getHomeTopCommonTvColor = R.color.color_333333;
        switch (theme) {
            case 1:
                getHomeTopCommonTvColor = R.color.color_333333;
                break;
            case 2:
                getHomeTopCommonTvColor = R.color.white;
                break;
        }
        return getHomeTopCommonTvColor;
    }

    /**
     * Like getHomeTopCommonTvColor, except that theme 1 uses color_666666; theme 2 is white in
     * both.
     */
    public static int getHomeTopCommonIvColor() {
        int theme = SpManager.getInstance().get("APP_PUT_SWITCH_Theme", 1);
        int getHomeTopCommonTvColor = R.color.color_666666;
        switch (theme) {
            case 1:
                getHomeTopCommonTvColor = R.color.color_666666;
                break;
            case 2:
                getHomeTopCommonTvColor = R.color.white;
                break;
        }
        return getHomeTopCommonTvColor;
    }

    /**
     * Theme 1 keeps the light grey color_C3C3C3, while theme 2 switches to white for contrast on
     * the red background.
     */
    public static int getHomeTopC3C3C3Color() {
        int theme = SpManager.getInstance().get("APP_PUT_SWITCH_Theme", 1);
        int getHomeTopCommonTvColor = R.color.color_C3C3C3;
        switch (theme) {
            case 1:
                getHomeTopCommonTvColor = R.color.color_C3C3C3;
                break;
            case 2:
                getHomeTopCommonTvColor = R.color.white;
                break;
        }
        return getHomeTopCommonTvColor;
    }

    /**
     * Returns the same ids as getHomeTopC3C3C3Color for both themes, but as a separate method, so
     * editing one leaves the other unchanged.
     */
    public static int getHomeTopHotTvColor() {
        int theme = SpManager.getInstance().get("APP_PUT_SWITCH_Theme", 1);
        int color = R.color.color_C3C3C3;
        switch (theme) {
            case 1:
                color = R.color.color_C3C3C3;
                break;
            case 2:
                color = R.color.white;
                break;
        }
        return color;
    }

    /**
     * Tint for the search text and icon, with the same grey-or-white split as the two getters
     * above.
     */
    public static int getSearchTextIconTintColor() {
        int theme = SpManager.getInstance().get("APP_PUT_SWITCH_Theme", 1);
        int searchTextIconTintColor = R.color.color_C3C3C3;
        switch (theme) {
            case 1:
                searchTextIconTintColor = R.color.color_C3C3C3;
                break;
            case 2:
                searchTextIconTintColor = R.color.white;
                break;
        }
        return searchTextIconTintColor;
    }

    /**
     * Theme 2 swaps in the white location icon to match the white text on red.
     */
    public static int getHomeLocationTopIcon() {
        int theme = SpManager.getInstance().get("APP_PUT_SWITCH_Theme", 1);
        int homeLocationTopIcon = R.mipmap.icon_home_newlocation;
        switch (theme) {
            case 1:
                homeLocationTopIcon = R.mipmap.icon_home_newlocation;
                break;
            case 2:
                homeLocationTopIcon = R.mipmap.icon_home_whitelocation;
                break;
        }
        return homeLocationTopIcon;
    }

    /**
     * Blue for theme 1 and red for theme 2, the same values as getBottomTabColor apart from letter
     * case.
     */
    public static String getTabViewColor() {
        int theme = SpManager.getInstance().get("APP_PUT_SWITCH_Theme", 1);
        String tabViewColor = "#206FED";
        switch (theme) {
            case 1:
                tabViewColor = "#206FED";
                break;
            case 2:
                tabViewColor = "#ee1c25";
                break;
        }
        return tabViewColor;
    }

    /**
     * Colour for the bottom tab bar, read on each call, so the tab bar follows the stored theme.
     */
    public static String getBottomTabColor() {
        int theme = SpManager.getInstance().get("APP_PUT_SWITCH_Theme", 1);
        String bottomTabThemeColor = "#206FED";
        switch (theme) {
            case 1:
                bottomTabThemeColor = "#206FED";
                break;
            case 2:
                bottomTabThemeColor = "#EE1C25";
                break;
        }
        return bottomTabThemeColor;
    }
}
