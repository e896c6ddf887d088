/*
 * Adds two sections to the qicaiyun ConfigModel: share settings and detail-page settings. Both
 * stay null until set, so readers must check for null first.
 */
package com.evterio.news.model.configmodel;

/**
 * 应用配置，在qicaiyun的配置上加上分享设置
 */
public class ConfigModel extends com.evterio.qicaiyun.model.ConfigModel {
    private ShareConfigModel share;
    private DocDetailPageBean docDetailPage;

    public ShareConfigModel getShare() {
        return share;
    }

    public void setShare(ShareConfigModel share) {
        this.share = share;
    }

    public DocDetailPageBean getDocDetailPage() {
        return docDetailPage;
    }

    public void setDocDetailPage(DocDetailPageBean docDetailPage) {
        this.docDetailPage = docDetailPage;
    }
}
