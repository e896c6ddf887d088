/*
 * Opens a MarketInfo's url in the app's web view screen and marks the page as a market page
 * through the bundle. When the context is not an Activity, the launch is flagged to start a new
 * task.
 */
package com.evterio.qicaiyun.service.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evterio.base.router.Router;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;

/**
 * 商城：在网页容器里打开商品地址（地址为空时不打开）
 */
public class MarketImpl implements IMarket {

    @Override
    public void skipActionMarket(Context context, MarketInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString(Router.WEB_URL, info.url);
        bundle.putBoolean(Router.WEB_MARKET, true);
        // 不是 Activity 时需以新任务启动
        Router.launchWebViewActivity(context, bundle, !(context instanceof Activity));
    }
}
