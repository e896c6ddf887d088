package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 直播间公告的返回
 */
public class AnnouncementResult extends BaseBodyDataModel<AnnouncementInfo> {
}
