/*
 * Lists the teams the user has joined or applied to, 10 per page, on top of NewTimesListActivity.
 * The base class supplies the adapter, items, pageNo and the showAnswer/showFailed handlers. This
 * class supplies the title, layout, empty text, row adapter and the request. Tapping a row opens
 * the team's details. The list reloads from page 1 on every resume.
 */
package com.evterio.newtimes_center.page.personal.myorganize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.NewTimesListActivity;
import com.evterio.newtimes_center.page.model.OrganizeInfo;
import com.evterio.newtimes_center.page.model.PageResult;
import com.evterio.newtimes_center.page.utils.Api;
import com.evterio.newtimes_center.page.wishteam.WishTeamDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的组织：加入和申请中的队伍，每页10条，点击打开队伍详情
 */
public class MyOrganizeActivity extends NewTimesListActivity<OrganizeInfo> {

    /**
     * Used both as the reported page size and as the pageNum request value, so the two always
     * agree.
     */
    private static final int PAGE_SIZE = 10;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyOrganizeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter and indexes the base class's items. Rows whose
                // team is null do nothing when tapped.
                OrganizeInfo info = items.get(position);
                if (info.getTeam() != null) {
                    WishTeamDetailsActivity.launch(MyOrganizeActivity.this, info.getTeam().getTeamId());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从队伍详情退出或加入后回来时刷新
        pageNo = 1;
        // onCreate here does not request data, so this call also performs the first load. It then
        // repeats on every return to the page.
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_times_list;
    }

    @Override
    protected String getListTitle() {
        return "我的组织";
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    protected String getEmptyText() {
        return "还没有加入志愿组织";
    }

    @Override
    protected BaseQuickAdapter<OrganizeInfo, BaseViewHolder> createAdapter(List<OrganizeInfo> items) {
        return new MyOrganizeAdapter(R.layout.item_my_organize, items);
    }

    @Override
    protected void requestData() {
        // The page is captured before the async call so both callbacks report the page this
        // request asked for, even if pageNo changes before the response.
        final int page = pageNo;
        Map<String, String> params = new HashMap<>();
        // pageNum carries the page size and currentPage the page index. For example, the first
        // load sends pageNum=10, currentPage=1.
        params.put("pageNum", String.valueOf(PAGE_SIZE));
        params.put("currentPage", String.valueOf(page));
        // A GET with the token header. On success showAnswer parses the body as
        // PageResult<OrganizeInfo> through the TypeReference.
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.queryMyTeams(), params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        showAnswer(page, response, new TypeReference<PageResult<OrganizeInfo>>() {
                        });
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        showFailed(page, getString(R.string.toast_net_error));
                    }
                });
    }
}
