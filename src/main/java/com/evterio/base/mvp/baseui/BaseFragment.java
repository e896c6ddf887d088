package com.evterio.base.mvp.baseui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.base.R;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.mvp.proxy.ActivityProxy;
import com.evterio.base.mvp.proxy.ActivityProxyImpl;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Base of the MVP pages, most of them paged lists.
 * <p>
 * onCreateView inflates getLayoutId(), creates and attaches the presenter and the
 * {@link com.evterio.base.mvp.inject.InjectPresenter} presenters, and calls initViews, where the
 * page sets mRecyclerView and mSmartRefreshLayout. Unless isAutoAdd() is false, notDataView (an
 * EmptyDataView) and errorView (an ErrorNoNetworkView) are made here; tapping either reloads
 * page 1. A pull on mSmartRefreshLayout reloads page 1, a push loads pageNo + 1 while isNextPage
 * is true. The list shows a skeleton (showShimmerAdapter) as its empty view until the page sets
 * another (notDataView, errorView, a loading view) or data arrives.
 * <p>
 * After each answer the page calls showFinish(success): page 1 ends the refresh, later pages end
 * the load-more, and a failed later page steps pageNo back so the next push asks for it again.
 */
public abstract class BaseFragment<P extends BasePresenter> extends BasePageFragment implements BaseView {

    protected P mPresenter;
    protected ActivityProxy mActivityProxy;

    protected View rootView;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;
    /** Shown when the first page comes back empty. */
    protected View notDataView;
    /** Shown when the first page fails. */
    protected View errorView;

    protected int pageNo = 1;
    protected boolean isNextPage = false;
    protected boolean isRefreshing = false;

    /** A load-more failed (showError); the next push asks for the same page again. */
    private boolean retryPage = false;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        mActivityProxy = new ActivityProxyImpl<>(this);
        mActivityProxy.bindPresenter();
        if (isAutoAdd()) {
            createStateViews();
        }
        initViews(rootView);
        initRefreshLayout();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isAutoAdd()) {
            // Pages with their own empty view (isAutoAdd false) show no skeleton.
            showShimmerAdapter(R.layout.shimmer_base_item_layout);
        }
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivityProxy != null) {
            mActivityProxy.unbindPresenter();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * False for pages whose layout holds their own notDataView (looked up in initViews).
     */
    public boolean isAutoAdd() {
        return true;
    }

    private void createStateViews() {
        View.OnClickListener reload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                isRefreshing = true;
                requestData();
            }
        };
        EmptyDataView emptyView = new EmptyDataView(getActivity());
        emptyView.setOnClickListener(reload);
        notDataView = emptyView;
        final ErrorNoNetworkView noNetworkView = new ErrorNoNetworkView(getActivity());
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetworkView.setPressed();
                pageNo = 1;
                isRefreshing = true;
                requestData();
            }
        });
        errorView = noNetworkView;
    }

    private void initRefreshLayout() {
        if (mSmartRefreshLayout == null) {
            return;
        }
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                retryPage = false;
                isRefreshing = true;
                mSmartRefreshLayout.setNoMoreData(false);
                requestData();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!isNextPage) {
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.setNoMoreData(true);
                    return;
                }
                if (!retryPage) {
                    pageNo++;
                }
                retryPage = false;
                requestData();
            }
        });
    }

    /**
     * Loads page pageNo; pages override it.
     */
    public void requestData() {
    }

    /**
     * Ends the running refresh (page 1) or load-more (later pages); a failed later page steps
     * pageNo back.
     */
    public void showFinish(boolean isSuccess) {
        isRefreshing = false;
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(isSuccess);
        } else {
            if (!isSuccess) {
                pageNo--;
                retryPage = false;
            }
            mSmartRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    /**
     * Ends a running pull-to-refresh.
     */
    public void finishRefresh() {
        isRefreshing = false;
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Text of the empty view, e.g. showEmptyContent(R.string.no_message).
     */
    protected void showEmptyContent(int stringResId) {
        if (notDataView instanceof EmptyDataView) {
            EmptyDataView emptyView = (EmptyDataView) notDataView;
            emptyView.setTvContent(getString(stringResId));
            emptyView.showTvContent();
        }
    }

    /**
     * Shows a skeleton of the given item layout as the list's empty view until data arrives.
     */
    protected void showShimmerAdapter(int respId) {
        if (mRecyclerView == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        ShimmerView shimmerView = new ShimmerView(getActivity());
        shimmerView.setLayout(respId);
        shimmerView.showShimmer();
        ((BaseQuickAdapter) mRecyclerView.getAdapter()).setEmptyView(shimmerView);
    }

    @Override
    public void showLoading() {
        if (mSmartRefreshLayout != null && !isRefreshing) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void dismissLoading() {
        finishRefresh();
    }

    /**
     * Ends the refresh or load-more as failed. pageNo stays, so the page can tell a failed first
     * page (pageNo == 1) from a failed later one; the next push retries that page.
     */
    @Override
    public void showError(String msg) {
        isRefreshing = false;
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(false);
        } else {
            retryPage = true;
            mSmartRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * The page's presenter, or null for a page without one.
     */
    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void initData();
}
