package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 圈子动态列表的返回体，data 为一页动态
 */
public class DynamicResult extends BaseBodyDataModel<DynamicModel> {
}
