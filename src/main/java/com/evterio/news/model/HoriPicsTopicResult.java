package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 横版多图模块（专题）
 */
public class HoriPicsTopicResult extends BaseBodyDocModel<TopicModel> {
}
