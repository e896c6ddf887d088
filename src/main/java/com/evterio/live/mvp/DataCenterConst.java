/*
 * getStatsInfo returns its type argument through getStatsInfoSuccess, so one view can tell several
 * stats requests apart when their replies arrive. Totals, viewer trends and fan trends each have a
 * separate request and callback, and the trend callbacks share the TrendInfo result type.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.StatsInfo;
import com.evterio.live.model.TrendInfo;

public class DataCenterConst {
    public interface IDataCenterPresenter {
        void getStatsTotalInfo();
        void getStatsInfo(int type, String roomId);
        void getViewerDayStats(String roomId);
        void getFansDayStats(String roomId);
    }

    public interface DataCenterView extends BaseView {
        void getStatsTotalInfoSuccess(StatsInfo result);
        void getStatsInfoSuccess(int type, StatsInfo result);
        void getViewerDayStatsSuccess(TrendInfo result);
        void getFansDayStatsSuccess(TrendInfo result);
    }
}
