package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 多图列表模块
 */
public class SomePicsResult extends BaseBodyDocModel<ArticleInfoModel> {
}
