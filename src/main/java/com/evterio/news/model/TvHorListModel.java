package com.evterio.news.model;

/**
 * 某地区的电视、广播频道列表。The same list as the frequency room's, so it is that model:
 * {@code TvHorListModel.DataBean} here is {@link com.evterio.frequencyroom.model.TvHorListModel.DataBean}.
 */
public class TvHorListModel extends com.evterio.frequencyroom.model.TvHorListModel {
}
