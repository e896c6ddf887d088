/*
 * Hosts the person-topic tabs. It reads the topic id, description and company id from its
 * arguments and passes them to a PersonTopicAdapter, where the description becomes the intro page
 * text. It also overrides the tab layout so the tab strip sits in the centre.
 */
package com.evterio.news.page.persontopic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

public class PersonTopicHomeFragment extends BaseTabFragment {
    private PersonTopicAdapter mAdapter;
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_DES = "TOPIC_USER_DES";
    private static final String TOPIC_COMPANYID = "TOPIC_COMPANYID";

    public static PersonTopicHomeFragment newInstance(String topicId,String userDes,String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_USER_DES, userDes);
        bundle.putString(TOPIC_COMPANYID, companyId);
        PersonTopicHomeFragment fragment = new PersonTopicHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Arguments come from newInstance. setData runs right after construction, so the adapter
        // has its ids before any page is built.
        String topicId = getArguments().getString(TOPIC_ID);
        String intro = getArguments().getString(TOPIC_USER_DES);
        String companyId = getArguments().getString(TOPIC_COMPANYID);
        mAdapter = new PersonTopicAdapter(getChildFragmentManager());
        mAdapter.setData(topicId,intro,companyId);
        return mAdapter;
    }

    @Override
    public int getBottomLine() {
        return 0;
    }

    @Override
    protected void handleTabLocation() {
        // The indicator is only as wide as its tabs and fills the height, centred horizontally
        // within its FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
        tab.setTabGravityCenter(true);
    }

}
