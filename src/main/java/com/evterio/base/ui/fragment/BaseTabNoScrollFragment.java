/*
 * Hosts child pages in a ViewPager under a tab strip. onCreateView inflates the layout from
 * getLayoutResId and keeps it in rootView. Later, onPageInit looks up the views in that root,
 * applies fixed tab styling, builds the adapter from the subclass's getPagerAdapter and gives it
 * the pageShowNotify callback. That callback records the visible child in currentPage and forwards
 * show and hide events to hooks that subclasses may override. onPageInit must run after
 * onCreateView, because it reads rootView.
 */
package com.evterio.base.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evterio.base.R;
import com.evterio.base.ui.tabs.QiCaiTab;

public abstract class BaseTabNoScrollFragment extends BasePageFragment {
    protected BasePageFragment currentPage;
    protected ViewPager pager;
    protected QiCaiTab tab;
    protected ImageView search;
    protected RelativeLayout commonTitle;
    protected ImageView channelControl;
    protected ImageView location;


    protected ViewGroup rootView;

    /**
     * Handed to the adapter in initAdapter. currentPage is updated before the onChildPageShow hook
     * runs, so an override already sees the new page in that field.
     */
    protected PageShowNotify pageShowNotify = new PageShowNotify() {
        @Override
        public void onPageShow(BasePageFragment fragment) {
            currentPage = fragment;
            onChildPageShow(fragment);
        }

        @Override
        public void onPageHide(BasePageFragment fragment) {
            onChildPageHide(fragment);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    protected void onChildPageShow(BasePageFragment fragment) {

    }

    protected void onChildPageHide(BasePageFragment fragment) {

    }

    protected int getLayoutResId() {
        return R.layout.febase_no_scroll_fragment;
    }

    /**
     * Every lookup must find its view in the layout from getLayoutResId, or the casts or the calls
     * below fail. A subclass that swaps the layout must keep these ids and view types.
     */
    protected void getLayoutView(View rootView) {
        tab = (QiCaiTab) rootView.findViewById(R.id.rip2_tab);
        pager = (ViewPager) rootView.findViewById(R.id.rip2_pager);
        search = (ImageView) rootView.findViewById(R.id.search);
        commonTitle = (RelativeLayout) rootView.findViewById(R.id.commonTitle);
        channelControl = (ImageView) rootView.findViewById(R.id.channelControl);
        location = (ImageView) rootView.findViewById(R.id.check_location);
        tab.setTabTextSize(18);
        tab.setIsIndPatch(false);
        search.setVisibility(View.GONE);
        tab.setTabColors(Color.parseColor("#66ffffff"),Color.parseColor("#ffffff"));
        pager.setOffscreenPageLimit(0);
    }

    /**
     * The callback is attached before setAdapter so it is in place before the pager creates pages.
     * The tab is linked last, once the pager has an adapter to read.
     */
    private void initAdapter() {
        BasePagerAdapter pagerAdapter = getPagerAdapter();
        pagerAdapter.setPageShowNotify(pageShowNotify);
        pager.setAdapter(pagerAdapter);
        tab.findViewPager(pager);
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        Log.e("BaseFragment","BaseHomeFragment onPageInit");
        // Must come before the title visibility and adapter steps, which use the fields it fills.
        getLayoutView(rootView);
        commonTitle.setVisibility(getTitleVisible());
        initAdapter();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        Log.e("BaseFragment","BaseHomeFragment onPageShow");
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        Log.e("BaseFragment","BaseHomeFragment onPageHide");
    }

    /**
     * Visibility constant applied to the title bar in onPageInit; a subclass overrides it to show
     * the title.
     */
    public int getTitleVisible() {
        return View.GONE;
    }

    public int getChennelControlVisible() {
        return View.GONE;
    }



    /**
     * Called on every onPageInit, so each call must supply the adapter for this pager.
     */
    protected abstract BasePagerAdapter getPagerAdapter();

}
