package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 图集模块
 */
public class PicsCollectionResult extends BaseBodyDocModel<PicsCollectionModel> {
}
