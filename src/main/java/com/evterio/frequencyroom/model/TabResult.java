package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * 直播页开通的栏目
 */
public class TabResult extends BaseBodyDataModel<List<ChannelItem>> {
}
