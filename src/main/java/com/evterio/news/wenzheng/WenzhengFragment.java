/*
 * Sets up a tab pager with two fixed channels and passes page visibility on to the page that is
 * current. getPagerAdapter creates the adapter on the child fragment manager, and onPageInit then
 * fills it through initData. handleTabLocation restyles the tab strip. onPageShow and onPageHide
 * resume or pause the current page only when it is a WebViewFragment. initData and the show/hide
 * callbacks all read focusAdapter, so they rely on getPagerAdapter having run first.
 */
package com.evterio.news.wenzheng;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.news.HomePagerAdapter;
import com.evterio.news.page.htmlcontent.WebViewFragment;

import java.util.ArrayList;

public class WenzhengFragment extends BaseTabFragment {

    /**
     * Channel list that initData rebuilds from scratch on each call and then hands to the adapter.
     */
    private ArrayList<ChannelItem> focusTabs;
    private HomePagerAdapter focusAdapter;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        focusAdapter = new HomePagerAdapter(getChildFragmentManager());
        focusAdapter.setWebViewFragmentForMenuIndex(3);
        return focusAdapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        initData();
    }

    @Override
    public void handleTabLocation(){
        // Width wraps the tabs and height fills the parent, replacing whatever params the
        // indicator layout had.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        indecatorLayout.setLayoutParams(layoutParams);
        tab.setTabTextSize(18);
        tab.setIsUnderlineWidthFollowTab(false);
        tab.setTabGravityCenter(true);
        // Passes grey #666666 and white #ffffff; changeTabStyle decides which colour is used for
        // which tab state.
        changeTabStyle(Color.parseColor("#666666"),Color.parseColor("#ffffff"));
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        // A show can arrive before the pager exists; returning early keeps the lookup below from
        // running.
        if(pager==null)
            return;
        // Only a WebViewFragment at the current position is resumed; other page types are left
        // alone.
        Fragment f = focusAdapter.getItem(pager.getCurrentItem());
        if(f instanceof WebViewFragment){
            ((WebViewFragment)f).onResumeWebView();
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Mirrors onPageShow by pausing the current web page when this page is hidden.
        Fragment f = focusAdapter.getItem(pager.getCurrentItem());
        if(f instanceof WebViewFragment){
            ((WebViewFragment)f).onPauseWebView();
        }
    }

    private void initData() {
        focusTabs = new ArrayList<ChannelItem>();
        // The first tab is of type sitelink and carries an outer URL built from
        // OnAirConsts.H5_HOST plus a fixed path and query.
        ChannelItem wzyn = new ChannelItem();

        wzyn.setCompanyId("ysxw");
        wzyn.setName("问政云南");
        wzyn.setOuterUrl(OnAirConsts.H5_HOST+"pages/politics/politics.html?companyId=ysxw&productId=A6277359910C4238A2EE061A287550AD");
        wzyn.setPageId("62d50b72a4383500018013fb");
        wzyn.setProductId(OnAirConsts.PRODUCT_ID);
        wzyn.setShowType(0);
        wzyn.setType("sitelink");
        focusTabs.add(wzyn);

        // The second tab is of type page and has only a page id, no outer URL.
        ChannelItem jsrx = new ChannelItem();
        jsrx.setCompanyId("ysxw");
        jsrx.setName("金色热线");
        jsrx.setPageId("62d505052656ba0001541337");
        jsrx.setProductId(OnAirConsts.PRODUCT_ID);
        jsrx.setShowType(0);
        jsrx.setType("page");
        focusTabs.add(jsrx);

        // The adapter is refreshed twice: first emptied with destroy set, then given the new list
        // with destroy cleared.
        focusAdapter.getChannelItems().clear();
        focusAdapter.setDestroy(true);
        focusAdapter.notifyDataSetChanged();

        focusAdapter.setChannelItems(focusTabs);
        focusAdapter.setDestroy(false);
        focusAdapter.notifyDataSetChanged();
        // Selects the first tab once the new list is in place.
        pager.setCurrentItem(0);
    }

}
