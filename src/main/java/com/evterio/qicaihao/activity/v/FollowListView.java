/*
 * Callback contract for a follow-list screen: it receives the loaded user entries, or an error
 * message.
 */
package com.evterio.qicaihao.activity.v;

import com.evterio.qicaihao.bean.HotTabBean;

import java.util.List;

public interface FollowListView {
    void getListSuccess(List<HotTabBean.DataBean.ResultsBean> resultsBeanList);
    void error(String msg);
}
