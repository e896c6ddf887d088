/*
 * Shows a topic's sub-topics as pager tabs, with a fixed "all" tab for the topic itself followed
 * by the sub-topics the server returns. onPageInit reads the arguments, seeds the list with that
 * first tab and starts requestTab. requestTab appends the server's sub-topics, hands the company
 * id, list, type and course texts to TopicTabAdapter, and refreshes it. The selected page index is
 * mirrored into RippleApi's shared tab position.
 */
package com.evterio.news.page.topic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.news.model.SubSpecialBean;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailTabFragment extends BaseTabFragment {

    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_TYPE = "TOPIC_TYPE";

    private TopicTabAdapter mAdapter;
    private List<SubSpecialBean> specialBeanList;
    private String topicId;
    /**
     * Chooses the page fragment type in TopicTabAdapter; it stays null when the one-argument
     * newInstance is used.
     */
    private String specialType;
    private String companyId;

    public static TopicDetailTabFragment newInstance(String topicId) {
        TopicDetailTabFragment fragment = new TopicDetailTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TopicDetailTabFragment newInstance(String topicId, String topicType) {
        TopicDetailTabFragment fragment = new TopicDetailTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_TYPE, topicType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();

        topicId = getArguments().getString(TOPIC_ID);
        specialType = getArguments().getString(TOPIC_TYPE);
        // Starts the shared tab position at 0 to match the page shown first.
        RippleApi.getInstance().setTabPosition(0);
        // Must run before requestTab, because requestTab appends to the list this creates.
        addTotalTab();
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                RippleApi.getInstance().setTabPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // When the state view is tapped to reload, it is hidden and the tab query runs again.
        stateFrameLayout.setClickLoad(() -> {
            stateFrameLayout.hideStateView();
            requestTab();
        });
    }

    private void addTotalTab() {
        // The adapter later receives this same list object, so changes to it are changes to the
        // adapter's data.
        specialBeanList = new ArrayList<>();
        SubSpecialBean totalBean = new SubSpecialBean();
        totalBean.setSubName("全部");
        // The "all" tab uses the topic's own id and the total flag, so its page lists the whole
        // topic.
        totalBean.setSubId(topicId);
        totalBean.setTotal(true);
        specialBeanList.add(totalBean);
    }

    private void requestTab() {
        TopicDetailsApi topicDetailsApi = new TopicDetailsApi(topicId);
        topicDetailsApi.queryTopicContent(true,topicInfoModel -> {
            stateFrameLayout.hideStateView();
            if (topicInfoModel != null) {
                companyId = topicInfoModel.getCompanyId();
                if (topicInfoModel.getSubSpecial() != null) {
                    specialBeanList.addAll(topicInfoModel.getSubSpecial());
                }
            }

            // The indicator is hidden when only the "all" tab exists, for example when the model
            // is null or has no sub-topics.
            if (specialBeanList.size() == 1) {
                indecatorLayoutMain.setVisibility(View.GONE);
            } else {
                indecatorLayoutMain.setVisibility(View.VISIBLE);
            }

            mAdapter.setCompanyId(companyId);
            mAdapter.setSpecialBeanList(specialBeanList);

            // Course texts are passed only for the "course" type and a non-null model.
            if(!TextUtils.isEmpty(specialType) && "course".equals(specialType)){
                if(topicInfoModel != null){
                    mAdapter.setCourseDescription(topicInfoModel.getCourseDescription());
                    mAdapter.setIntroductionName(topicInfoModel.getIntroductionName());
                    mAdapter.setListName(topicInfoModel.getListName());
                }
            }

            mAdapter.setSpecialType(specialType);
            mAdapter.notifyDataSetChanged();
            // Returns to the first tab after every refresh.
            pager.setCurrentItem(0);
        });
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Kept in mAdapter so requestTab can push data into the same adapter the pager uses.
        mAdapter = new TopicTabAdapter(getChildFragmentManager());
        return mAdapter;
    }

    @Override
    public void handleTabLocation() {
        indecatorLayoutMain.setVisibility(View.GONE);
        indecatorLayoutMain.setBackgroundColor(Color.parseColor("#ececec"));
    }
}
