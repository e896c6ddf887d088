/*
 * The presenter creates a room from a parameter string or checks for an existing room, and each
 * path returns a LiveInfo through its own callback.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.LiveInfo;

public class CreateLiveRoomConst {
    public interface ICreateLiveRoomPresenter {
        void createRoom(String params);
        void getCheckRoom();
    }

    public interface CreateLiveRoomView extends BaseView {
        void createRoomSuccess(LiveInfo liveInfo);
        void getCheckRoomSuccess(LiveInfo liveInfo);
    }
}
