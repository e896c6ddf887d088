/*
 * Lists the current user's activities in two tabs, using the items, mAdapter, pageNo, showAnswer
 * and showFailed it inherits from NewTimesListActivity. selectType records the tab, marks its
 * label, tells MyActionAdapter which tab it renders, resets to page 1 and calls requestData.
 * requestData fetches one page with the token header and hands the reply to showAnswer, or hands
 * errors to showFailed. Tapping an item opens that activity's web page with its name as the title.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.NewTimesListActivity;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.evterio.newtimes_center.page.model.PageResult;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的活动：“已报名”（审核状态、招募人数）和“已参加”（进行中/已结束、积分、服务时长）两个标签，每页10条，
 * 点击打开活动页
 */
public class MyActionActivity extends NewTimesListActivity<ActionInfo> implements View.OnClickListener {

    private static final int PAGE_SIZE = 10;
    private static final String TYPE_APPLY = "已报名";
    private static final String TYPE_JOIN = "已参加";

    private TextView tvApply;
    private TextView tvJoin;
    private MyActionAdapter actionAdapter;
    /**
     * Holds the tab in effect; requestData reads it, and each reply is compared with it so that
     * replies meant for the other tab are dropped.
     */
    private String typeName = TYPE_APPLY;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyActionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvApply = findViewById(R.id.tv_action_apply);
        tvJoin = findViewById(R.id.tv_action_join);
        tvApply.setOnClickListener(this);
        tvJoin.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActionInfo info = items.get(position);
                Bundle bundle = new Bundle();
                bundle.putString(Router.WEB_URL, Api.getActivityH5Url(info.getId()));
                bundle.putString(Router.WEB_TITLE, info.getName());
                Router.launchActionWebvewActivity(MyActionActivity.this, bundle);
            }
        });
        // selectType calls into actionAdapter, which is set only in createAdapter, so
        // createAdapter must have run before this first call.
        selectType(TYPE_APPLY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_action;
    }

    @Override
    protected String getListTitle() {
        return "我的活动";
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_message);
    }

    @Override
    protected BaseQuickAdapter<ActionInfo, BaseViewHolder> createAdapter(List<ActionInfo> items) {
        // The adapter is stored in a field as well as returned, because selectType needs the
        // concrete type to call setTypeName.
        actionAdapter = new MyActionAdapter(R.layout.item_my_action, items);
        return actionAdapter;
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected still reloads it from page 1.
        selectType(v == tvJoin ? TYPE_JOIN : TYPE_APPLY);
    }

    private void selectType(String type) {
        typeName = type;
        tvApply.setSelected(TYPE_APPLY.equals(type));
        tvJoin.setSelected(TYPE_JOIN.equals(type));
        actionAdapter.setTypeName(type);
        pageNo = 1;
        requestData();
    }

    @Override
    protected void requestData() {
        // The tab and page are copied into finals so the callback sees the values of this request,
        // not values changed by a later tap.
        final String type = typeName;
        final int page = pageNo;
        Map<String, String> params = new HashMap<>();
        // The server receives "join" or "apply", not the Chinese tab names.
        params.put("type", TYPE_JOIN.equals(type) ? "join" : "apply");
        // pageNum carries the page size and currentPage the page index; for example, the second
        // page of either tab sends pageNum=10 and currentPage=2.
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
                        showAnswer(page, response, new TypeReference<PageResult<ActionInfo>>() {
                        });
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        showFailed(page, getString(R.string.toast_net_error));
                    }
                });
    }
}
