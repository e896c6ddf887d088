package com.evterio.news.model.configmodel;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 应用配置返回值
 */
public class ConfigResult extends BaseBodyDataModel<ConfigModel> {
}
