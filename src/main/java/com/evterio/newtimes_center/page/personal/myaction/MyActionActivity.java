package com.evterio.newtimes_center.page.personal.myaction;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.evterio.newtimes_center.page.model.PageResult;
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
 * 我的活动：“已报名”（审核状态、招募人数）和“已参加”（进行中/已结束、积分、服务时长）两个标签，每页10条，
 * 点击打开活动页
 */
public class MyActionActivity extends BaseActivity implements View.OnClickListener {

    private static final int PAGE_SIZE = 10;
    private static final String TYPE_APPLY = "已报名";
    private static final String TYPE_JOIN = "已参加";

    private TextView tvApply;
    private TextView tvJoin;
    private SmartRefreshLayout smartRefresh;
    private MyActionAdapter mAdapter;
    private List<ActionInfo> actionList = new ArrayList<>();
    private String typeName = TYPE_APPLY;
    private int pageNo = 1;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyActionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_action);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("我的活动");
        toolbar.setNavigationIcon(R.mipmap.icons_dark_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        tvApply = findViewById(R.id.tv_action_apply);
        tvJoin = findViewById(R.id.tv_action_join);
        tvApply.setOnClickListener(this);
        tvJoin.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyActionAdapter(R.layout.item_my_action, actionList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActionInfo info = actionList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString(Router.WEB_URL, Api.getActivityH5Url(info.getId()));
                bundle.putString(Router.WEB_TITLE, info.getName());
                Router.launchActionWebvewActivity(MyActionActivity.this, bundle);
            }
        });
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
        selectType(TYPE_APPLY);
    }

    @Override
    public void onClick(View v) {
        selectType(v == tvJoin ? TYPE_JOIN : TYPE_APPLY);
    }

    private void selectType(String type) {
        typeName = type;
        tvApply.setSelected(TYPE_APPLY.equals(type));
        tvJoin.setSelected(TYPE_JOIN.equals(type));
        mAdapter.setTypeName(type);
        pageNo = 1;
        requestData();
    }

    private void requestData() {
        final String type = typeName;
        final int page = pageNo;
        Map<String, String> params = new HashMap<>();
        params.put("type", TYPE_JOIN.equals(type) ? "join" : "apply");
        params.put("pageNum", String.valueOf(PAGE_SIZE));
        params.put("currentPage", String.valueOf(page));
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.queryMyActivity(), params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        if (!type.equals(typeName)) {
                            // 已切换到另一个标签
                            return;
                        }
                        PageResult<ActionInfo> result = JSON.parseObject(response, new TypeReference<PageResult<ActionInfo>>() {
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

    /**
     * 第1页替换列表，之后的页追加；不满一页即没有更多
     */
    private void showPage(int page, List<ActionInfo> list) {
        if (page == 1) {
            actionList.clear();
        }
        if (list != null) {
            actionList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        if (actionList.isEmpty()) {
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
