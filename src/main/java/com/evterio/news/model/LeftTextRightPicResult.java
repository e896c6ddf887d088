package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 左文右图模块
 */
public class LeftTextRightPicResult extends BaseBodyDocModel<ArticleInfoModel> {
}
