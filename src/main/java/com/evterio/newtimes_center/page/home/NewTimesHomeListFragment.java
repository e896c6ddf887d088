/*
 * Fragment showing the center's activity list. The paging state (pageNo, isNextPage) and the
 * refresh layout come from BaseFragment. initData calls requestData, which parses the response as
 * PageResult<ActionInfo> and passes the rows to showActionList; transport errors go to showError.
 * Both callbacks return early once the fragment is no longer added, so late responses never touch
 * a detached view.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.router.Router;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.evterio.newtimes_center.page.model.PageResult;
import com.evterio.newtimes_center.page.recruit.adapter.RecruitPersonsAdapter;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中心的活动招募列表（每页10条），点击打开活动页
 */
public class NewTimesHomeListFragment extends BaseFragment {

    /**
     * Sent as the pageNum parameter. It is also the threshold for deciding whether another page
     * exists.
     */
    private static final int PAGE_SIZE = 10;

    private RecruitPersonsAdapter mAdapter;
    private List<ActionInfo> actionInfoList;

    public static NewTimesHomeListFragment newInstance() {
        return new NewTimesHomeListFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        // With auto load-more off, the next page loads only on an explicit pull-up, not on
        // scrolling to the bottom.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        actionInfoList = new ArrayList<>();
        mAdapter = new RecruitPersonsAdapter(R.layout.item_recruit_persons, actionInfoList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes actionInfoList directly because the adapter was
                // built on this same list.
                ActionInfo info = actionInfoList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString(Router.WEB_URL, Api.getActivityH5Url(info.getId()));
                bundle.putString(Router.WEB_TITLE, info.getName());
                Router.launchActionWebvewActivity(getActivity(), bundle);
            }
        });
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        Map<String, String> params = new HashMap<>();
        // The page size goes under the key pageNum and the page index under currentPage.
        params.put("pageNum", String.valueOf(PAGE_SIZE));
        params.put("currentPage", String.valueOf(pageNo));
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryActivityList(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                PageResult<ActionInfo> result = JSON.parseObject(response, new TypeReference<PageResult<ActionInfo>>() {
                });
                // A parse failure, missing data and null results all collapse to null, which
                // showActionList treats as an empty page.
                List<ActionInfo> list = result == null || result.getData() == null ? null : result.getData().getResults();
                showActionList(list);
            }

            @Override
            public void onResponseError(Throwable t) {
                if (isAdded()) {
                    showError(getString(R.string.toast_net_error));
                }
            }
        });
    }

    /**
     * 第1页替换列表，之后的页追加；不满一页即没有下一页
     */
    private void showActionList(List<ActionInfo> list) {
        if (list != null && list.size() > 0) {
            // With 10 rows per page, a page of 10 leaves isNextPage true and a page of 7 sets it
            // false.
            isNextPage = list.size() >= PAGE_SIZE;
            if (pageNo == 1) {
                actionInfoList.clear();
            }
            actionInfoList.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty later page only stops paging and keeps the rows already shown. Only page 1
            // clears the list and shows the no-message empty view.
            isNextPage = false;
            if (pageNo == 1) {
                actionInfoList.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
                showEmptyContent(R.string.no_message);
            }
            showFinish(true);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // A first-page failure replaces the list area with the error view. On later pages the rows
        // already loaded stay, and the message is shown as a toast.
        if (pageNo == 1) {
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(msg);
        }
    }
}
