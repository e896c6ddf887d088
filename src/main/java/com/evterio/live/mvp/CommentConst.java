/*
 * Only a view contract is declared: one callback receives the posted comment, and three separate
 * callbacks report token and mute failures instead of sharing one error code.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.AddCommentInfo;

public class CommentConst {
    public interface CommentView extends BaseView {
        void createCommentSuccess(AddCommentInfo result); //发弹幕
        void createCommentTokenExpire(); //false    Token过期或无效
        void createCommentTokenNoPass(); //false   Token没通过
        void fansBeForbiddened(); //false   用户被禁言
    }
}
