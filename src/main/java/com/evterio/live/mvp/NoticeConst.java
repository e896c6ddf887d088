/*
 * Contract for fetching a room's notice by roomId and ct, delivered to the view as one string.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;

public class NoticeConst {
    public interface INoticePresenter {
        void getNotice(String roomId, String ct);
    }

    public interface NoticeView extends BaseView {
        void getNoticeSuccess(String notice);
    }
}
