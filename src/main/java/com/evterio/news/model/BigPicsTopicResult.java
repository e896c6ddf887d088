package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 大图列表模块（专题）
 */
public class BigPicsTopicResult extends BaseBodyDocModel<TopicModel> {
}
