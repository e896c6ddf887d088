/*
 * Sends circle member list and follow/unfollow requests through DefaultHttpManager, parses the
 * JSON replies with fastjson, and passes the results to MastersView. addPv only writes a page-view
 * log through the ILog service and has no reply to handle. Each HTTP callback first checks that
 * the view is still attached, so replies that arrive after the screen is gone are dropped.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.seedingmaster.network.Api;

/**
 * 圈子成员：分页查询、关注与取消关注、成员主页浏览上报
 */
public class MastersPresenterImpl extends BasePresenter<BaseModel, MastersConstant.MastersView>
        implements MastersConstant.IMastersPresenter {

    @Override
    public void listCircleMember(String params) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.listCircleMember(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject json = JSON.parseObject(response);
                // A page is accepted only when the reply parses, code is 0 and data is present.
                // Any other reply gives the view null.
                if (json == null || json.getIntValue("code") != 0 || json.getJSONObject("data") == null) {
                    getView().queryMastersSuccess(null);
                    return;
                }
                // A missing results array also gives null, while an empty array gives an empty
                // list.
                JSONArray results = json.getJSONObject("data").getJSONArray("results");
                getView().queryMastersSuccess(results == null ? null : results.toJavaList(MemberModel.class));
            }

            @Override
            public void onResponseError(Throwable e) {
                if (isViewAttached()) {
                    // Network errors go to showError instead of queryMastersSuccess, so the view
                    // does not get a null page in that case.
                    getView().showError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void addOrCancelFocus(String params, final boolean isFocus, final int position) {
        // isFocus selects the endpoint: attention to follow, unsubscribe to unfollow. Both send
        // the same params string.
        String url = isFocus ? CommonApi.attention() : CommonApi.unsubscribe();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject json = JSON.parseObject(response);
                if (json != null && json.getIntValue("code") == 0) {
                    // position is passed back unchanged so the adapter updates the row that was
                    // tapped.
                    getView().addOrCancelFocusSuccess(isFocus, position);
                } else {
                    // A non-zero code or an unparsable reply is handled the same way as a network
                    // error.
                    getView().addOrCancelFocusFail(isFocus);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (isViewAttached()) {
                    getView().addOrCancelFocusFail(isFocus);
                }
            }
        });
    }

    /**
     * 打开成员主页时上报一次浏览（成员 id 为文档 id）
     */
    @Override
    public void addPv(String memberId, String memberName) {
        StatisticsInfo info = new StatisticsInfo();
        // The member id is used as both the document id and the document owner, and the name as
        // both user name and title. userId is the current viewer.
        info.docId = memberId;
        info.docUserId = memberId;
        info.userName = memberName;
        info.title = memberName;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_MASTER);
        info.type = "fans";
        info.pageId = StatisticsInfo.PAGE_CIRCLE_SHOW;
        IService.getService(ILog.class).addActionLogByPv(info);
    }
}
