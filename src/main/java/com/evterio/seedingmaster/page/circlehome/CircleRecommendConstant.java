/*
 * A contract pairing a view that receives circle lists and dynamic lists with a presenter that
 * issues the three requests behind them.
 */
package com.evterio.seedingmaster.page.circlehome;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CircleRecommendConstant {
    /**
     * UI View
     */
    public interface CircleHomeView extends BaseView {

        /**
         * CircleRecommendPresenterImpl passes null here when a response cannot be used, so
         * implementations must accept null.
         */
        void queryCircleSuccess(List<CircleListInfo> list);

        void queryDynamicsSuccess(ArrayList<DynamicInfo> data);
    }

    /**
     * Presenter
     */
    interface ICircleHomePresenter {

        void listAllOrSearchCircle(Map<String, String> params);

        void mineCircleList(Map<String, String> params);

        void getDynamicsByCompanyGroup(int pager, String companyGroupId);
    }
}
