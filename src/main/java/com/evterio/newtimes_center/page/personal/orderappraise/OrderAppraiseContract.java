/*
 * Declares the appraisal view contract, adding nothing beyond BaseView.
 */
package com.evterio.newtimes_center.page.personal.orderappraise;

import com.evterio.base.mvp.baseui.BaseView;

public interface OrderAppraiseContract {
    interface OrderAppraiseView extends BaseView {
    }
}
