/*
 * Shows live-room search results for one query as a two-column grid, loading them page by page
 * from the server. getInstance stores the query in the arguments, and onViewCreated reads it back
 * after binding the grid, its adapter, and the header/footer and paging controls. onPageInit loads
 * page 1, and NextPageControl asks for later pages through requestNextPageData. Retry taps on the
 * empty or error view reload page 1. Video players are released whenever the page is hidden.
 */
package com.evterio.news.page.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.LiveModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.livelist.ItemLiveTableAdapter;
import com.evterio.news.page.livelist.LiveListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLiveResultFragment extends BasePageFragment implements NextPageControl.Listener {

    public static final String ARTICLE_TYPE_KEY = "articleType";
    private ItemLiveTableAdapter adapter;
    private RecyclerView recyclerView;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private StateFrameLayout stateFrameLayout;


    private String articleType;
    private String content;





    /**
     * The query travels in the arguments under "content", which Android keeps across fragment
     * recreation; onViewCreated copies it into the content field.
     */
    public static SearchLiveResultFragment getInstance(String content) {
        SearchLiveResultFragment fragment = new SearchLiveResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_result_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stateFrameLayout = (StateFrameLayout) view.findViewById(R.id.sfl_search_state_view);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_search_result);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing for two columns: odd adapter positions (right column) get 6dp left and
                // 12dp right, even ones the reverse. Both outer edges are therefore 12dp and the
                // gap between columns is 6 + 6 = 12dp. Each item also gets 14dp above and none
                // below.
                if (parent.getChildAdapterPosition(view) % 2 ==1 ){
                    outRect.right =  DPUtils.dp2px( 12);
                    outRect.left = DPUtils.dp2px( 6);
                }else{
                    outRect.right =  DPUtils.dp2px( 6);
                    outRect.left =  DPUtils.dp2px( 12);
                }
                outRect.top = DPUtils.dp2px(14);
                outRect.bottom = 0;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new ItemLiveTableAdapter();
        recyclerView.setAdapter(adapter);

        // The paging control is linked to the header/footer control and calls back into this
        // fragment through requestNextPageData.
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);

        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);


        addListener();

        if (getArguments() != null) {
            content = getArguments().getString("content");

        }
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        doSearch(1);
    }

    @Override
    protected void onPageHide(){
        super.onPageHide();
        // Releases every video player when the page is hidden, so playback does not continue
        // off-screen.
        JZVideoPlayer.releaseAllVideos();
    }





    private void addListener() {
        // Expects the empty view to be a LinearLayout whose first child is also a LinearLayout;
        // tapping that child reruns the first-page search, as does the state view's own reload
        // callback.
        LinearLayout viewGroup = (LinearLayout) stateFrameLayout.findViewById(R.id.empty_view);
        LinearLayout childAt = (LinearLayout) viewGroup.getChildAt(0);
        childAt.setClickable(false);
        childAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch(1);
            }
        });
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                doSearch(1);
            }
        });
    }

    @Override
    public void requestNextPageData(int currentPage) {
        doSearch(currentPage);
    }

    private void doSearch(final int currentPage) {
        if (currentPage == 1) {
            // adapter is assigned in onViewCreated, so a first-page request before that returns
            // without touching any views.
            if (adapter == null) {
                return;
            }
            // A new search shows the loading state and empties the grid before the request goes
            // out.
            stateFrameLayout.showLoadingDataView();
            adapter.getLiveList().clear();
            adapter.notifyDataSetChanged();
        }
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // Asks for 10 items per page, with the query sent as the room name to match.
        map.put("pageNum", String.valueOf(10));
        map.put("roomName", content);

        DefaultHttpManager.getInstance().callForStringData(1, Api.searchLiveRoomByLiveStatus(), map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                stateFrameLayout.hideStateView();
                LiveListResult result = JSON.parseObject(response, LiveListResult.class);
                if (result != null) {
                    // Only code 0 counts as success. A bad code, a null parse result or a network
                    // failure shows the error view only for page 1, so a failed later page leaves
                    // the earlier rows in place.
                    if (result.getCode() == 0) {
                        getDataSuccess(result, currentPage);
                    } else {
                        if (currentPage == 1) {
                            stateFrameLayout.showErrorDataView();
                        }
                    }
                } else {
                    if (currentPage == 1) {
                        stateFrameLayout.showErrorDataView();
                    }
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                if (currentPage == 1) {
                    stateFrameLayout.showErrorDataView();
                }
            }
        });
    }

    private void getDataSuccess(LiveListResult data, int currentPage) {
        // 关闭键盘
        KeyboardUtils.hideSoftKeyboard(SearchLiveResultFragment.this.getActivity());
        LiveModel model = data.getData();
        // A missing data block or results list is treated as no results: page 1 clears the list
        // and shows the no-content view, while a later page reports a count of 0 to the paging
        // control.
        if (model == null || model.getResults() == null) {
            if (currentPage == 1) {
                adapter.getLiveList().clear();
                stateFrameLayout.showEmptyDataView();
                stateFrameLayout.setTvContent(getString(R.string.no_content));
            } else {
                nextPageControl.parsePageData(0, currentPage);
            }
            return;
        }
        List<LiveInfoModel> liveModelList = model.getResults();
        // An empty first page shows the no-content view and hides the paging footer; an empty
        // later page falls through and reports 0 items.
        if (liveModelList.size() == 0 && currentPage == 1) {
            stateFrameLayout.showEmptyDataView();
            nextPageControl.hideLayout();
            stateFrameLayout.setTvContent(getString(R.string.no_content));
            return;
        }
        // Page 1 clears the list again before the new rows are set; parsePageData is given this
        // page's item count and page number.
        if (currentPage == 1) {
            adapter.getLiveList().clear();
            adapter.notifyDataSetChanged();
        }
        nextPageControl.parsePageData(liveModelList.size(), currentPage);
        adapter.setLiveList(liveModelList);
        adapter.notifyDataSetChanged();
    }
}
