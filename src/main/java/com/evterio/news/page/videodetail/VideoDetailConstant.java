/*
 * Groups the two contracts of the video detail screen: the requests the presenter accepts
 * (content, counts, like, collect, config, ban check, page views and follow) and the callbacks the
 * view receives with their results. Both interfaces are package-private, so only classes in this
 * package can implement them.
 */
package com.evterio.news.page.videodetail;

import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.news.model.StatisticsModel;

public class VideoDetailConstant {

    /**
     * Each presenter request is answered through a matching VideoDetailView callback, or through
     * requestFailed.
     */
    interface IVideoDetailPresenter {

        void queryContentByDocId(String docId);

        void queryContentNum(String type);

        void queryLikeStatus(String contentId);

        void queryCollectStatus(String contentId);

        void addLike(SupportInfo supportInfo);

        void cancelLike(SupportInfo supportInfo);

        void addCollect(String contentId, String docId);

        void cancelCollect(String contentId);

        void queryConfig();

        void checkBanned(String contentId);

        void queryPvUv(String newId);

        void attention(String newId);

        void unsubscribe(String newId);
    }

    /**
     * Extends BaseView, so views also get the shared base view methods.
     */
    interface VideoDetailView extends BaseView {

        void queryDetailSuccess(ContentDetailModel result);

        void updateLikepicStatus(boolean isLike, int likeCount);

        void queryVedioStatisticsSuccess(StatisticsModel result);

        void updateCollPicStatus(boolean isCollect);

        void showSuccessLikeAnim();

        void showSuccessCollectAnim();

        void queryCommentCheckStatus(String supportYn);

        void addPvSuccess(int pv);

        void updateFocusStatus(boolean isAttention);

        void updateFansCount(int fansCount);

        void requestFailed(String errorMsg);

        void updateCommentEdit(boolean enable);
    }
}
