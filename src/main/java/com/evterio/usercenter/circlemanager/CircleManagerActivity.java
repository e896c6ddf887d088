/*
 * Lists, page by page, the circles the signed-in user manages and opens the management screen of a
 * tapped circle. onCreate wires the toolbar, the state layout, the adapter over the shared circles
 * list and the refresh layout, then shows loading and calls load(1). load posts the query; its
 * callback either replaces (page 1) or extends the list and records pageNo, or hands off to
 * failed. Pull-to-refresh, the state layout's retry and the first load all request page 1, while
 * load-more requests pageNo + 1.
 */
package com.evterio.usercenter.circlemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.functions.FunctionsManagerActivity;
import com.evterio.usercenter.network.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子管理：我管理的圈子（与"我的"页判断圈主时同一查询），点开进入该圈子的管理功能。
 */
public class CircleManagerActivity extends BaseActivity {

    /**
     * Sent as pageNum, the row count asked for per request.
     */
    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout stateLayout;
    private final List<CircleManagerResult.CircleBean> circles = new ArrayList<>();
    private BaseQuickAdapter<CircleManagerResult.CircleBean, BaseViewHolder> adapter;
    /**
     * Last page that loaded successfully; set only in the success callback, so after a failed
     * load-more the next attempt asks for the same page again.
     */
    private int pageNo = 1;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CircleManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_list_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationIcon(R.drawable.base_icon_back_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("圈子管理");

        stateLayout = findViewById(R.id.uc_list_state_layout);
        // Retry from the state view restarts at page 1 with the loading view shown.
        stateLayout.setClickLoad(() -> {
            stateLayout.showLoadingDataView();
            load(1);
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<CircleManagerResult.CircleBean, BaseViewHolder>(R.layout.uc_item_list_row, circles) {
            @Override
            protected void convert(BaseViewHolder helper, CircleManagerResult.CircleBean item) {
                helper.setText(R.id.uc_row_title, item.getCircleName());
                // For memberNum 12 and description "x" this reads "12位成员 · x"; an empty or null
                // description leaves only the count.
                helper.setText(R.id.uc_row_desc, item.getMemberNum() + "位成员"
                        + (TextUtils.isEmpty(item.getDescription()) ? "" : " · " + item.getDescription()));
                ImageBinder.bind((ImageView) helper.getView(R.id.uc_row_image), item.getCoverPhoto(), R.drawable.default_img);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            CircleManagerResult.CircleBean circle = circles.get(position);
            // Passes circleId, not the row's _id, together with the name.
            FunctionsManagerActivity.launch(view.getContext(), circle.getCircleId(), circle.getCircleName());
        });
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.list_root);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                load(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                load(pageNo + 1);
            }
        });
        stateLayout.showLoadingDataView();
        load(1);
    }

    /**
     * Builds the body with the page, PAGE_SIZE and a conditionParam that filters by the current
     * user id with status and isManager both "1", then posts it as JSON.
     */
    private void load(final int page) {
        JSONObject params = new JSONObject();
        params.put("currentPage", page);
        params.put("pageNum", PAGE_SIZE);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("memberId", IService.getService(IUserData.class).getUserId());
        conditionParam.put("status", "1");
        conditionParam.put("isManager", "1");
        params.put("conditionParam", conditionParam);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCirclesByFansId(), params.toString(), new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult result) {
                // A null result, a nonzero code or missing data are all handled the same way as a
                // network error.
                if (result == null || result.getCode() != 0 || result.getData() == null) {
                    failed(page);
                    return;
                }
                pageNo = page;
                if (page == 1) {
                    // Page 1 replaces the list, so a refresh drops the rows of earlier pages
                    // before adding its own.
                    circles.clear();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (result.getData().getResults() != null) {
                    circles.addAll(result.getData().getResults());
                }
                adapter.notifyDataSetChanged();
                // Stops load-more once the loaded rows reach the server total: with total 23,
                // pages of 10, 10 and 3 bring the list to 23 and paging ends.
                refreshLayout.setNoMoreData(circles.size() >= result.getData().getTotalRecord());
                // The empty view shows only when no rows remain after this response.
                if (circles.isEmpty()) {
                    stateLayout.showEmptyDataView();
                } else {
                    stateLayout.hideStateView();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                failed(page);
            }
        });
    }

    /**
     * On page 1 the refresh ends as failed and the error view appears only if nothing is listed,
     * so earlier rows stay visible; a failed later page only ends the load-more as failed.
     */
    private void failed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            if (circles.isEmpty()) {
                stateLayout.showErrorDataView();
            }
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }
}
