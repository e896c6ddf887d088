/*
 * The presenter queries goods by a goods-number string plus a parameter map, and the view receives
 * the resulting goods list through the hot-sell callback.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.live.model.GoodsInfo;

import java.util.List;
import java.util.Map;

public class HotGoodsConst {
    public interface IHotGoodsPresenter {
        void queryCommodity(String goodsNum, Map<String, String> param);
    }

    public interface HotGoodsView extends BaseView {
        void queryHotSellListSuccess(List<GoodsInfo> goods);
    }
}
