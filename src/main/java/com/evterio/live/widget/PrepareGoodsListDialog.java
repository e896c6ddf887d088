/*
 * Shows the anchor's own goods in a dialog that is either a bottom sheet or a side panel. onCreate
 * sizes the window from isLand and binds a HotGoodsAdapter to the goods list held by this dialog.
 * It then fetches the list with the token header. The callback refills that same list, notifies
 * the adapter and updates the count title and empty view. setLand must be called before the dialog
 * is first shown, because isLand is read only in onCreate.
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
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.HotGoodsAdapter;
import com.evterio.live.model.GoodsInfo;
import com.evterio.live.network.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播端的商品清单：主播自己准备在直播中讲解的商品。
 */
public class PrepareGoodsListDialog extends Dialog {

    /**
     * Read only in onCreate; changing it after the dialog has been created does not move or resize
     * the window.
     */
    private boolean isLand;
    /**
     * Handed to the adapter once, so the callback changes this same list and then notifies the
     * adapter instead of supplying a new list.
     */
    private final List<GoodsInfo> goods = new ArrayList<>();

    public PrepareGoodsListDialog(Context context) {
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
            // Landscape gives a panel on the END side at half the screen width and full height,
            // e.g. a 1920 px wide screen gives 960 px; portrait gives a full-width sheet at the
            // bottom that wraps its content.
            if (isLand) {
                window.setGravity(Gravity.END);
                window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        final TextView title = findViewById(R.id.dialogTitle);
        final View emptyView = findViewById(R.id.emptyView);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        final HotGoodsAdapter adapter = new HotGoodsAdapter(R.layout.hot_goods_item_layout, goods, false);
        list.setAdapter(adapter);
        // Placeholder until the request answers; on a network error it stays at 0.
        title.setText("共0件商品");
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.getMyCommoditys(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject obj = JSON.parseObject(data);
                // Cleared before the code check, so a non-zero code or a missing data array leaves
                // an empty list and shows the empty view.
                goods.clear();
                if (obj != null && obj.getIntValue("code") == 0 && obj.getJSONArray("data") != null) {
                    goods.addAll(obj.getJSONArray("data").toJavaList(GoodsInfo.class));
                }
                adapter.notifyDataSetChanged();
                title.setText(String.format("共%d件商品", goods.size()));
                emptyView.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                // On a network error only the empty view changes; the list and title keep what
                // they held.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
