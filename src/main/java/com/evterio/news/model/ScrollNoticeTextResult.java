package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 滚动公告区模块（文字）
 */
public class ScrollNoticeTextResult extends BaseBodyDocModel<ScrollNoticeTextModel> {
}
