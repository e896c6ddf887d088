package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 频道（栏目）列表
 */
public class TabResult extends BaseBodyDataModel<List<ChannelItem>> {
}
