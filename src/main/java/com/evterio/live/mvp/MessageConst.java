/*
 * Contract between the comment-loading presenter, which takes a roomId plus extra request params,
 * and the view receiving a ChatMsg list.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.ChatMsg;

import java.util.List;
import java.util.Map;

public class MessageConst {
    public interface IMessagePresenter {
        void getComments(String roomId, Map<String, String> params);
    }

    public interface MessageView extends BaseView {
        void getCommentsSuccess(List<ChatMsg> comments);
    }
}
