/*
 * Pairs a view that receives a query result as a raw string with a model that runs the query and
 * reports back through a DefaultHttpCallback.
 */
package com.evterio.newtimes_center.page.wishteam.contract;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;

public interface CenterIntroductionContract {
    interface CenterIntroductionView extends BaseView{
        void queryDataListSuccess(String result);
    }
    interface CenterIntroductionModel{
        void queryActivitysList(String param, DefaultHttpCallback<String> callback);
    }
}
