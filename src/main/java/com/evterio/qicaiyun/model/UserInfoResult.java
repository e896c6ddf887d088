package com.evterio.qicaiyun.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 类描述：个人信息返回值
 */
public class UserInfoResult extends BaseBodyDataModel<UserInfoModel> {

}
