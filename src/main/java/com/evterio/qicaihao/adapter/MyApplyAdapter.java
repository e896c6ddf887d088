/*
 * Multi-type list adapter for the user's applications. Only the left-picture delegate is
 * registered, so every row goes through that delegate.
 */
package com.evterio.qicaihao.adapter;

import android.content.Context;

import com.evterio.qicaihao.activity.m.MyApplyBean;
import com.evterio.qicaihao.delegate.MyApplyLeftPicDelegate;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class MyApplyAdapter extends MultiItemTypeAdapter<MyApplyBean.DataBean.ResultsBean> {


    public MyApplyAdapter(Context context, List<MyApplyBean.DataBean.ResultsBean> datas) {
        super(context, datas);
        addItemViewDelegate(new MyApplyLeftPicDelegate());

    }
}
