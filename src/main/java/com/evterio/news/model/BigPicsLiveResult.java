package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 大图列表模块（直播）
 */
public class BigPicsLiveResult extends BaseBodyDocModel<LiveModel> {
}
