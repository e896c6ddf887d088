package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 专题下的文章
 */
public class TopicItemResult extends BaseBodyDataModel<ArticlesListModel> {
}
