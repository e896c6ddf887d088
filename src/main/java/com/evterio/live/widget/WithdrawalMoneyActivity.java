/*
 * Screen for entering a withdrawal amount, built on BaseActivity's template methods: getLayoutId
 * supplies the layout, createPresenter supplies no presenter, and initView binds the views and
 * wires listeners. Typing only recolours the unit label, and the apply button opens
 * ApplyLiveMoneyActivity without passing the typed amount along.
 */
package com.evterio.live.widget;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.R;

public class WithdrawalMoneyActivity extends BaseActivity  implements View.OnClickListener {

    private Button mApplayMoney;
    private ImageView mBackTv;
    private EditText mInputMoney;
    private TextView mUnitTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_money;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mApplayMoney = findViewById(R.id.applyBtn);
        mBackTv = findViewById(R.id.backTv);
        mInputMoney = findViewById(R.id.inputMoney);
        mUnitTv = findViewById(R.id.unitTv);
        // The hint is a SpannableString so its size can be fixed independently of the input text
        // size.
        SpannableString ss = new SpannableString("请输入提现金额");//定义hint的值
//设置hint的代码
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
//设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInputMoney.setHint(ss);


        mBackTv.setOnClickListener(this);
        mApplayMoney.setOnClickListener(this);
        mInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    mUnitTv.setTextColor(Color.parseColor("#F25454"));
                } else {
                    mUnitTv.setTextColor(Color.parseColor("#403B44"));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Views are matched by id, so any other view registered with this listener does nothing.
        if (R.id.backTv == id) {
            finish();
        } else if (R.id.applyBtn == id){
            Intent intent = new Intent(this, ApplyLiveMoneyActivity.class);
            startActivity(intent);
        }
    }
}
