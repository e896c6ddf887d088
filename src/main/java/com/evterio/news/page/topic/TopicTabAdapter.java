/*
 * Pager adapter that creates one list fragment per sub-topic tab and caches it by sub-topic id.
 * getPage picks the fragment class from specialType. instantiateItem and destroyItem show and hide
 * those cached fragments instead of removing them. Callers set the company id, list, type and
 * course texts, then call notifyDataSetChanged. getItemPosition then makes the pager rebuild every
 * page.
 */
package com.evterio.news.page.topic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.SubSpecialBean;
import com.evterio.news.page.persontopic.TopicListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicTabAdapter extends BasePagerAdapter {

    private FragmentManager fm;
    /**
     * Cache keyed by sub-topic id; two tabs with the same id share one fragment.
     */
    private Map<String, Fragment> fragmentMap;
    private List<SubSpecialBean> specialBeanList;
    private String companyId;

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public void setIntroductionName(String introductionName) {
        this.introductionName = introductionName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    private String courseDescription;
    private String introductionName;
    private String listName;
    private String specialType;

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setSpecialBeanList(List<SubSpecialBean> specialBeanList) {
        this.specialBeanList = specialBeanList;
    }

    public TopicTabAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragmentMap = new HashMap<>();
        // Starts empty so getCount is 0 until a list is set.
        specialBeanList = new ArrayList<>();
    }

    @Override
    protected Fragment getPage(int position) {
        // A position past the list end gets a blank Fragment, which is not cached.
        if (position >= specialBeanList.size()) {
            return new Fragment();
        }
        SubSpecialBean bean = specialBeanList.get(position);
        String specialId = bean.getSubId();
        if (fragmentMap != null && fragmentMap.containsKey(specialId)) {
            // A cached fragment keeps the company id and course texts it was built with; later
            // setter calls do not change it.
            return fragmentMap.get(specialId);
        }

        BaseRecyclerViewFragment newFragment = null;
        // An empty type and "common" both build a TopicListFragment; "course" builds the course
        // variant with its extra texts.
        if(TextUtils.isEmpty(specialType)){
            newFragment = TopicListFragment.newInstance(bean.getSubId(), companyId, bean.isTotal(),true,position);
        }else {
            if ("course".equals(specialType)) {
                newFragment = CourseTopicListFragment.newInstance(bean.getSubId(), companyId, bean.isTotal(), true, position,introductionName,listName,courseDescription);
            } else if ("common".equals(specialType)) {
                newFragment = TopicListFragment.newInstance(bean.getSubId(), companyId, bean.isTotal(), true, position);
            }
        }
        fragmentMap.put(specialId, newFragment);
        return newFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return specialBeanList == null ? "" : specialBeanList.get(position).getSubName();
    }

    @Override
    public int getCount() {
        return specialBeanList == null ? 0 : specialBeanList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment mFragment = (Fragment) super.instantiateItem(container, position);
        // Re-shows a fragment that destroyItem hid earlier.
        fm.beginTransaction().show(mFragment).commitAllowingStateLoss();
        return mFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips the base implementation and only hides the page, so the fragment stays added and
        // keeps its state; getPage returns it from the cache.
        Fragment mFragment = getPage(position);
        fm.beginTransaction().hide(mFragment).commitAllowingStateLoss();
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so after notifyDataSetChanged the pager
        // rebuilds each page, with getPage serving cached fragments.
        return POSITION_NONE;
    }
}
