/*
 * Typed response model whose body data is a list of FocusColumnBean entries.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

public class FocusColumnResult extends BaseBodyDataModel<List<FocusColumnBean>> {

}
