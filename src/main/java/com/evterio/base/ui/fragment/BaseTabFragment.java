package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evterio.base.R;
import com.evterio.base.ui.tabs.TabScrollView;
import com.evterio.base.ui.view.StateFrameLayout;

/**
 * Page made of a scrolling tab strip over a ViewPager; subclasses supply the pager adapter and
 * place/style the strip in handleTabLocation. The child views are looked up in onPageInit (the
 * first time the page is shown), so they are null before that.
 */
public abstract class BaseTabFragment extends BasePageFragment {

    protected ViewGroup rootView;
    protected TabScrollView tab;
    protected ViewPager pager;
    /** Row holding the strip and the add-channel button. */
    protected LinearLayout indecatorLayoutMain;
    /** Box of the tab strip inside that row. */
    protected FrameLayout indecatorLayout;
    /** Add-channel button box (shown per getChennelControlVisible) and its icon. */
    protected FrameLayout flAddChannel;
    protected ImageView channelControl;
    /** Line under the strip (shown per getBottomLine). */
    protected View botoomLine;
    /** Empty / error / loading overlay over the pager. */
    protected StateFrameLayout stateFrameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    protected int getLayoutResId() {
        return R.layout.febase_tab_fragment;
    }

    protected void getLayoutView(View rootView) {
        tab = (TabScrollView) rootView.findViewById(R.id.rip2_tab);
        pager = (ViewPager) rootView.findViewById(R.id.rip2_pager);
        indecatorLayoutMain = (LinearLayout) rootView.findViewById(R.id.indecatorLayoutMain);
        indecatorLayout = (FrameLayout) rootView.findViewById(R.id.indecatorLayout);
        flAddChannel = (FrameLayout) rootView.findViewById(R.id.flAddChannel);
        channelControl = (ImageView) rootView.findViewById(R.id.channelControl);
        botoomLine = rootView.findViewById(R.id.botoomLine);
        stateFrameLayout = (StateFrameLayout) rootView.findViewById(R.id.febase_tab_state_layout);
        flAddChannel.setVisibility(getChennelControlVisible());
        botoomLine.setVisibility(getBottomLine());
    }

    /**
     * (Re)binds a fresh adapter from getPagerAdapter to the pager and the strip.
     */
    protected void initAdapter() {
        BasePagerAdapter pagerAdapter = getPagerAdapter();
        pager.setAdapter(pagerAdapter);
        tab.setViewPager(pager);
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        getLayoutView(rootView);
        // The strip is styled before the adapter builds its tabs.
        handleTabLocation();
        initAdapter();
    }

    /**
     * Places and styles the strip (layout params of indecatorLayout / indecatorLayoutMain, tab
     * options); runs before the tabs are built.
     */
    protected void handleTabLocation() {
    }

    /**
     * Tab text colours before the tabs are built.
     */
    protected void changeTabStyle(int normalColor, int highLightColor) {
        tab.setTabColors(normalColor, highLightColor);
    }

    /**
     * Tab text and indicator colours of the built tabs (e.g. on a theme switch).
     */
    protected void changeAllTabStyle(int normalColor, int highLightColor) {
        tab.setAllTabColors(normalColor, highLightColor);
    }

    /**
     * Visibility of the line under the strip (View.VISIBLE, INVISIBLE or GONE).
     */
    public int getBottomLine() {
        return View.VISIBLE;
    }

    /**
     * Visibility of the add-channel button.
     */
    public int getChennelControlVisible() {
        return View.GONE;
    }

    protected abstract BasePagerAdapter getPagerAdapter();
}
