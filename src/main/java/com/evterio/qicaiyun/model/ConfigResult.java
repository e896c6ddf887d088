package com.evterio.qicaiyun.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 类描述：app配置返回值
 */
public class ConfigResult extends BaseBodyDataModel<ConfigModel> {

}
