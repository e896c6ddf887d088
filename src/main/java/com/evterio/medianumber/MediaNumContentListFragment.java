/*
 * Shows one pull-to-refresh tab of a media account's content, of a type fixed at creation.
 * onCreateView reads the arguments, builds the adapter and a MediaNumberDetailApi, and requests
 * page 1. Refresh asks for page 1 again and load-more asks for pageNo + 1. Results arrive through
 * listListener.onListSuccess, which replaces or appends the adapter's items and closes the
 * matching refresh or load-more state. pageNo advances only after a page succeeds, so a failed
 * load-more is retried with the same number.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体号主页的一个页签：该媒体号发布的文章（LeftTextRightPicView）或视频（ShortVideoView），下拉刷新、上拉加载
 */
public class MediaNumContentListFragment extends Fragment {

    private static final String FANS_ID = "FANS_ID";
    private static final String TYPE = "TYPE";
    /**
     * Page size sent to the server; a page shorter than this marks the end of the list.
     */
    private static final int PAGE_NUM = 10;

    private SmartRefreshLayout refreshLayout;
    private ContentAdapter adapter;
    private MediaNumberDetailApi api;
    private String type;
    /**
     * Last page loaded successfully, counting from 1.
     */
    private int pageNo = 1;

    public static MediaNumContentListFragment newInstance(String fansId, String type) {
        MediaNumContentListFragment fragment = new MediaNumContentListFragment();
        Bundle args = new Bundle();
        args.putString(FANS_ID, fansId);
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_recyclerview_layout, container, false);
        // Arguments exist only when the fragment is made through newInstance; otherwise
        // getArguments() is null here.
        String fansId = getArguments().getString(FANS_ID);
        type = getArguments().getString(TYPE);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ContentAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.smartRefresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                request(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                request(pageNo + 1);
            }
        });
        // fansId is passed as both ids; only queryList is used here, and it sends fansId.
        api = new MediaNumberDetailApi(fansId, fansId);
        api.setDetailDataListener(listListener);
        // Page 1 is requested each time the view is created; nothing is restored from saved state.
        request(1);
        return view;
    }

    private void request(int page) {
        api.queryList(page, PAGE_NUM, type);
    }

    private final MediaNumberDetailApi.DetailDataListener listListener = new MediaNumberDetailApi.DetailDataListener() {
        @Override
        public void onListSuccess(int page, List<DynamicInfo> list) {
            // Null comes only from a network error in queryList; a failing code or missing results
            // arrive as an empty list and take the success path below.
            if (list == null) {
                // 请求失败：结束刷新 / 加载，保留已显示的内容
                if (page == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
                return;
            }
            // Example: after pages 1 and 2 pageNo is 2, so load-more asks for 3, and pageNo
            // becomes 3 only once page 3 arrives.
            pageNo = page;
            if (page == 1) {
                // Page 1 clears the old rows before adding the new ones, so a refresh does not
                // duplicate items.
                adapter.items.clear();
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore(true);
            }
            adapter.items.addAll(list);
            adapter.notifyDataSetChanged();
            // With PAGE_NUM 10, a page of 7 stops load-more, while a page of exactly 10 keeps it
            // on. The following empty page then stops it. A full page 1 after a refresh turns
            // load-more back on.
            refreshLayout.setNoMoreData(list.size() < PAGE_NUM);
        }

        // Only list results are used by this tab; the profile and follow callbacks do nothing.
        @Override
        public void onDetailInfoSuccess(MediaNumberDetailInfo detailInfo, boolean hasCache) {
        }

        @Override
        public void onDetailInfoImgSuccess(MediaNumberDetailInfo mediaNumberDetailInfo) {
        }

        @Override
        public void onDetailInfoFail(boolean hasCache) {
        }

        @Override
        public void focusStatus(boolean changed, boolean isFocused) {
        }

        @Override
        public void focusFail() {
        }

        @Override
        public void cancelFocusFail() {
        }
    };

    private class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Changed only by listListener: page 1 clears it and later pages append to it.
         */
        private final List<DynamicInfo> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // The view kind follows the tab's type, not each item, so every row in one tab is the
            // same kind of view.
            if (MediaNumberDetailApi.TYPE_VIDEO.equals(type)) {
                ShortVideoView videoView = new ShortVideoView(parent.getContext());
                videoView.setPage(pageNo);
                view = videoView;
            } else {
                view = new LeftTextRightPicView(parent.getContext());
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding branches on the view's actual class, matching what onCreateViewHolder built
            // for this tab.
            if (holder.itemView instanceof ShortVideoView) {
                ((ShortVideoView) holder.itemView).setData(items.get(position), position);
            } else {
                ((LeftTextRightPicView) holder.itemView).setData(items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
