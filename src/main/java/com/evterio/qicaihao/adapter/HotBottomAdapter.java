/*
 * Multi-type list adapter for the hot feed. Each registered delegate is asked whether it handles
 * an item, and the matching delegate supplies that item's layout and binding. Two delegates are
 * registered: a left-picture item and a video item.
 */
package com.evterio.qicaihao.adapter;

import android.content.Context;

import com.evterio.qicaihao.delegate.HotItemLeftPicDelegate;
import com.evterio.qicaihao.delegate.HotItemVideoDelegate;
import com.evterio.qicaihao.fragment.m.HotBottomBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class HotBottomAdapter extends MultiItemTypeAdapter<HotBottomBean.DataBean.ResultsBean> {
    public HotBottomAdapter(Context context, List<HotBottomBean.DataBean.ResultsBean> datas) {
        super(context, datas);
        addItemViewDelegate(new HotItemLeftPicDelegate());
        addItemViewDelegate(new HotItemVideoDelegate());
    }
}
