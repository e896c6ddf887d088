/*
 * The presenter asks for a room notice by company and room id, and the view receives it as an
 * AnnouncementInfo.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.AnnouncementInfo;

public class AnnouncementConst {
    public interface IAnnouncementPresenter {
        void getRoomNotice(String companyId, String liveRoomId);
    }

    public interface AnnouncementView extends BaseView {
        void getRoomNoticeSuccess(AnnouncementInfo reuslt);
    }
}
