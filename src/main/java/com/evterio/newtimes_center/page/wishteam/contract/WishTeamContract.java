/*
 * Defines the wish-team list roles: the model sends a string parameter and answers with the raw
 * response string, while the view receives the parsed WishTeamInfo list with its page number and
 * total count.
 */
package com.evterio.newtimes_center.page.wishteam.contract;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

import java.util.List;

public interface WishTeamContract {
    interface WishTeamView extends BaseView{
        void queryDataListSuccess(List<WishTeamInfo> result, int pageNum, int total);
    }
    interface WishTeamModel{
        void queryActivitysList(String param, DefaultHttpCallback<String> callback);
    }
}
