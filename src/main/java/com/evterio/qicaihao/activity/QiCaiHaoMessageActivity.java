/*
 * Shows the message screen by inflating its layout, with no logic of its own beyond the base
 * activity.
 */
package com.evterio.qicaihao.activity;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.qicaihao.R;

public class QiCaiHaoMessageActivity extends BaseActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qi_cai_hao_message);
    }
}
