package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 横版多图模块（直播）
 */
public class HoriPicsLiveResult extends BaseBodyDocModel<LiveModel> {
}
