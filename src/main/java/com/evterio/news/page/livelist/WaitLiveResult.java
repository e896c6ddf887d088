package com.evterio.news.page.livelist;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 即将直播列表返回数据
 */
public class WaitLiveResult extends BaseBodyDataModel<WaitLiveModel> {

}
