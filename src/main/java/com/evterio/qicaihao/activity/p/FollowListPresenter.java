/*
 * Contract implemented by FollowListPresenterImpl, whose single call starts a fixed list query.
 */
package com.evterio.qicaihao.activity.p;

public interface FollowListPresenter {

    void queryColorfulFansList();
}
