/*
 * Contract whose one call loads a user's list by user id; MyApplyPresenterImpl implements it.
 */
package com.evterio.qicaihao.activity.p;

public interface MyApplyPresenter {

    void queryMyApplyList(String userId);

}
