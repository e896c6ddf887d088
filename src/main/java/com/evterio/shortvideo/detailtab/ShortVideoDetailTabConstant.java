/*
 * Contract for the two-page short-video detail screen. The presenter looks up one video by content
 * id, and the view receives the video, or null when the request fails.
 */
package com.evterio.shortvideo.detailtab;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.mvp.baseui.BaseView;

/**
 * 短视频详情页（视频 + 作者两页）的页面与 presenter 约定
 */
public class ShortVideoDetailTabConstant {

    public interface IShortVideoDetailTabPresenter {

        /**
         * 按内容id查一条短视频（从推送打开时）
         */
        void queryShortVideoDetail(String contentId);
    }

    public interface ShortVideoDetailTabView extends BaseView {

        /**
         * 查到的短视频；请求失败时为 null
         */
        void queryShortVideoDetailSuccess(ShortVideoInfoModel shortVideoInfoModel);
    }
}
