/*
 * Declares the MVP contract for the personal center: the callbacks the screen gets from the
 * presenter and the network calls its model offers. The dispatch-count call lives only on
 * PersonalHomeModelImpl, not on this model interface.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.UserInfoModel;

import java.util.Map;

/**
 * class description：个人中心契约类
 */
public interface PersonalHomeContract {

    /**
     * Each callback gets an already parsed value; failures reach the view only as fallback values
     * such as -1 or 0.
     */
    interface PersonalHomeView extends BaseView{
        //queryVolunteerByFansId   status为1时隐藏申请入口，其他情况展示
        void getVolunteerSuccess(int status);

        /**
         * 查询用户详情成功，已是本单位志愿者就不展示申请按钮了
         */
        void queryUserDetailsSuccess(UserInfoModel userInfoModel);

        /**
         * 单独获取派单数
         * @param dealCount
         */
        void getMyDispatchCountSuccess(int dealCount);

    }

    /**
     * Both calls are asynchronous, and results come back through the DefaultHttpCallback.
     */
    interface PersonalHomeModel {
        void queryVolunteerByFansId(final Map<String,String> map, final DefaultHttpCallback<String> callback);
        void queryUserDetails(final Map<String,String> map, final DefaultHttpCallback<String> callback);
    }
}
