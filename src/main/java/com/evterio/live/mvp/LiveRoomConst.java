/*
 * Contract for startLive: the presenter takes a parameter map, and the view gets a boolean success
 * result.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;

import java.util.Map;

public class LiveRoomConst {
    public interface ILiveRoomPresenter {
        void startLive(Map<String, String> params);
    }

    public interface LiveRoomView extends BaseView {
        void startLiveSuccess(boolean isSucc);
    }
}
