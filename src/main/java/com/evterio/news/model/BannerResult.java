package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 轮播图模块
 */
public class BannerResult extends BaseBodyDocModel<ArticleInfoModel> {
}
