/*
 * Shows the anchor a dialog with two tabs, ranking and watchers, that share one list and one
 * adapter. onCreateView builds the views and selects the ranking tab, which fires the first
 * request. Each tab click selects that tab again and fetches from its URL. onStart runs once the
 * dialog window exists and places and sizes it from isLand. onDismiss passes the dismissal on to
 * the listener given by setOnDismissListener, after the fragment's own handling.
 */
package com.evterio.live.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.R;
import com.evterio.live.model.FansInfo;
import com.evterio.live.network.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播端的"贡献榜 / 观众"弹窗：两个标签切换送礼排行和正在观看的观众。
 */
public class RankingListAndWatchersListDialog extends DialogFragment implements View.OnClickListener {

    private boolean isLand;
    /**
     * Kept on the fragment because the DialogFragment owns its dialog's dismiss callback; it is
     * invoked from onDismiss.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Shared by both tabs; each answered request replaces its contents.
     */
    private final List<FansInfo> fans = new ArrayList<>();
    private BaseQuickAdapter<FansInfo, BaseViewHolder> adapter;
    private TextView rankingTab;
    private TextView watchersTab;
    private View emptyView;

    public void setLand(boolean isLand) {
        this.isLand = isLand;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the no-title style and the bottom-dialog
        // theme apply to it.
        setStyle(STYLE_NO_TITLE, R.style.live_bottom_dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_dialog_ranking_layout, container, false);
        rankingTab = view.findViewById(R.id.rankingTab);
        watchersTab = view.findViewById(R.id.watchersTab);
        emptyView = view.findViewById(R.id.emptyView);
        rankingTab.setOnClickListener(this);
        watchersTab.setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<FansInfo, BaseViewHolder>(R.layout.live_fans_item_layout, fans) {
            @Override
            protected void convert(BaseViewHolder helper, FansInfo item) {
                helper.setText(R.id.fansName, item.getName());
                // Loads the avatar at a size ImageSizeUtils derives from the thumbnail and 320,
                // with the default head icon as the placeholder.
                ImageBinder.bind((ImageView) helper.getView(R.id.headImg), ImageSizeUtils.getLoadedImageSize(item.getThumbnail(), 320), R.drawable.base_head_default_icon);
            }
        };
        list.setAdapter(adapter);
        // Selecting the ranking tab here both marks it and starts the first request, so the list
        // fills as soon as the dialog opens.
        select(rankingTab);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown without a dialog; then there is no window
        // to size.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Landscape gives a half-width, full-height panel on the END side; portrait gives a
        // full-width sheet at the bottom that wraps its content.
        if (isLand) {
            params.gravity = Gravity.END;
            params.width = getResources().getDisplayMetrics().widthPixels / 2;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected fetches it again and refreshes the list.
        select(v);
    }

    private void select(final View tab) {
        // The selected state also records which tab's answer is wanted; both callbacks check it
        // before touching the list.
        rankingTab.setSelected(tab == rankingTab);
        watchersTab.setSelected(tab == watchersTab);
        String url = tab == rankingTab ? Api.getRankingList() : Api.getWatchers();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // Drops an answer for a tab that is no longer selected. For example, ranking is
                // tapped and then watchers before ranking answers: the ranking result arrives with
                // rankingTab unselected and is ignored, so it cannot overwrite the watchers list.
                if (!tab.isSelected()) {
                    return;
                }
                JSONObject obj = JSON.parseObject(data);
                // Cleared even on a failing code, so the empty view shows instead of the other
                // tab's rows.
                fans.clear();
                if (obj != null && obj.getIntValue("code") == 0 && obj.getJSONArray("data") != null) {
                    fans.addAll(obj.getJSONArray("data").toJavaList(FansInfo.class));
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(fans.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                if (!tab.isSelected()) {
                    return;
                }
                // A network error empties the list as well, so rows from the previously selected
                // tab are not left under this one.
                fans.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Super runs first so the fragment finishes its own dismissal before the outside listener
        // is told.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
