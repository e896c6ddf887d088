package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 直播间详情
 */
public class LiveRoomInfoResult extends BaseBodyDataModel<LiveRoomInfo> {
}
