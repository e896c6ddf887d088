/*
 * Contract for the swipe-through short-video detail screen. The presenter fetches the next page of
 * a channel's short-video module and follows an author. The view receives a list, or null for no
 * page, and a success call for the follow.
 */
package com.evterio.shortvideo.detail;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;
import java.util.Map;

/**
 * 短视频详情（整页滑动）的页面与 presenter 约定
 */
public class ShortVideoDetailConst {

    /**
     * Each method takes prepared request parameters; results return only through
     * ShortVideoDetailView.
     */
    public interface IShortVideoDetailPresenter {

        /**
         * 频道页中短视频模块的下一页
         *
         * @param params modules（"模块id_页码_条数"）与 pageId
         */
        void queryShortVideoSquareList(Map<String, String> params, ChannelItem channelItem, String moduleId);

        /**
         * 关注作者
         *
         * @param params {"fansId", "companyId", "attentionFansId"}
         */
        void attention(String params);
    }

    /**
     * A failed follow does not have its own callback here; the presenter reports it through
     * BaseView.
     */
    public interface ShortVideoDetailView extends BaseView {

        /**
         * 一页短视频；请求失败或模块没有数据时为 null
         */
        void queryShortVideoSquareListSuccess(List<ShortVideoInfoModel> shortVideoInfoModels);

        void attentionSuccess();
    }
}
