package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 直播间实时信息的返回
 */
public class LiveInfoResult extends BaseBodyDataModel<LiveRoomInfo> {
}
