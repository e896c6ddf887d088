/*
 * Binds the generic BaseBodyDocModel to CustomTitleModel and adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

public class CustomTitleResult extends BaseBodyDocModel<CustomTitleModel> {

}
