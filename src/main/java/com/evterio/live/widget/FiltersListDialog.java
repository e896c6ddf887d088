/*
 * Horizontal filter picker over a fixed list of filter names. preFilter holds the selected name;
 * setPreFilter may set it before the dialog is shown, and each tap replaces it. Each row compares
 * its name with preFilter to decide whether it looks selected, so a tap redraws every row and then
 * reports the new name to FilterChangeListener. setLand must be called before onCreate because
 * placement on the right or at the bottom is fixed there.
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.live.R;

import java.util.Arrays;
import java.util.List;

/**
 * 主播端的滤镜选择：列出滤镜，当前滤镜高亮，点一个滤镜即切换并告诉 FilterChangeListener。
 */
public class FiltersListDialog extends Dialog {

    public interface FilterChangeListener {
        void onChange(String filterName);
    }

    /**
     * The first entry is the default selection. If setPreFilter is given a name that is not in
     * this list, no row is highlighted.
     */
    private static final List<String> FILTERS = Arrays.asList("原图", "白皙", "浪漫", "清新", "唯美", "粉嫩", "怀旧", "蓝调", "清凉", "日系");

    private boolean isLand;
    private String preFilter = FILTERS.get(0);
    private FilterChangeListener filterChangeListener;

    public FiltersListDialog(Context context) {
        super(context, R.style.live_bottom_dialog);
    }

    public void setLand(boolean isLand) {
        this.isLand = isLand;
    }

    public void setPreFilter(String filterName) {
        // Null or empty names are ignored, so the current selection is kept.
        if (!TextUtils.isEmpty(filterName)) {
            preFilter = filterName;
        }
    }

    public void setFilterChangeListener(FilterChangeListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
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
        ((TextView) findViewById(R.id.dialogTitle)).setText("滤镜");
        // The empty view in the shared list layout is hidden because this list always has entries.
        findViewById(R.id.emptyView).setVisibility(View.GONE);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        final BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.live_filter_item_layout, FILTERS) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.filterName, item);
                // The highlight follows preFilter, not the tapped position, so it stays correct
                // whenever rows are rebound.
                helper.getView(R.id.filterName).setSelected(item.equals(preFilter));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                preFilter = FILTERS.get(position);
                // The whole list is refreshed because the row that was highlighted before must
                // also be cleared.
                adapter.notifyDataSetChanged();
                if (filterChangeListener != null) {
                    // Tapping the filter that is already selected still reports it to the
                    // listener.
                    filterChangeListener.onChange(preFilter);
                }
            }
        });
        list.setAdapter(adapter);
    }
}
