/*
 * A typed list response whose items are PracticeCenterSortInfo entries.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.model.BaseListModel;

public class PracticeCenterResult extends BaseListModel<PracticeCenterSortInfo> {

}
