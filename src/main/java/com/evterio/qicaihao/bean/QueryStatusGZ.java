package com.evterio.qicaihao.bean;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 关注状态：data 为关注记录，未关注时为 null
 */
public class QueryStatusGZ extends BaseBodyDataModel<Object> {

}
