/*
 * Holds one section of the live-stream list. The type field takes a LiveListApi type constant and
 * decides which payload is filled: waitLiveModel for the upcoming block, companyLabelInfoList for
 * labels, and liveInfoModelList for both the hot and past-stream blocks. The fragment sets pageNo
 * only on the past-stream section.
 */
package com.evterio.news.page.livelist;

import com.evterio.news.model.LiveInfoModel;

import java.util.List;

public class LiveListModel {
    private int type ;
    private WaitLiveModel waitLiveModel ;
    private List<CompanyLabelInfo> companyLabelInfoList ;
    private List<LiveInfoModel> liveInfoModelList ;
    private int pageNo ;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so items the fragment appends through it appear in this
     * section.
     */
    public List<LiveInfoModel> getLiveInfoModelList() {
        return liveInfoModelList;
    }

    public void setLiveInfoModelList(List<LiveInfoModel> liveInfoModelList) {
        this.liveInfoModelList = liveInfoModelList;
    }

    public List<CompanyLabelInfo> getCompanyLabelInfoList() {
        return companyLabelInfoList;
    }

    public void setCompanyLabelInfoList(List<CompanyLabelInfo> companyLabelInfoList) {
        this.companyLabelInfoList = companyLabelInfoList;
    }

    public WaitLiveModel getWaitLiveModel() {
        return waitLiveModel;
    }

    public void setWaitLiveModel(WaitLiveModel waitLiveModel) {
        this.waitLiveModel = waitLiveModel;
    }
}
