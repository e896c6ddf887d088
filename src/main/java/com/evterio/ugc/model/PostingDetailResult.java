/*
 * Declares a response body type whose data payload is a PostingDetailModel.
 */
package com.evterio.ugc.model;

import com.evterio.base.model.BaseBodyDataModel;

public class PostingDetailResult extends BaseBodyDataModel<PostingDetailModel> {

}
