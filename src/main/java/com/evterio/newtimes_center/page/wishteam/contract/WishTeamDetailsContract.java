/*
 * Declares the two halves of the team details screen. The presenter calls the model's three
 * requests. It reports parsed results back through these view callbacks, and queryApplyExitSuccess
 * hands back the same join-or-exit flag that was passed to applyExitTeam.
 */
package com.evterio.newtimes_center.page.wishteam.contract;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.TeamMemberInfo;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

import java.util.List;
import java.util.Map;

/**
 * 队伍详情：详情、成员分页、加入或退出队伍
 */
public interface WishTeamDetailsContract {

    interface WishTeamDetailsView extends BaseView {
        void getDetailsSuccess(WishTeamInfo info);

        /**
         * totalCount is the server's total across all pages, so it can be larger than
         * infoList.size().
         */
        void queryMemberListSuccess(List<TeamMemberInfo> infoList, int totalCount);

        void queryApplyExitSuccess(boolean isJoin);

        /**
         * 加入或退出被拒绝：服务端的 code 和 message（1005 表示还不是志愿者）
         */
        void queryApplyExitCode(int code, String msg);
    }

    interface WishTeamDetailsModel {
        void queryDetails(Map<String, String> params, DefaultHttpCallback<String> callback);

        void queryMemberList(Map<String, String> params, DefaultHttpCallback<String> callback);

        /**
         * isJoin picks the endpoint, true to apply to join and false to exit; body is raw JSON
         * request text.
         */
        void applyExitTeam(boolean isJoin, String body, DefaultHttpCallback<String> callback);
    }
}
