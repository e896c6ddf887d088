/*
 * Shows the live-stream home list. The first page is built from four parallel requests, and later
 * pages add more past streams. The fragment registers itself as LiveListApi's main listener. Each
 * of the four first-page replies stores its section in a field and decrements successNum, and the
 * reply that brings the count to zero rebuilds the adapter in a fixed section order, so the
 * replies may arrive in any order. Later pages fetch only the past-stream list and append it to
 * the section already shown.
 */
package com.evterio.news.page.livelist;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */
public class LiveListFragment extends BaseRecyclerViewFragment implements LiveListApi.LiveLabelHotCallBack {
    /**
     * Counts the first-page replies still outstanding. It is reset to 4 each time page 1 is
     * requested and decremented once by each of the four listener methods.
     */
    private int successNum = 4 ;
    /**
     * Set by requestData and read when the past-stream reply arrives, to choose between building
     * that section and appending to it.
     */
    private int pageNo ;
    private LiveListAdapter adapter ;
    private LiveListApi mApi ;
    private List<LiveListModel> listModelList ;
    private LiveListModel waitModel,companyModel,hotLiveModel,endLiveModel;
    @Override
    public void getDataFromBundle() {
        ARouter.getInstance().inject(this);
        mApi = new LiveListApi() ;
        mApi.setCallBack(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preference defaults to false, so the view is grayed only when the flag was stored as
        // true.
        boolean grayValue = SpManager.getInstance().get("APP_PUT_GRAY_KEY",false);
        if (grayValue) {
            ViewUtils.setViewGray(view);
        }
    }

    @Override
    public void requestData(int pageNo) {
        this.pageNo = pageNo ;
        int pageNum = 10 ;
        if (pageNo == 1 ){
            successNum = 4 ;
            //第一页需请求即将直播列表(只拉取5条数据),公司标签，热门直播和往期回顾四个接口
            mApi.queryWaitLiveRoom(5);
            mApi.queryCompanyLabel();
            mApi.getHotLiveList();
            JSONObject paramMap = new JSONObject();
            paramMap.put("currentPage",pageNo);
            paramMap.put("pageNum",pageNum);
            paramMap.put("liveStatus","end,back");
            // The past-stream request uses pages of 10 with status "end,back". The upcoming
            // summary, labels and hot list are fetched only on page 1.
            mApi.queryLiveRoomByLiveStatus(paramMap.toString());
        }else {
            JSONObject paramMap = new JSONObject();
            paramMap.put("currentPage",pageNo);
            paramMap.put("pageNum",pageNum);
            paramMap.put("liveStatus","end,back");
            mApi.queryLiveRoomByLiveStatus(paramMap.toString());
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // listModelList is created here and reused by setFirstData, so this must run before any
        // reply arrives.
        listModelList = new ArrayList<>();
        adapter = new LiveListAdapter();
        return adapter;
    }

    @Override
    protected void showShimmerAdapter(int shimmerLayoutId) {
        super.showShimmerAdapter(R.layout.shimmer_commonlist_item_shortvideo);
    }

    @Override
    public void getWaitLiveRoomSuccess(WaitLiveModel waitLiveModel) {
        // A section is built even for a zero-count model, so the upcoming block stays in the list
        // after a failed request.
        waitModel = new LiveListModel();
        waitModel.setType(LiveListApi.WAIT_LIVE_TYPE);
        waitModel.setWaitLiveModel(waitLiveModel);
        successNum -- ;
        if (successNum == 0) {
            setFirstData();
        }
    }

    @Override
    public void getCompanyLabelSuccess(List<CompanyLabelInfo> companyLabelInfoList) {
        // Cleared first, so a reload that returns no labels drops the section left from an earlier
        // load.
        companyModel = null;
        if (companyLabelInfoList !=null && companyLabelInfoList.size()>0) {
            companyModel = new LiveListModel();
            companyModel.setType(LiveListApi.COMPANY_LABEL_TYPE);
            companyModel.setCompanyLabelInfoList(companyLabelInfoList);
        }
        successNum -- ;
        if (successNum == 0) {
            setFirstData();
        }
    }

    @Override
    public void getHotLiveListSuccess(List<LiveInfoModel> liveInfoModelList) {
        hotLiveModel = null;
        if (liveInfoModelList != null && liveInfoModelList.size() > 0) {
            hotLiveModel = new LiveListModel();
            hotLiveModel.setType(LiveListApi.HOT_LIVE_TYPE);
            hotLiveModel.setLiveInfoModelList(liveInfoModelList);
        }
        successNum -- ;
        if (successNum == 0) {
            setFirstData();
        }
    }

    @Override
    public void getEndBackLiveListSuccess(List<LiveInfoModel> liveInfoModelList) {
        requestComplete();
        if (pageNo == 1) {
            endLiveModel = null;
        }
        if (liveInfoModelList != null && liveInfoModelList.size()>0) {
            if (pageNo == 1) {
                endLiveModel = new LiveListModel();
                endLiveModel.setType(LiveListApi.END_BACK_TYPE);
                endLiveModel.setLiveInfoModelList(liveInfoModelList);
                endLiveModel.setPageNo(pageNo);
            } else if(pageNo > 1) {
                // Appends into the list held by the page-1 section, which the adapter already
                // shows, then redraws. This needs endLiveModel to have been built from a non-empty
                // first page.
                endLiveModel.getLiveInfoModelList().addAll(liveInfoModelList);
                adapter.setRefreshLiveLayout(false);
                adapter.notifyDataSetChanged() ;
            }
            // Called only for non-empty pages, with the size of this page alone.
            hasMoreData(liveInfoModelList.size(),pageNo);
        }
        // Only first-page replies count toward successNum; later pages update the adapter
        // themselves.
        if (pageNo == 1) {
            successNum -- ;
            if (successNum == 0) {
                setFirstData();
            }
        }

    }

    private void setFirstData() {
        // Both lists are cleared before the rebuild so sections from the previous load do not
        // remain.
        listModelList.clear();
        adapter.getModels().clear();
        if (waitModel != null) {
            listModelList.add(waitModel);
        }
        if (companyModel != null){
            listModelList.add(companyModel);
        }
        if (hotLiveModel != null) {
            listModelList.add(hotLiveModel);
        }
        if (endLiveModel!= null){
            listModelList.add(endLiveModel);
        }
        // The rebuilt order is upcoming, company labels, hot, then past, and any section whose
        // field is null is skipped. For example, with no labels and no hot streams the list holds
        // two sections.
        adapter.setModels(listModelList);
        adapter.setRefreshLiveLayout(true);
        adapter.notifyDataSetChanged();
    }

}
