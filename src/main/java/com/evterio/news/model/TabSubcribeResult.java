/*
 * Response whose data slot holds one SubscribeModel: its ids plus two ChannelItem lists, pages and
 * subscribeColumns, each stored by its setter exactly as given.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * 用户订阅的栏目：pages为订阅的，subscribeColumns为其它可订阅的
 */
public class TabSubcribeResult extends BaseBodyDataModel<TabSubcribeResult.SubscribeModel> {

    public static class SubscribeModel {
        private String id;
        private String companyId;
        private String productId;
        /**
         * ChannelItem here is the base business type named by the import, which takes precedence
         * over any ChannelItem in this package. pages and subscribeColumns are independent lists,
         * so moving a channel from one to the other needs both setters.
         */
        private List<ChannelItem> pages;
        private List<ChannelItem> subscribeColumns;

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

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public List<ChannelItem> getPages() {
            return pages;
        }

        public void setPages(List<ChannelItem> pages) {
            this.pages = pages;
        }

        public List<ChannelItem> getSubscribeColumns() {
            return subscribeColumns;
        }

        public void setSubscribeColumns(List<ChannelItem> subscribeColumns) {
            this.subscribeColumns = subscribeColumns;
        }
    }
}
