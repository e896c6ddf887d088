/*
 * Contract for updating a room by its id, with the view told only whether the update succeeded.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;

public class UpdateLiveRoomConst {
    public interface IUpdateLivePresenter {
        void updateRoom(String roomId);
    }

    public interface UpdateLiveRoomView extends BaseView {
        void updateRoomSuccess(boolean isSucc);
    }
}
