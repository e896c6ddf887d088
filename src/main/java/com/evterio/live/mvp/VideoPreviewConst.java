/*
 * Contract for paged review loading by roomId, sort type, page number and page size, with results
 * delivered to the view as a VideoReviewBean list.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.VideoReviewBean;

import java.util.List;

public class VideoPreviewConst {
    public interface IVideoPreviewPresenter {
        void getReview(String roomId, String sortType, int pageNum, int pageSize);
    }

    public interface VideoPreviewView extends BaseView {
        void getReviewSuccess(List<VideoReviewBean> data);
    }
}
