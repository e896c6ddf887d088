package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 内容的统计数
 */
public class StatisticsResult extends BaseBodyDataModel<StatisticsModel> {
}
