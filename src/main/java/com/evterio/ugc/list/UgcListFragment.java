/*
 * Shows one page type of user posts as a paged RecyclerView list, with an optional header of topic
 * chips above it. The page type comes from the fragment arguments and picks the source: "myugc"
 * calls queryMyUgc, and every other type calls initData plus, on page 1, a topic request. Results
 * arrive through two UgcFragmentApi listeners that change mMessageList, the list the adapter was
 * built over, and then notify the adapter. The callbacks, requestData and onResume all use
 * mAdapter, so they depend on getAdapter having run first. The fragment is registered on EventBus
 * from init until onDestroy, where refresh, like-animation and location-change events trigger
 * reloads or effects.
 */
package com.evterio.ugc.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.model.UgcTopicsBean;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.ui.view.FlowLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.ugcdetail.topic_detail.TopicsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UgcListFragment extends BaseRecyclerViewFragment {

    /**
     * Bundle key written by newInstance and read back in init to get the page type.
     */
    public static final String PAGE_TYPE = "PAGE_TYPE";
    private UgcListAdapter mAdapter;
    /**
     * Backing list handed to the adapter constructor in getAdapter, so every change here must be
     * followed by a notify call on mAdapter.
     */
    private List<UgcModel> mMessageList = new ArrayList<>();
    private String pageType;
    private UgcFragmentApi ugcFragmentApi;
    /**
     * True only while locationChange runs its synchronous requestData(1) call, which makes
     * requestData empty the list before reloading.
     */
    private boolean changeLocation = false;
    /**
     * The last topic list received; setHeaderTopics builds the chips from it, and the chip click
     * handlers look topics up in it.
     */
    private List<UgcTopicsBean> topicsList = new ArrayList<>();
    private ScrollingListener listener;

    /**
     * Builds the fragment with the page type stored in its arguments; init needs these arguments,
     * because getArguments() returns null on a fragment that never had any set.
     */
    public static UgcListFragment newInstance(String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_TYPE, pageType);
        UgcListFragment fragment = new UgcListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean init() {
        super.init();
        // Paired with the unregister in onDestroy; the @Subscribe methods below receive events
        // only between these two calls.
        EventBus.getDefault().register(this);
        pageType = getArguments().getString(PAGE_TYPE);
        ugcFragmentApi = new UgcFragmentApi(pageType);
        ugcFragmentApi.setListener(new UgcFragmentApi.onServiceDataListener() {
            @Override
            public void onSuccess(int page, List<UgcModel> beans) {
                // For a non-empty page 1, the old items are cleared and shown as gone and
                // requestComplete runs before the new items are appended. Later pages only append.
                // hasMoreData always gets the size of the batch before it is added.
                if (beans != null && beans.size() > 0) {
                    if (page == 1) {
                        mMessageList.clear();
                        mAdapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    hasMoreData(beans.size(), page);
                    mMessageList.addAll(beans);
                    mAdapter.notifyDataSetChanged();

                } else {
                    // An empty page 1 also removes the topic header and shows the empty state. An
                    // empty later page reports a batch of 0 to hasMoreData instead.
                    if (page == 1) {
                        mMessageList.clear();
                        mAdapter.removeAllHeaderView();
                        mAdapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, page);
                    }
                }
                // Page 1 scrolls to the top on both paths, whether results came back or not.
                if (page == 1) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onFailed(int page, String msg) {
                // A failure on page 1 shows the full-page network error. A failure on a later page
                // only reports a load-more error and keeps the items already shown.
                if (page == 1) {
                    requestNetError();
                } else {
                    loadMoreError();
                }
            }
        });

        ugcFragmentApi.setTopicListener(new UgcFragmentApi.onTopicServiceListener() {
            @Override
            public void setUgcTopicListSuccess(List<UgcTopicsBean> topicsBeans) {
                // A null topic list clears the stored topics and drops the header view.
                if (topicsBeans != null) {
                    setUgcTopicsData(topicsBeans);
                } else {
                    topicsList.clear();
                    mAdapter.removeAllHeaderView();
                }

            }

            @Override
            public void setTopicDetailSuccess(UgcTopicsBean topicsBean) {
            }
        });

        return false;
    }

    /**
     * Replaces the stored topics, rebuilds the header from them and scrolls to position 0 so the
     * new header is in view.
     */
    private void setUgcTopicsData(List<UgcTopicsBean> topicsBeans) {
        topicsList.clear();
        topicsList.addAll(topicsBeans);
        setHeaderTopics(topicsList);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Each call inflates a new header, installs it with setHeaderView and adds one chip per topic.
     * Here dataList is always the topicsList object passed in by setUgcTopicsData, so a click
     * reads that list as it stands at click time.
     */
    private void setHeaderTopics(List<UgcTopicsBean> dataList) {

        if (topicsList != null && topicsList.size() > 0) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ugc_topics_header_view, null);
            mAdapter.setHeaderView(headerView);
            FlowLayout flowLayout = (FlowLayout) headerView.findViewById(R.id.flowLayout);
            flowLayout.removeAllViews();
            for (int i = 0; i < topicsList.size(); i++) {
                View view1 = LayoutInflater.from(getContext()).inflate(R.layout.topics_flow_item_layout, null);
                TextView tagName = (TextView) view1.findViewById(R.id.tv_label_name);
                tagName.setText(topicsList.get(i).getTitle());
                // The chip keeps its index as its tag so the click handler can find its topic; for
                // example, the third chip has tag 2 and opens dataList.get(2).
                view1.setTag(i);
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        if (dataList == null) {
                            return;
                        }

                        UgcTopicsBean topicsBean = dataList.get(position);
                        TopicsDetailsActivity.newInstance(getContext(),  topicsBean, pageType);
                    }
                });
                flowLayout.addView(view1);
            }

        }
    }



    @Override
    public void requestData(int page) {
        // Clearing here empties the list at once, before the request for the new location returns.
        if (changeLocation) {
            mMessageList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // The "myugc" page skips the topic request, so it never gets a topic header. The topics
        // come with page 1 only, as their header brings the list back to the top.
        if ("myugc".equals(pageType)) {
            ugcFragmentApi.queryMyUgc(page);
        } else {
            ugcFragmentApi.initData(page);
            if (page == 1) {
                ugcFragmentApi.getUgcTopicsData();
            }
        }
    }

    /**
     * Null events are ignored, and only a refresh value of 0 reloads from page 1; any other value
     * does nothing.
     */
    @Subscribe
    public void onRefresh(RefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.refresh == 0) {
            requestData(1);
        }

    }


    /**
     * Every item offset is zero, since dp2px(0) is used for the bottom, so the decoration adds no
     * spacing.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DPUtils.dp2px(0);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;

            }
        };
    }

    /**
     * Creates mAdapter over mMessageList and attaches a scroll listener to the base class's
     * recyclerView, so recyclerView must already exist when this runs.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        mAdapter = new UgcListAdapter(mMessageList);
        mAdapter.setPageType(pageType);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_IDLE reports onIdle; dragging and settling both fall to default and
                // report onScrolling. Events are dropped while no listener is set.
                switch (newState) {

                    case RecyclerView.SCROLL_STATE_IDLE:

                        if (listener != null)
                            listener.onIdle();
                        break;

                    default:

                        if (listener != null)
                            listener.onScrolling();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return mAdapter;
    }

    public void setListener(ScrollingListener listener) {
        this.listener = listener;
    }

    public interface ScrollingListener {
        void onScrolling();

        void onIdle();
    }

    /**
     * Copies counts from the shared ViewCountApi singleton into one list item, but only when it
     * holds page 100 and a position inside the list. For example, with 10 items a position of 10
     * or -1 is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean refreshItem = ViewCountApi.getInstance().isRefreshItem();
        if (ViewCountApi.getInstance().getPage() == 100 && ViewCountApi.getInstance().getItemPosition() > -1
                && ViewCountApi.getInstance().getItemPosition() < mMessageList.size()) {
            int itemPosition = ViewCountApi.getInstance().getItemPosition();
            UgcModel model = mMessageList.get(itemPosition);
            // The like count is set only when isRefreshItem is true, and it takes the value of
            // getViewCount. The comment count is set only when isComment is true and the stored
            // count is 0 or more.
            if (refreshItem) {
                model.setLikeNum(ViewCountApi.getInstance().getViewCount());
            }
            if (ViewCountApi.getInstance().isComment() && ViewCountApi.getInstance().getCommentNum() > -1) {
                model.setCommentNum(ViewCountApi.getInstance().getCommentNum());
            }
            mMessageList.set(itemPosition, model);
            mAdapter.notifyDataSetChanged();

            // reset runs only inside the branch, so state that fails the checks above stays in
            // ViewCountApi.
            ViewCountApi.getInstance().reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    /**
     * Receives every String posted on EventBus and acts only on the exact text "UgcListFragment".
     * It shows the shimmer placeholder, then reloads page 1 with changeLocation set, which makes
     * requestData clear the old items first.
     */
    @Subscribe
    public void locationChange(String intent) {
        if ("UgcListFragment".equals(intent)) {
            showShimmerAdapter(-1);
            changeLocation = true;
            requestData(1);
            changeLocation = false;
        }
    }

    /**
     * The requested count is ignored, so the -1 passed by locationChange has no effect; the ugc
     * shimmer layout is always used.
     */
    @Override
    protected void showShimmerAdapter(int itemCount) {
        super.showShimmerAdapter(R.layout.shimmer_ugc_item_dynamics);
    }

    @Override
    public boolean isNeedItemDecoration() {
        return true;
    }
}
