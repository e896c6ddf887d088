/*
 * Contract for paged picture-text loading: the presenter takes roomId, sort type, page number and
 * page size, and the view receives a SceneBean list.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.SceneBean;

import java.util.List;

public class PictureTextConst {
    public interface IPictureTextPresenter {
        void getPictureText(String roomId, String sortType, int pageNum, int pageSize);
    }

    public interface PictureTextView extends BaseView {
        void getPictureTextSuccess(List<SceneBean> data);
    }
}
