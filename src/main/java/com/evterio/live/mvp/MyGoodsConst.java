/*
 * Contract for loading goods with no arguments, with results delivered to the view as a GoodsInfo
 * list.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.GoodsInfo;

import java.util.List;

public class MyGoodsConst {
    public interface IMyGoodsPresenter {
        void getMyCommoditys();
    }

    public interface MyGoodsView extends BaseView {
        void getMyCommoditysSuccess(List<GoodsInfo> goods);
    }
}
