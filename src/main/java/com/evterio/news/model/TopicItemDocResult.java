/*
 * Binds BaseBodyDocModel's type parameter to SpecialListModel and adds no members of its own.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

public class TopicItemDocResult extends BaseBodyDocModel<SpecialListModel> {
}
