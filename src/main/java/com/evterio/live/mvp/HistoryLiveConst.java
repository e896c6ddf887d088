/*
 * Pages through past live records: the presenter takes a page number and page size, and the view
 * receives that page as a list of LiveRoomInfo.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.LiveRoomInfo;

import java.util.List;

public class HistoryLiveConst {
    public interface IHistoryLivePresenter {
        void getLiveRecords(int currentPage, int pageSize);
    }

    public interface HistoryLiveView extends BaseView {
        void getLiveRecordsSuccess(List<LiveRoomInfo> result);
    }
}
