/*
 * Contract for a live room list: the presenter loads rooms by status and page size, and the view
 * receives the resulting LiveRoomInfo list.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.LiveRoomInfo;

import java.util.List;

public class LiveListConst {
    public interface ILiveListPresenter {
        void getLiveRooms(int status, int pageSize);
        void queryLivePage(String attentionFansId);
    }

    public interface LiveListView extends BaseView {
        void getLiveRoomsSuccess(List<LiveRoomInfo> liveRooms);
    }
}
