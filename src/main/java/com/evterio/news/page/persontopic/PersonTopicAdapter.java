/*
 * Supplies the two pages of a person topic pager: index 0 builds a TopicListFragment for the
 * stored topic and company ids, and any other index builds a PersonTopicIntroFragment from the
 * stored intro text. setData has to run before pages are built, because getPage reads those
 * fields.
 */
package com.evterio.news.page.persontopic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.fragment.BasePagerAdapter;

public class PersonTopicAdapter extends BasePagerAdapter {
    private String[] titles = new String[2];
    private String topicId;
    private String intro;
    private String companyId;

    public PersonTopicAdapter(@NonNull FragmentManager manager) {
        super(manager);
        titles[0] = "最新报道";
        titles[1] = "人物简介";

    }

    @Override
    protected Fragment getPage(int i) {
        // Before the list page is built, the shared RippleApi instance is told that tab 0 is the
        // current one.
        if (i == 0) {
            RippleApi.getInstance().setTabPosition(0);
            return TopicListFragment.newInstance(topicId, companyId, true, true, 0);
        }


        return PersonTopicIntroFragment.newInstance(intro);
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }

    public void setData(String topicId, String intro, String companyId) {
        this.topicId = topicId;
        this.intro = intro;
        this.companyId = companyId;
    }
}
