/*
 * Typed list result whose items are ProgrammeInfo; it adds nothing to BaseListModel.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.model.BaseListModel;

public class ProgrammeResult extends BaseListModel<ProgrammeInfo>{
}
