package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 标签列表的返回体，data 为一页标签
 */
public class LabelListResult extends BaseBodyDataModel<LabelListModel> {
}
