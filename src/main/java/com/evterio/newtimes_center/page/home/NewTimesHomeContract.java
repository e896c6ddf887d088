/*
 * Declares the callbacks NewTimesHomePresenterImpl uses to push its results into the home screen.
 */
package com.evterio.newtimes_center.page.home;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.news.model.configmodel.ConfigModel;

/**
 * 中心首页：中心配置（顶部图）和投稿栏目名称
 */
public interface NewTimesHomeContract {

    interface NewTimesHomeView extends BaseView {
        /**
         * The presenter calls this only when the response has code 0 and non-null data.
         */
        void queryNewTimesConfigSuccess(ConfigModel config);

        /**
         * 原样返回栏目名称接口的应答
         */
        void queryToSourceNameSuccess(String data);
    }
}
