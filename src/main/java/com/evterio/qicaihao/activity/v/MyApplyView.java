/*
 * Callback contract for a list of the user's applications: it receives the loaded results, or an
 * error message.
 */
package com.evterio.qicaihao.activity.v;

import com.evterio.qicaihao.activity.m.MyApplyBean;

import java.util.List;

public interface MyApplyView {
    void getListSuccess(List<MyApplyBean.DataBean.ResultsBean> results);
    void getListError(String msg);
}
