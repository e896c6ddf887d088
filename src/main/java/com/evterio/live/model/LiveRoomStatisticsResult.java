package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 直播间统计的返回
 */
public class LiveRoomStatisticsResult extends BaseBodyDataModel<LiveRoomStatisticsInfo> {
}
