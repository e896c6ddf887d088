package com.evterio.news.model;

/**
 * 地区（公司）列表。Same shape as the regions list, so it is that model:
 * {@code LocationModel.DataBean} here is {@link com.evterio.base.model.LocationModel.DataBean}.
 */
public class LocationModel extends com.evterio.base.model.LocationModel {
}
