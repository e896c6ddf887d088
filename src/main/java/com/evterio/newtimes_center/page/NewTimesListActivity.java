/*
 * Base screen for the center's paged lists. Pull-to-refresh sets pageNo to 1 and load-more
 * increments it, and both then call requestData. The subclass passes the raw response to
 * showAnswer, which routes it to showPage or showFailed. Those methods update the shared items
 * list and close both spinners. pageNo is the only paging state.
 */
package com.evterio.newtimes_center.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.PageResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新时代中心的分页列表页：标题栏、下拉刷新/上拉加载、第1页替换列表而之后的页追加，不满一页即没有更多，
 * 空列表显示提示。子类给出布局、标题、每页条数、适配器和请求（请求结果交给 showPage/showFailed）。
 */
public abstract class NewTimesListActivity<T> extends BaseActivity {

    /**
     * The same list instance goes to createAdapter, so showPage edits it in place and only needs
     * notifyDataSetChanged. The field is final so the adapter's reference never goes stale.
     */
    protected final List<T> items = new ArrayList<>();
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected SmartRefreshLayout smartRefresh;
    /**
     * Holds the page being requested. In this class it changes only in the two refresh listeners
     * and in the rollback in showFailed.
     */
    protected int pageNo = 1;

    protected abstract int getLayoutId();

    protected abstract String getListTitle();

    protected abstract int getPageSize();

    protected abstract String getEmptyText();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter(List<T> items);

    /** Asks the server for page pageNo. */
    protected abstract void requestData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText(getListTitle());
        toolbar.setNavigationIcon(R.mipmap.icons_dark_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This must run before any response arrives, because showPage and the empty-view logic
        // dereference mAdapter.
        mAdapter = createAdapter(items);
        recyclerView.setAdapter(mAdapter);
        smartRefresh = findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                requestData();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The increment happens before the request so that requestData reads the next
                // page. showFailed undoes it if that page fails.
                pageNo++;
                requestData();
            }
        });
    }

    /** The server's answer for page: its rows shown, or its message when it refused. */
    protected void showAnswer(int page, String response, TypeReference<PageResult<T>> type) {
        PageResult<T> result = JSON.parseObject(response, type);
        // Three results count as failure: a null parse, a non-zero code, or missing data. Only the
        // null-parse case uses the generic network-error string; the others show the server's
        // message.
        if (result == null || result.getCode() != 0 || result.getData() == null) {
            showFailed(page, result == null ? getString(R.string.toast_net_error) : result.getMessage());
            return;
        }
        showPage(page, result.getData().getResults());
    }

    /**
     * 第1页替换列表，之后的页追加；不满一页即没有更多
     */
    protected void showPage(int page, List<T> list) {
        if (page == 1) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        // The empty view appears only when the combined list is empty, for example after an empty
        // first page. An empty later page leaves the earlier rows in place.
        if (items.isEmpty()) {
            EmptyDataView emptyView = new EmptyDataView(this);
            emptyView.setTvContent(getEmptyText());
            emptyView.showTvContent();
            mAdapter.setEmptyView(emptyView);
        }
        smartRefresh.finishRefresh(true);
        smartRefresh.finishLoadMore(true);
        // A short page ends paging. With a page size of 10, a page of 7 rows or a null list
        // disables load-more. Exactly 10 rows keeps it enabled, so a full final page costs one
        // more request.
        smartRefresh.setNoMoreData(list == null || list.size() < getPageSize());
    }

    protected void showFailed(int page, String msg) {
        // Only load-more failures roll back. If page 3 fails, pageNo returns to 2, so the next
        // pull-up asks for page 3 again. A failed refresh stays at page 1.
        if (page > 1) {
            pageNo--;
        }
        smartRefresh.finishRefresh(false);
        smartRefresh.finishLoadMore(false);
        ToastUtils.show(msg);
    }
}
