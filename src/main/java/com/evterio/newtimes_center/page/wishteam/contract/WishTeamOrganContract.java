/*
 * Groups the view and presenter roles for browsing wish teams by organization: the presenter loads
 * the organization sorts and queries a page of teams, and the view receives the sort list and each
 * page of teams.
 */
package com.evterio.newtimes_center.page.wishteam.contract;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.model.WishTeamOrganInfo;

import java.util.List;

public class WishTeamOrganContract {
     public interface organView extends BaseView {
         void setSortData(List<WishTeamOrganInfo> organInfos);

         void setSortItemData(List<WishTeamInfo> wishTeamInfos,int pageNum);
     }
     public interface organPresenter {
         void getOrganSortData();
         void queryActivitysList(String params,int requestNum);
     }
}
