package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 文章列表模块
 */
public class ArticleListResult extends BaseBodyDocModel<ArticlesListModel> {
}
