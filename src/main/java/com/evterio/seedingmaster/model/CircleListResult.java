package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 圈子列表的返回体，data 为一页圈子
 */
public class CircleListResult extends BaseBodyDataModel<CircleListModel> {
}
