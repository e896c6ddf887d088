/*
 * Stand-in for ImmersionBar's old barlibrary (not served): colours an activity's status and
 * navigation bars, picks dark or light status-bar icons, and lets the content fit below the bars.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity mActivity;
    private boolean mFitsSystemWindows;
    private boolean mStatusBarDarkFont;
    private int mBarColorRes;
    private boolean mBarColorSet;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Whether the activity's content keeps clear of the system bars. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    /** Dark status-bar icons and text (for a light bar colour). */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mStatusBarDarkFont = isDarkFont;
        return this;
    }

    /** Colour resource for both the status bar and the navigation bar. */
    public ImmersionBar barColor(int barColorRes) {
        mBarColorRes = barColorRes;
        mBarColorSet = true;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        Window window = mActivity.getWindow();
        if (mBarColorSet) {
            int color = ContextCompat.getColor(mActivity, mBarColorRes);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (mStatusBarDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(mFitsSystemWindows);
            root.requestApplyInsets();
        }
    }
}
