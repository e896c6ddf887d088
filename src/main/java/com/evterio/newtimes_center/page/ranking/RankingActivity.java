/*
 * Lists volunteer rankings, 20 per page, on top of NewTimesListActivity. The base class holds
 * pageNo and the list, and handles responses through showAnswer and showFailed. This class gives
 * the title, layout, empty text, RankingAdapter and the request. Data loads once in onCreate
 * rather than on every resume, so returning to the page keeps the loaded list.
 */
package com.evterio.newtimes_center.page.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.NewTimesListActivity;
import com.evterio.newtimes_center.page.model.PageResult;
import com.evterio.newtimes_center.page.model.RankingInfo;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜：本中心志愿者按积分从高到低，每页20条
 */
public class RankingActivity extends NewTimesListActivity<RankingInfo> {

    /**
     * Used both as the reported page size and as the pageNum request value.
     */
    private static final int PAGE_SIZE = 20;

    public static void launch(Context context) {
        Intent intent = new Intent(context, RankingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load, for whatever pageNo the base class starts with.
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_times_list;
    }

    @Override
    protected String getListTitle() {
        return "排行榜";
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
    protected BaseQuickAdapter<RankingInfo, BaseViewHolder> createAdapter(List<RankingInfo> items) {
        return new RankingAdapter(items);
    }

    @Override
    protected void requestData() {
        // The page is captured before the async call so the callbacks report the page that was
        // requested, even if pageNo has moved on.
        final int page = pageNo;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(PAGE_SIZE));
        params.put("currentPage", String.valueOf(page));
        // Unlike the my-teams request, this one sends no token header. The body is parsed as
        // PageResult<RankingInfo>.
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryVolunteerRanking(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                showAnswer(page, response, new TypeReference<PageResult<RankingInfo>>() {
                });
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failure is passed on with its page number, so the base class can tell a failed
                // first load from a failed later page.
                showFailed(page, getString(R.string.toast_net_error));
            }
        });
    }
}
