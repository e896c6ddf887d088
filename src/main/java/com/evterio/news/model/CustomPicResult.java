package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 自定义图片模块
 */
public class CustomPicResult extends BaseBodyDocModel<CustomPicModel> {
}
