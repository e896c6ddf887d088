package com.evterio.qicaihao.bean;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 取消关注七彩号的返回值
 */
public class UnFollowBean extends BaseBodyDataModel<Object> {

}
