package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 小图列表模块（直播）
 */
public class SmallPicsLiveResult extends BaseBodyDocModel<LiveModel> {
}
