package com.evterio.qicaihao.bean;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 关注七彩号的返回值，data 为关注记录
 */
public class FollowBean extends BaseBodyDataModel<Object> {

}
