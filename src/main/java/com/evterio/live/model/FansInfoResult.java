package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 粉丝信息的返回
 */
public class FansInfoResult extends BaseBodyDataModel<FansInfo> {
}
