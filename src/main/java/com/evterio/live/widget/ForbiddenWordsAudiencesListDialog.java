/*
 * Shows the anchor's list of muted audience members. onCreate sets the placement from isLand,
 * binds the adapter to fans, shows the count and the empty view, then starts load. load fetches
 * the list with the token header and replaces the contents of fans. Tapping a row calls relieve,
 * which asks the server to lift the mute and removes that entry when the request succeeds. fans
 * backs the adapter, so each change is followed by notifyDataSetChanged and showTitle to keep the
 * rows, the count and the empty view in step.
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.ForbiddenwordsAdpater;
import com.evterio.live.model.ForbiddenInfo;
import com.evterio.live.network.Api;
import com.evterio.live.utils.LiveToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主播的禁言名单：列出被禁言的观众，点一行（"解除禁言"）解除后从名单中移除。
 */
public class ForbiddenWordsAudiencesListDialog extends Dialog {

    private boolean isLand;
    /**
     * This list is final and handed to the adapter, so every update happens in place and is
     * followed by a refresh.
     */
    private final List<ForbiddenInfo> fans = new ArrayList<>();
    private ForbiddenwordsAdpater adapter;
    private View emptyView;
    private TextView title;

    public ForbiddenWordsAudiencesListDialog(Context context) {
        super(context, R.style.live_bottom_dialog);
    }

    public void setLand(boolean isLand) {
        this.isLand = isLand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_dialog_list_layout);
        Window window = getWindow();
        if (window != null) {
            if (isLand) {
                window.setGravity(Gravity.END);
                window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        title = findViewById(R.id.dialogTitle);
        emptyView = findViewById(R.id.emptyView);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ForbiddenwordsAdpater(R.layout.live_forbidden_item_layout, fans);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Guards against a position left over from a list that has since shrunk.
                if (position < fans.size()) {
                    relieve(fans.get(position));
                }
            }
        });
        list.setAdapter(adapter);
        showTitle();
        load();
    }

    private void showTitle() {
        // For example, three muted members give the title 禁言名单（3） and hide the empty view.
        title.setText("禁言名单（" + fans.size() + "）");
        emptyView.setVisibility(fans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void load() {
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.queryForbiddenFans(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject obj = JSON.parseObject(data);
                // The list is cleared before the code check, so a non-zero code or missing data
                // shows an empty list rather than the old entries.
                fans.clear();
                if (obj != null && obj.getIntValue("code") == 0 && obj.getJSONArray("data") != null) {
                    fans.addAll(obj.getJSONArray("data").toJavaList(ForbiddenInfo.class));
                }
                adapter.notifyDataSetChanged();
                showTitle();
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                // After a network error the earlier entries and count stay as they were, and a
                // toast is shown.
                showTitle();
                LiveToastUtil.showToast(getContext(), "禁言名单加载失败");
            }
        });
    }

    private void relieve(final ForbiddenInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("fansId", info.getFansId());
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.relieveForbiddenFans(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject obj = JSON.parseObject(data);
                if (obj != null && obj.getIntValue("code") == 0) {
                    // Removal uses the object captured at tap time, not the row index, which may
                    // have changed while the request was running.
                    fans.remove(info);
                    adapter.notifyDataSetChanged();
                    showTitle();
                } else {
                    // A non-zero code leaves the entry in the list and only shows a toast.
                    LiveToastUtil.showToast(getContext(), "解除禁言失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                LiveToastUtil.showToast(getContext(), "解除禁言失败");
            }
        });
    }
}
