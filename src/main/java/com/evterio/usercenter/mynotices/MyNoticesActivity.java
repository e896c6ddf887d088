/*
 * Lists the circle invitations the current user has received, ten per page. Pull-to-refresh
 * reloads page 1, and load-more asks for the page after pageNo. Every request goes through load,
 * which merges a successful page into the notices list the adapter renders and sends any failure
 * to failed. The state layout shows loading first, then the list, an empty view, or an error view
 * with tap-to-retry. Tapping a row opens that circle's dynamics page through the router.
 */
package com.evterio.usercenter.mynotices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：收到的圈子邀请（"我的"页消息角标的那些），点开进入邀请的圈子。
 */
public class MyNoticesActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout stateLayout;
    /**
     * This list is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private final List<JSONObject> notices = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    /**
     * Last page that loaded successfully. Only handleResponse changes it, so after a failed
     * load-more the next load-more asks for the same page again.
     */
    private int pageNo = 1;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyNoticesActivity.class));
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
        ((TextView) findViewById(R.id.title)).setText("消息通知");

        stateLayout = findViewById(R.id.uc_list_state_layout);
        // Retry from the error view restarts at page 1 and shows the loading view while it waits.
        stateLayout.setClickLoad(() -> {
            stateLayout.showLoadingDataView();
            load(1);
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.uc_item_list_row, notices) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                String inviter = item.getString("inviterName");
                // A missing or empty inviter name falls back to a generic "someone" wording, and a
                // null createTime shows as blank.
                helper.setText(R.id.uc_row_title, (TextUtils.isEmpty(inviter) ? "有人" : inviter) + "邀请你加入圈子「" + item.getString("circleName") + "」");
                helper.setText(R.id.uc_row_desc, item.getString("createTime") == null ? "" : item.getString("createTime"));
                ImageBinder.bind((ImageView) helper.getView(R.id.uc_row_image), item.getString("circleThumbnail"), R.drawable.default_img);
            }
        };
        // position indexes notices directly, which matches the rows because the adapter renders
        // that same list.
        adapter.setOnItemClickListener((a, view, position) -> {
            JSONObject notice = notices.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("CIRCLE_ID", notice.getString("circleId"));
            bundle.putString("CIRCLE_NAME", notice.getString("circleName"));
            bundle.putString("CIRCLE_COMPANYID", notice.getString("companyId"));
            Router.launchCircleDynamicsActivity(view.getContext(), bundle);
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
     * Requests one page: memberId is the current user, currentPage the requested page and pageNum
     * the page size. The result is handled in the callback, not returned.
     */
    private void load(final int page) {
        JSONObject params = new JSONObject();
        params.put("memberId", IService.getService(IUserData.class).getUserId());
        params.put("currentPage", page);
        params.put("pageNum", PAGE_SIZE);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryInvitesByMemberId(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // A response succeeds only when it parses to a non-null object whose code is 0 and
                // that carries a data object; anything else goes to failed, as a network error
                // does.
                JSONObject data = result != null && result.getIntValue("code") == 0 ? result.getJSONObject("data") : null;
                if (data == null) {
                    failed(page);
                    return;
                }
                // pageNo moves only here, after success, so it always names a page the list really
                // holds.
                pageNo = page;
                // Page 1 replaces the list. Clearing waits until new data has arrived, so a failed
                // refresh keeps the old rows on screen.
                if (page == 1) {
                    notices.clear();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                JSONArray results = data.getJSONArray("results");
                for (int i = 0; results != null && i < results.size(); i++) {
                    notices.add(results.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
                // Paging ends once the rows held reach totalRecord. With totalRecord 23, pages of
                // 10 give 10, 20, then 23 rows, and the third load turns load-more off. A missing
                // totalRecord reads as 0, which ends paging at once.
                refreshLayout.setNoMoreData(notices.size() >= data.getIntValue("totalRecord"));
                // The empty view shows only when no rows are held at all after this page.
                if (notices.isEmpty()) {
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
     * A page 1 failure ends the refresh as unsuccessful and shows the error view only when there
     * is nothing to keep on screen. A failed later page just ends load-more and leaves the
     * existing rows and pageNo as they were.
     */
    private void failed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            if (notices.isEmpty()) {
                stateLayout.showErrorDataView();
            }
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }
}
