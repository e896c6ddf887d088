package com.evterio.newtimes_center.page.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 *  需求点单详情
 *
 */

public class OrderDetailResult extends BaseBodyDataModel<OrderInfo> {

}
