/*
 * Plain data holder for a live-stream company label: its id, company name and cover image path,
 * each read and written through a getter and setter pair with no checks.
 */
package com.evterio.news.page.livelist;

/**
 * 直播公司标签：标签id、公司名称和封面
 */
public class CompanyLabelInfo {
    private String companyLabelId;
    private String name;
    private String thumbnail;

    public String getCompanyLabelId() {
        return companyLabelId;
    }

    public void setCompanyLabelId(String companyLabelId) {
        this.companyLabelId = companyLabelId;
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
}
