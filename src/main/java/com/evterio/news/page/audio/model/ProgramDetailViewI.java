/*
 * Callback side of ProgramDetailPresenter, which calls these three methods only after checking
 * that the view is still attached.
 */
package com.evterio.news.page.audio.model;

import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.mvp.baseui.BaseView;

/**
 * 节目（单集音频）详情页
 */
public interface ProgramDetailViewI extends BaseView {

    /**
     * 节目的评论（留言）总数
     */
    void setProgramCommentData(int size);

    void queryDetailSuccess(ContentDetailModel contentDetailModel);

    void requestFailed(String msg);
}
