/*
 * Declares the single call that starts loading the followed list.
 */
package com.evterio.qicaihao.fragment.p;

public interface FollowTabPresenter {
    void queryFollowList();
}
