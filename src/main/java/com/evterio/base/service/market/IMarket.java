package com.evterio.base.service.market;

import android.content.Context;

/**
 * 商城服务
 */
public interface IMarket {

    /**
     * 打开商品页
     */
    void skipActionMarket(Context context, MarketInfo info);
}
