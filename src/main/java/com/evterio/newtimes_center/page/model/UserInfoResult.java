package com.evterio.newtimes_center.page.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 志愿者信息查询结果
 */
public class UserInfoResult extends BaseBodyDataModel<UserInfoModel> {
}
