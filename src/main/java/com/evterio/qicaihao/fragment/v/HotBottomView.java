/*
 * Callbacks the bottom list receives, either results tagged with their work type or an error.
 */
package com.evterio.qicaihao.fragment.v;

import com.evterio.qicaihao.fragment.m.HotBottomBean;

import java.util.List;

public interface HotBottomView {
    void getListSuccess(List<HotBottomBean.DataBean.ResultsBean> results, String workMark);
    void getListError(String message);
}
