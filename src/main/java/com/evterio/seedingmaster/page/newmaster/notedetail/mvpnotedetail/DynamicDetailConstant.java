/*
 * Declares the view and presenter contracts for the content detail screen: the presenter runs
 * detail, follow, comment and circle queries and reports each result through the matching view
 * callback.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.List;

public class DynamicDetailConstant {
    interface DynamicDetailView extends BaseView {

        void queryDetailSuccess(ContentDetailModel item);
        void updateFocusStatus(boolean isFocused);
        void queryDetailFailed(String message);
        /**
         * Receives the comment list with the server's total; the presenter sends null and 0 when
         * the query fails.
         */
        void queryCommentsSuccess( List<CommentInfo> comments,int totalRecord);
        void queryCircleDetailsSuccess(CircleListInfo circleInfo);
    }
    interface IDynamicDetailPresenter {
        void queryContentByDocId(String docId);
        void queryFocus(String nickName);
        void addFocus(String userId);
        void cancelFocus(String nickName);

        void queryTreeComments(String id);
        void getCircleDetails(String circleId);
    }
}
