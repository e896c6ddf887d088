/*
 * Model for the appraisal screen, adding nothing to BaseModel.
 */
package com.evterio.newtimes_center.page.personal.orderappraise;

import com.evterio.base.mvp.model.BaseModel;

public class OrderAppraiseModelImpl extends BaseModel {
}
