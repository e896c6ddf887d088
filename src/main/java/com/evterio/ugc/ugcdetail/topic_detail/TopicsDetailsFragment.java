/*
 * Shows a paged RecyclerView of posts, either for one topic or, when the page type is "myugc",
 * from queryMyUgc. init reads the arguments, builds a UgcFragmentApi for the page type and
 * registers two listeners. requestData starts the api calls, and their results return through
 * those listeners to fill mMessageList, which the adapter from getAdapter wraps, and to set a
 * topic header.
 */
package com.evterio.ugc.ugcdetail.topic_detail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.model.UgcTopicsBean;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.ugc.R;
import com.evterio.ugc.list.UgcFragmentApi;
import com.evterio.ugc.list.UgcListAdapter;
import com.evterio.ugc.model.UgcModel;

import java.util.ArrayList;
import java.util.List;

public class TopicsDetailsFragment extends BaseRecyclerViewFragment {
    private List<UgcModel> mMessageList = new ArrayList<>();
    private UgcTopicsBean mTopic = new UgcTopicsBean();
    private UgcListAdapter mAdapter;
    private String pageType = "";
    private UgcFragmentApi ugcFragmentApi;

    /**
     * Uses the same keys as the activity, so init can read them back after recreation.
     */
    public static TopicsDetailsFragment newInstance(UgcTopicsBean topicsBean, String pageType) {
        TopicsDetailsFragment fragment = new TopicsDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TopicsDetailsActivity.TOPICINFO_KEY, topicsBean);
        bundle.putString("PAGE_TYPE", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean init() {
        // With no arguments, mTopic stays an empty bean and pageType stays "", which selects the
        // topic branch of requestData.
        if (getArguments() != null) {
            mTopic = getArguments().getParcelable(TopicsDetailsActivity.TOPICINFO_KEY);
            pageType = getArguments().getString("PAGE_TYPE");
        }
        ugcFragmentApi = new UgcFragmentApi(pageType);
        // The callbacks use mAdapter from getAdapter and the base class's recyclerView, so both
        // must exist before a result arrives.
        ugcFragmentApi.setListener(new UgcFragmentApi.onServiceDataListener() {

            @Override
            public void onSuccess(int page, List<UgcModel> resultModels) {
                if (resultModels != null && resultModels.size() > 0) {
                    // A first page replaces the list: for example, page 1 returning 20 items
                    // clears the old entries, marks the request complete, then appends the 20.
                    if (page == 1) {
                        mMessageList.clear();
                        mAdapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    hasMoreData(resultModels.size(), page);
                    mMessageList.addAll(resultModels);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page shows the empty state. An empty later page, say page 3,
                    // calls hasMoreData(0, 3) and keeps the loaded items.
                    if (page == 1) {
                        mMessageList.clear();
                        mAdapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, page);
                    }
                }
                if (page == 1) recyclerView.scrollToPosition(0);
            }

            @Override
            public void onFailed(int page, String msg) {
                // Only a failed first page shows the network-error state; a failed later page
                // reports a load-more error.
                if (page == 1) {
                    requestNetError();
                } else {
                    loadMoreError();
                }
            }
        });

        ugcFragmentApi.setTopicListener(new UgcFragmentApi.onTopicServiceListener() {
            @Override
            public void setTopicDetailSuccess(UgcTopicsBean topic) {
                if(null != topic) {
                    // State "1" means the topic is offline: an empty state with an offline message
                    // and icon appears instead of a header.
                    if("1".equals(topic.getState())) {
                        requestFollowEmpty();
                        setEmptyContent("该话题已下线~");
                        setEmptyContentImg(R.drawable.topics_loginout_icon);
                    } else {
                        // Otherwise a header is inflated onto the adapter, showing the topic
                        // image, the title prefixed with "#" and the content text.
                        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.ugc_topicsdetail_header_view, null);
                        mAdapter.setHeaderView(headerView);
                        ImageView img = (ImageView) headerView.findViewById(R.id.civ_topics_Img);
                        ImageBinder.bind(img, topic.getImage(), R.drawable.default_img);
                        TextView title = (TextView) headerView.findViewById(R.id.civ_topics_name);
                        title.setText("#" + topic.getTitle());
                        TextView describe = (TextView) headerView.findViewById(R.id.tv_topics_describe);
                        describe.setText(topic.getContent());
                    }
                }

            }
            @Override
            public void setUgcTopicListSuccess(List<UgcTopicsBean> mTopicSortlist) {

            }
        });
        return super.init();
    }

    @Override
    public void requestData(int page) {
        // "myugc" calls queryMyUgc with the page. Any other value, on every page, requests the
        // topic detail (which drives the header callback) and that page of the topic's posts.
        if("myugc".equals(pageType)) {
            ugcFragmentApi.queryMyUgc(page);
        } else {
            ugcFragmentApi.searchTopicDetail(mTopic.getId());
            ugcFragmentApi.initData(page, mTopic.getId());
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The adapter wraps mMessageList itself, so the listener's clear and addAll calls appear
        // after notifyDataSetChanged. Its page type is always "APP爆料", whatever pageType holds.
        mAdapter = new UgcListAdapter(mMessageList);
        mAdapter.setPageType("APP爆料");
        return mAdapter;
    }

}
