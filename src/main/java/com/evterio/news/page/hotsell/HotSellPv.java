/*
 * Plain data holder for a tapped hot-sell product: a flag saying whether to count a view, plus the
 * product's id, company id and name, each with a getter and setter and no other logic.
 */
package com.evterio.news.page.hotsell;

/**
 * 点击热卖商品时发出的事件：addPv 为 true 时直播详情页为该商品上报一次浏览
 */
public class HotSellPv {
    private boolean addPv;
    private String id;
    private String companyId;
    private String name;

    public boolean isAddPv() {
        return addPv;
    }

    public void setAddPv(boolean addPv) {
        this.addPv = addPv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
