package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 滚动公告区模块（文章）
 */
public class ScrollNoticeArticleResult extends BaseBodyDocModel<ScrollNoticeArticleModel> {
}
