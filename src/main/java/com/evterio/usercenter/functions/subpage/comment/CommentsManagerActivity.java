/*
 * Lists a circle's pending items and lets a manager pass or refuse each one. onCreate reads
 * circleId, builds the title and a pull-to-refresh list, and then loads the list through
 * requestData. Tapping pass or refuse on a row calls audit, which removes the row once the server
 * accepts. The list address, audit address, title and row binding come from overridable methods,
 * which MembersManagerActivity replaces to reuse the whole flow for join requests. The items list
 * is shared by the adapter, the refresh and the audit callbacks.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子评论管理：列出圈子里待审核的评论，逐条通过或拒绝
 */
public class CommentsManagerActivity extends BaseActivity {

    /**
     * Read once from the launching intent and sent with every list and audit request.
     */
    private String circleId;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    /**
     * Backs the adapter. It is refilled in place rather than replaced, so the adapter keeps
     * pointing at it.
     */
    private final List<JSONObject> items = new ArrayList<>();

    /**
     * A subclass with its own launch method must still supply the same "circleId" extra, because
     * onCreate here reads it.
     */
    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, CommentsManagerActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    /**
     * Overridden by subclasses and read once, in initTitle.
     */
    protected String getTitleText() {
        return "评论管理";
    }

    /**
     * 待审核条目的列表地址
     */
    protected String listUrl() {
        return Api.queryUntreatedComments();
    }

    /**
     * 审核一条的地址
     */
    protected String auditUrl() {
        return Api.auditComment();
    }

    /**
     * 条目的显示名与内容（评论人与评论）
     */
    protected void bindItem(BaseViewHolder helper, JSONObject item) {
        helper.setText(R.id.name, item.getString("userName"));
        helper.setText(R.id.content, item.getString("content"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The common layout supplies the title bar and an empty container, and the list view is
        // added to that container.
        setContentView(R.layout.base_activitycommon_layout);
        circleId = getIntent().getStringExtra("circleId");
        initTitle();

        FrameLayout container = findViewById(R.id.container);
        View listView = LayoutInflater.from(this).inflate(R.layout.base_recyclerview_layout, container, false);
        container.addView(listView);
        refreshLayout = listView.findViewById(R.id.smartRefresh);
        RecyclerView recyclerView = listView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are built from the shared items list. bindItem fills in the text, and the pass and
        // refuse buttons are registered as child clicks so that the listener below receives them.
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.uc_audit_item_layout, items) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                bindItem(helper, item);
                helper.addOnClickListener(R.id.pass, R.id.refuse);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Any registered child other than pass counts as refuse. position indexes items
                // directly, which matches the adapter's data because both use the same list.
                audit(items.get(position), view.getId() == R.id.pass);
            }
        });
        recyclerView.setAdapter(adapter);
        // No paging parameters are sent, so load-more is turned off and each refresh reloads
        // everything.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                requestData();
            }
        });
        // Initial load. The same request runs again on each pull-to-refresh.
        requestData();
    }

    private void initTitle() {
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView title = findViewById(R.id.title);
        title.setText(getTitleText());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarUtil.immersive(this);
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        DefaultHttpManager.getInstance().callForStringData(1, listUrl(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                JSONObject object = JSON.parseObject(result);
                // list stays null for an unparseable reply or a non-zero code. A success reply
                // without a data array also gives null and is treated as a failure.
                JSONArray list = object == null || object.getIntValue("code") != 0 ? null : object.getJSONArray("data");
                // The refresh spinner is stopped in every outcome, and marked failed when list is
                // null.
                refreshLayout.finishRefresh(list != null);
                if (list == null) {
                    // Shows the server's message when the reply parsed, and a generic load failure
                    // otherwise.
                    ToastUtils.show(object == null ? "加载失败" : object.getString("message"));
                    return;
                }
                // Old rows are dropped only on success, so a failed refresh leaves the previous
                // list visible.
                items.clear();
                for (int i = 0; i < list.size(); i++) {
                    items.add(list.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
                // The empty view appears only when a successful load returns no entries.
                if (items.isEmpty()) {
                    adapter.setEmptyView(new EmptyDataView(CommentsManagerActivity.this));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                refreshLayout.finishRefresh(false);
                ToastUtils.show(getString(R.string.toast_net_error));
            }
        });
    }

    /**
     * 通过或拒绝一条；成功后从列表移除
     */
    private void audit(final JSONObject item, final boolean pass) {
        JSONObject params = new JSONObject();
        // Each row's server id is its _id field, and status is the string pass or refuse.
        params.put("id", item.getString("_id"));
        params.put("circleId", circleId);
        params.put("status", pass ? "pass" : "refuse");
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), 2, auditUrl(), params.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object != null && object.getIntValue("code") == 0) {
                    // Removes by equals, so an equal object is still found even if the list was
                    // refreshed in the meantime.
                    items.remove(item);
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(pass ? "已通过" : "已拒绝");
                    // Emptying the list through audits shows the same empty view as an empty load.
                    if (items.isEmpty()) {
                        adapter.setEmptyView(new EmptyDataView(CommentsManagerActivity.this));
                    }
                } else {
                    ToastUtils.show(object == null ? "操作失败" : object.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A network error leaves the row in place so the action can be tried again.
                ToastUtils.show("操作失败");
            }
        });
    }
}
