package com.evterio.base.service.market;

/**
 * 要打开的商品
 */
public class MarketInfo {
    /**
     * 商品地址
     */
    public String url;
}
