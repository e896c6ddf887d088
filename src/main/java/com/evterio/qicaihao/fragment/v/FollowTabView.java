/*
 * Callbacks the follow tab receives with loaded results or an error message.
 */
package com.evterio.qicaihao.fragment.v;

import com.evterio.qicaihao.bean.HotTabBean;

import java.util.List;

public interface FollowTabView {
    void getFollowListSuccess(List<HotTabBean.DataBean.ResultsBean> results);
    void loadListError(String message);
}
