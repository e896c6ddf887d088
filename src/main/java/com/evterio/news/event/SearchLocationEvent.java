/*
 * Wraps one LocationModel.DataBean in a public field, set by the constructor but reassignable by
 * any holder.
 */
package com.evterio.news.event;

import com.evterio.base.model.LocationModel;

/**
 * 搜索地址事件
 */
public class SearchLocationEvent {
    public LocationModel.DataBean dataBean;

    public SearchLocationEvent(LocationModel.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
