/*
 * Static result screen that shows its layout with no presenter and no data to load. The back text
 * and the done button both close it through the shared onClick.
 */
package com.evterio.live.widget;

import android.view.View;

import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.R;

/**
 * 主播提现申请已提交的结果页：点"完成"或返回关闭。
 */
public class ApplyLiveMoneyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means no presenter is attached to this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_live_money;
    }

    @Override
    protected void initView() {
        findViewById(R.id.backTv).setOnClickListener(this);
        findViewById(R.id.doneBtn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
