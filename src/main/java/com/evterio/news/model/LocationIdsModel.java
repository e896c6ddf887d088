/*
 * Carries a company id and a product id, which the constructor sets together, plus a region list.
 * The list is a public field with no accessors, and the constructor leaves it null, so it must be
 * assigned directly.
 */
package com.evterio.news.model;

import com.evterio.base.model.LocationModel;
import java.util.List;

/**
 * 切换地区事件：新的公司、产品id及地区列表
 */
public class LocationIdsModel {
    public List<LocationModel.DataBean> list;

    public LocationIdsModel(String companyId, String productId) {
        this.companyId = companyId;
        this.productId = productId;
    }

    private String companyId;
    private String productId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
