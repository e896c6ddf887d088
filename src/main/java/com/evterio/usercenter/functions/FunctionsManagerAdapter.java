/*
 * Binds each FunctionsModel to a row that shows its name and a pending-count badge.
 */
package com.evterio.usercenter.functions;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.usercenter.R;

import java.util.List;

/**
 * 圈子管理功能列表：功能名和待处理数量（大于 0 时显示）
 */
public class FunctionsManagerAdapter extends BaseQuickAdapter<FunctionsModel, BaseViewHolder> {

    public FunctionsManagerAdapter(int layoutResId, List<FunctionsModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionsModel item) {
        helper.setText(R.id.name, item.getName());
        // The badge is hidden for zero or negative counts, and its text is capped: 7 shows "7" and
        // 150 shows "99+". Visibility is set in both branches because a recycled row keeps the
        // previous item's state.
        if (item.getNum() > 0) {
            helper.getView(R.id.num).setVisibility(View.VISIBLE);
            helper.setText(R.id.num, item.getNum() > 99 ? "99+" : String.valueOf(item.getNum()));
        } else {
            helper.getView(R.id.num).setVisibility(View.GONE);
        }
    }
}
