/*
 * Typed list model of CompanyLabelInfo entries, with all behavior from BaseListModel.
 */
package com.evterio.news.page.livelist;

import com.evterio.base.model.BaseListModel;

public class CompanyLabelModel extends BaseListModel<CompanyLabelInfo> {

}
