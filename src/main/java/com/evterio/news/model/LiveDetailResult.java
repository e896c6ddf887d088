package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 直播详情（getLiveById）返回数据
 */
public class LiveDetailResult extends BaseBodyDataModel<LiveInfoModel> {
}
