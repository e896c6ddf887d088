/*
 * Ties the appraisal model and view types into BasePresenter without adding behavior.
 */
package com.evterio.newtimes_center.page.personal.orderappraise;

import com.evterio.base.mvp.persenter.BasePresenter;

public class OrderAppraisePresenterImpl extends BasePresenter<OrderAppraiseModelImpl, OrderAppraiseContract.OrderAppraiseView> {
}
