/*
 * Binds the generic BaseBodyDataModel to TopicModel and adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ColumnSortDataResult extends BaseBodyDataModel<TopicModel> {

}
