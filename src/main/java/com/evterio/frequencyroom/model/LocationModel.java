package com.evterio.frequencyroom.model;

/**
 * 开通了电视、广播的地区。Same shape as the regions list, so it is that model:
 * {@code LocationModel.DataBean} here is {@link com.evterio.base.model.LocationModel.DataBean}.
 */
public class LocationModel extends com.evterio.base.model.LocationModel {
}
