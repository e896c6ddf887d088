/*
 * View contract that receives a comment page, or null and zero, with its page number.
 */
package com.evterio.news.page.audio.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;

public interface MessageBoardViewI extends BaseView {
    void setMessageBoardData(int pageNo,List<CommentInfo> lists, int total);

}
