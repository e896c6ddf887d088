package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 专题详情
 */
public class TopicDetailsModel extends BaseBodyDataModel<TopicInfoModel> {
}
