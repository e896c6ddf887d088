/*
 * Carries one recommended product of a live room as six plain string fields with getters and
 * setters. HotGoodsPresenter builds a list of these from the "data" array of the commodity reply.
 */
package com.evterio.live.model;

/**
 * 直播间推荐的商品：名称、图片、价格及购买地址
 */
public class GoodsInfo {

    /**
     * Identifies the product and the company it belongs to; nothing here checks that either is
     * set.
     */
    private String commodityId;
    private String companyId;
    private String name;
    private String thumbnail;
    /**
     * The price is kept as a string exactly as the reply gave it, so no number parsing or rounding
     * happens in this class.
     */
    private String price;
    private String address;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
