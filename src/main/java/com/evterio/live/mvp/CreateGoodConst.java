/*
 * The presenter sends a commodity as a single parameter string, and the view hears only that
 * creation succeeded.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;

public class CreateGoodConst {
    public interface ICreateGoodPresenter {
        void createCommodity(String params);
    }

    public interface CreateGoodView extends BaseView {
        void createCommoditySuccess();
    }
}
