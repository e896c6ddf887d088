package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 搜索结果：一页文章
 */
public class SearchResult extends BaseBodyDataModel<ArticleInfoModel> {
}
