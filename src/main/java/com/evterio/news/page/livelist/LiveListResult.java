package com.evterio.news.page.livelist;

import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.news.model.LiveModel;

/**
 * 直播返回数据
 */
public class LiveListResult  extends BaseBodyDataModel<LiveModel> {
}
