/*
 * Pager adapter that builds one fragment per ChannelItem, picking the fragment type from the
 * item's type and name, and caches most of them in fragmentMap. The cache key is the item's _id,
 * or its page id when _id is empty. setChannelItems fills or extends the list, and getChannelItems
 * clears the cache and returns the live list for editing. getItemPosition returns POSITION_NONE,
 * so every page is requested again after a data change. Pages leaving the pager are hidden rather
 * than destroyed unless setDestroy(true) was called, and instantiateItem shows them again.
 */
package com.evterio.news;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.page.lianbo.YunnanFragment;
import com.evterio.news.page.list.CommonListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagerAdapter extends BasePagerAdapter {

    private List<ChannelItem> channelItems;
    /**
     * Menu index given to each WebViewFragment built after it is set; -1 until then.
     */
    private int WebViewFragmentForMenuIndex = -1;
    private FragmentManager fm;

    private Map<String, Fragment> fragmentMap;
    /**
     * While false, destroyItem only hides pages.
     */
    boolean destroy = false;
    private boolean isFromHome;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragmentMap = new HashMap<>();
    }

    public HomePagerAdapter(FragmentManager fm,boolean isFromHome) {
        super(fm);
        this.fm = fm;
        fragmentMap = new HashMap<>();
        this.isFromHome = isFromHome;
    }

    public void setWebViewFragmentForMenuIndex(int WebViewFragmentForMenuIndex) {
        this.WebViewFragmentForMenuIndex = WebViewFragmentForMenuIndex;
    }

    public void setChannelItems(List<ChannelItem> channelItems) {
        // A first list, or an empty one, replaces the stored list; any later non-empty list is
        // appended, e.g. 5 items then 3 gives 8.
        if (this.channelItems == null || channelItems.size() == 0) {
            this.channelItems = channelItems;
        } else {
            this.channelItems.addAll(channelItems);
        }
    }

    public List<ChannelItem> getChannelItems() {
        // Clearing the cache here means pages requested after the returned list is edited are
        // built anew rather than taken from fragmentMap.
        fragmentMap.clear();
        if (channelItems == null) {
            channelItems = new ArrayList<>();
        }
        return channelItems;
    }

    @Override
    protected Fragment getPage(int position) {
        // A position past the end of the list gets a blank Fragment.
        if(channelItems!=null&&position>=channelItems.size()) {
            return new Fragment();
        }
        ChannelItem channelItem = channelItems.get(position);
        channelItem.setPosition(position);
        // Items that share a key share one cached fragment.
        String fragmentMapKey = channelItem.get_id();
        if (TextUtils.isEmpty(fragmentMapKey)) {
            fragmentMapKey = channelItem.getPageId();
        }
        if (fragmentMap != null && channelItem != null && fragmentMap.containsKey(fragmentMapKey)) {
            return fragmentMap.get(fragmentMapKey);
        }
        // Site-link and outer-URL items open a web page, except a URL containing companyId,
        // productId, sourceId and type=sjzx, whose query values are stored (sourceId in
        // WordKeyTypeManger, the rest in SpManager) before routing to the news-center fragment.
        if ("sitelink".equals(channelItem.getType()) || "outerUrl".equals(channelItem.getType())) {
            String url = channelItem.getOuterUrl();
            if(!TextUtils.isEmpty(url)&&url.contains("companyId")&&url.contains("productId")&&url.contains("type=sjzx")&&url.contains("sourceId")){
                String companyName = "";
                String companyId = "";
                String productId = "";
                String sourceId = "";
                Uri uri = Uri.parse(url);
                companyName = uri.getQueryParameter("companyName");
                companyId = uri.getQueryParameter("companyId");
                productId = uri.getQueryParameter("productId");
                sourceId = uri.getQueryParameter("sourceId");
                WordKeyTypeManger.PAGE_SOUCEID = sourceId;
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID",companyId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID",productId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME",companyName);
                Fragment timesFrag = (Fragment) ARouter.getInstance().build("/newtimes_center/NewTimesHomeFragment")
                        .withBoolean("isFromHome", isFromHome)
                        .navigation();
                fragmentMap.put(fragmentMapKey,timesFrag);
                return timesFrag;
            }

            boolean disableSwipe = false;
            // Swipe is disabled only for the channel whose name equals this fixed literal.
            if ("时政".equals(channelItem.getName()))  {
                disableSwipe = true;
            }
            WebViewFragment fragment = WebViewFragment.newInstance(channelItem.getOuterUrl(), "", disableSwipe);
            fragment.setThisForHomeMenuIndex(WebViewFragmentForMenuIndex);
            fragmentMap.put(fragmentMapKey, fragment);
            return fragment;
        }else if("circle".equals(channelItem.getType())){
            // Circle pages are not cached, so every getPage call for them builds a new fragment.
            Bundle bundle = new Bundle();
            bundle.putString("CIRCLE_ID", channelItem.getCircleId());
            return (Fragment) ARouter.getInstance().build("/seedingmaster/CircleDynamicsFragment").with(bundle).navigation();
        }else {
            // Other types are chosen by name: one fixed name routes to the focus fragment, another
            // to YunnanFragment, and any other name to a CommonListFragment that is given its
            // position.
            if("关注".equals(channelItem.getName())){
                Fragment focusFragment = (Fragment) ARouter.getInstance().build("/medianum/FocusFragment").navigation();
                fragmentMap.put(fragmentMapKey, focusFragment);
                return focusFragment;
            }else if(channelItem.getName().equals("联播")){
                YunnanFragment fragment = YunnanFragment.newInstance(channelItem, isFromHome);
                fragmentMap.put(fragmentMapKey, fragment);
                return fragment;
            }else{
                CommonListFragment fragment = CommonListFragment.newInstance(channelItems.get(position), position, isFromHome);
                fragmentMap.put(fragmentMapKey, fragment);
                return fragment;
            }
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (channelItems == null || channelItems.get(position) == null) {
            return "";
        }
        ChannelItem channelItem = channelItems.get(position);
        // Items with showType 1 return their icon URL in place of the name.
        if (channelItem.getShowType() == 1) {
            return channelItem.getIconUrl();
        }
        return channelItem.getName();
    }

    @Override
    public int getCount() {
        return channelItems == null ? 0 : channelItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Shows the fragment again, since destroyItem may have only hidden it.
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are removed the normal way only after setDestroy(true).
        if (destroy) {
            super.destroyItem(container, position, object);
        } else {
            // Keep the page alive and only hide it
            Fragment fragment = (Fragment) object;
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }

    }

     @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged request every page again; cached fragments come
        // back from fragmentMap unless getChannelItems cleared it.
        return POSITION_NONE;
    }

}
