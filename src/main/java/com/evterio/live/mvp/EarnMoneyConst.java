/*
 * The presenter requests the current user's incomes without arguments, and the view receives them
 * as one IncomesInfo.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.IncomesInfo;

public class EarnMoneyConst {
    public interface IEarnMoneyPresenter {
        void getMyIncomes();
    }

    public interface EarnMoneyView extends BaseView {
        void getMyIncomesSuccess(IncomesInfo result);
    }
}
