/*
 * Declares the contract for a live room's detail screen: following the owner, room info and
 * details, stats, and like counts. Room info and room details are separate requests, and each
 * returns a LiveRoomInfo through its own callback. Follow and unfollow take a follow id, while the
 * like request takes headers instead of a room id.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomStatisticsInfo;

import java.util.Map;

public class LiveDetailConst {
    public interface ILiveDetailPresenter {
        void getFansInfo(String userId);
        void createFollow(String followId);
        void cancelFollow(String followId);
        void getRoomInfo(String roomId);
        void getRoomDetails(String roomId);
        void getStatsInfo(Map<String, String> param);
        void getSupportNum(String roomId);
        void createSupport(Map<String,String> header);
        void queryColorfulFansAttentionStatus(String roomId);
    }

    public interface LiveDetailView extends BaseView {
        void getFansInfoSuccess(FansInfo info);
        /**
         * One call carries both the new follow state and whether following is enabled, so the view
         * can update them together; enableFocus changes only the enabled state.
         */
        void updateFocus(boolean isFollow, boolean enableFocus);
        void enableFocus();
        void getRoomInfoSuccess(LiveRoomInfo info);
        void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo info);
        void getSupportNumSuccess(Integer result);
        void getRoomDetailsSuccess(LiveRoomInfo roomInfo);
        void createSupportSuccess();
    }
}
