package com.evterio.newtimes_center.page.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.PageResult;
import com.evterio.newtimes_center.page.model.RankingInfo;
import com.evterio.newtimes_center.page.utils.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜：本中心志愿者按积分从高到低，每页20条
 */
public class RankingActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefresh;
    private RankingAdapter mAdapter;
    private List<RankingInfo> rankingList = new ArrayList<>();
    private int pageNo = 1;

    public static void launch(Context context) {
        Intent intent = new Intent(context, RankingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_list);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("排行榜");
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
        mAdapter = new RankingAdapter(rankingList);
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
                pageNo++;
                requestData();
            }
        });
        requestData();
    }

    private void requestData() {
        final int page = pageNo;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(PAGE_SIZE));
        params.put("currentPage", String.valueOf(page));
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryVolunteerRanking(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                PageResult<RankingInfo> result = JSON.parseObject(response, new TypeReference<PageResult<RankingInfo>>() {
                });
                if (result == null || result.getCode() != 0 || result.getData() == null) {
                    showFailed(page, result == null ? getString(R.string.toast_net_error) : result.getMessage());
                    return;
                }
                showPage(page, result.getData().getResults());
            }

            @Override
            public void onResponseError(Throwable e) {
                showFailed(page, getString(R.string.toast_net_error));
            }
        });
    }

    private void showPage(int page, List<RankingInfo> list) {
        if (page == 1) {
            rankingList.clear();
        }
        if (list != null) {
            rankingList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        if (rankingList.isEmpty()) {
            EmptyDataView emptyView = new EmptyDataView(this);
            emptyView.setTvContent(getString(R.string.no_message));
            emptyView.showTvContent();
            mAdapter.setEmptyView(emptyView);
        }
        smartRefresh.finishRefresh(true);
        smartRefresh.finishLoadMore(true);
        smartRefresh.setNoMoreData(list == null || list.size() < PAGE_SIZE);
    }

    private void showFailed(int page, String msg) {
        if (page > 1) {
            pageNo--;
        }
        smartRefresh.finishRefresh(false);
        smartRefresh.finishLoadMore(false);
        ToastUtils.show(msg);
    }
}
