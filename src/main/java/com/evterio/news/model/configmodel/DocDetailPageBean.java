/*
 * Keeps both settings as strings. Comparing pvShow with "yes" and turning pvBase into a number is
 * left to whoever reads them.
 */
package com.evterio.news.model.configmodel;

/**
 * 详情页设置：pvShow为"yes"时显示浏览量，pvBase为浏览量基数
 */
public class DocDetailPageBean {
    private String pvShow;
    private String pvBase;

    public String getPvShow() {
        return pvShow;
    }

    public void setPvShow(String pvShow) {
        this.pvShow = pvShow;
    }

    public String getPvBase() {
        return pvBase;
    }

    public void setPvBase(String pvBase) {
        this.pvBase = pvBase;
    }
}
