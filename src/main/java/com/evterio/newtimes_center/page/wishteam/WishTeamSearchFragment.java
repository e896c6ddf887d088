/*
 * Shows a paged, searchable list of wish teams. initViews builds the RecyclerView, adapter and
 * search box, requestData sends the current keyword and page to WishTeamPresenterImpl, and the
 * presenter answers through queryDataListSuccess or showError. The list wishTeamInfos is shared
 * with the adapter, so it is changed in place and followed by notifyDataSetChanged. A new search
 * resets pageNo to 1, which makes the next successful answer replace the list instead of appending
 * to it.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamContract;
import com.evterio.newtimes_center.page.wishteam.presenter.WishTeamPresenterImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WishTeamSearchFragment extends BaseFragment<WishTeamPresenterImpl> implements WishTeamContract.WishTeamView {

    public static WishTeamSearchFragment newInstance() {
        return new WishTeamSearchFragment();
    }

    private WishTeamAdapter mAdapter;
    private EditText etSearch;
    /**
     * Keyword sent as keyValue; it stays empty until the user submits a search with Enter.
     */
    private String search = "";
    /**
     * Backing list handed to WishTeamAdapter; assigning a new list here instead of clearing this
     * one would detach it from the adapter.
     */
    private List<WishTeamInfo> wishTeamInfos;

    @Override
    protected WishTeamPresenterImpl createPresenter() {
        return new WishTeamPresenterImpl();
    }

    @Override
    public void requestData() {
        // Asks for 10 items of page pageNo, filtering the name field by the current keyword;
        // queryDataListSuccess uses the same 10 to detect the last page.
        JSONObject params = new JSONObject();
        params.put("pageNum", 10);
        params.put("currentPage", pageNo);
        params.put("keyWord", "name");
        params.put("keyValue", search);
        mPresenter.queryActivitysList(params.toString());
    }

    @Override
    protected void initViews(View view) {
        etSearch = (EditText) view.findViewById(R.id.et_search_wish);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an 8dp gap below every item.
                outRect.bottom = DPUtils.dp2px(8);
            }
        });
        wishTeamInfos = new ArrayList<>();
        mAdapter = new WishTeamAdapter(R.layout.item_wish_team, wishTeamInfos);
        mRecyclerView.setAdapter(mAdapter);
        etSearch.setVisibility(View.VISIBLE);
        setLisenter();
    }

    private void setLisenter() {
        mAdapter.setCallBack(new WishTeamAdapter.CallBack() {
            @Override
            public void clickItem(WishTeamInfo sortInfo) {
                WishTeamDetailsActivity.launch(getActivity(), sortInfo.getTeamId());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Enter key events are handled; the down event is consumed without searching
                // so each press sends one request, on the up event. Calls that carry no KeyEvent
                // return false and are left to the default handling.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    search = etSearch.getText().toString();
                    // Restarting at page 1 makes the answer replace the current list.
                    pageNo = 1;
                    requestData();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_news_times_center_wish_search;
    }

    @Override
    public void queryDataListSuccess(List<WishTeamInfo> result, int pageNum, int total) {
        if (result != null && result.size() > 0) {
            // A full page of 10 means more may follow; e.g. 7 results mark the last page, while 10
            // results allow loading the next one.
            if (result.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // On page 1 the list is scrolled to the top and the old rows are cleared before the
            // new rows are added.
            if (pageNo == 1) {
                mRecyclerView.scrollToPosition(0);
                wishTeamInfos.clear();
            }
            wishTeamInfos.addAll(result);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the list and shows the empty view; an empty later page
            // just finishes loading and keeps the existing rows.
            if (pageNo == 1) {
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // A failed first page shows the error view in place of the list, while a failed later page
        // keeps the rows and only reports the network error as a toast.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void showToast(String msg) {
    }

}
