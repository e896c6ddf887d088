/*
 * A response whose data body is a list of WishTeamOrganInfo entries.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

public class WishTeamOrganResult extends BaseBodyDataModel<List<WishTeamOrganInfo>> {

}
