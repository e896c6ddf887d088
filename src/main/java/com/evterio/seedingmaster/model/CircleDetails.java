package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 按 id 查询圈子的返回体，data 为圈子信息
 */
public class CircleDetails extends BaseBodyDataModel<CircleListInfo> {
}
