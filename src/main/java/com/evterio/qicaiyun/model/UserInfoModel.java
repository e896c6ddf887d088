package com.evterio.qicaiyun.model;

/**
 * 个人信息：与志愿服务中心的个人信息（newtimes_center.page.model.UserInfoModel）是同一份数据
 */
public class UserInfoModel extends com.evterio.newtimes_center.page.model.UserInfoModel {

}
