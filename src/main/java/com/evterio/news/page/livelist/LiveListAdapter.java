/*
 * Drives the multi-section live list. Each LiveListModel carries a type: getItemViewType returns
 * it, onCreateViewHolder maps it to a view class and onBindViewHolder feeds that item's data to
 * the view. Wait, company-label, hot and end/back items share one list. Hot and end/back both use
 * ItemLiveTypeView, and end/back rows also receive isRefreshLiveLayout.
 */
package com.evterio.news.page.livelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder> {

    private List<LiveListModel> modelList;
    private boolean isRefreshLiveLayout;

    public LiveListAdapter() {
    }

    /**
     * The first call adopts the caller's list object itself; later calls add into that same
     * object, so the caller's original list grows as pages are appended.
     */
    public void setModels(List<LiveListModel> listList) {
        if (modelList == null) {
            modelList = listList;
        } else {
            modelList.addAll(listList);
        }
    }

    /**
     * Creates an empty list on first access so callers never receive null.
     */
    public List<LiveListModel> getModels() {
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        return modelList;
    }

    /**
     * Read at bind time and passed only to END_BACK_TYPE rows.
     */
    public void setRefreshLiveLayout(boolean refreshLiveLayout) {
        isRefreshLiveLayout = refreshLiveLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout mItemView = null;
        switch (viewType) {
            case LiveListApi.WAIT_LIVE_TYPE:
                mItemView = new ItemWaitLiveView(parent.getContext());
                break;
            case LiveListApi.COMPANY_LABEL_TYPE:
                mItemView = new ItemCompanyLabelView(parent.getContext());
                break;
            case LiveListApi.HOT_LIVE_TYPE:
            case LiveListApi.END_BACK_TYPE:
                // Hot and end/back rows share one view class, which also receives the view type.
                mItemView = new ItemLiveTypeView(parent.getContext(),viewType);
                break;
        }
        return new ViewHolder(mItemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LiveListModel listModel = modelList.get(position);
        switch (holder.getItemViewType()) {
            case LiveListApi.WAIT_LIVE_TYPE:
                ((ItemWaitLiveView) holder.itemView).setLiveData(listModel.getWaitLiveModel());
                break;
            case LiveListApi.COMPANY_LABEL_TYPE:
                ((ItemCompanyLabelView) holder.itemView).setLiveData(listModel.getCompanyLabelInfoList());
                break;
            case LiveListApi.HOT_LIVE_TYPE:
                ((ItemLiveTypeView) holder.itemView).setLiveData(listModel.getLiveInfoModelList(),listModel.getPageNo());
                break;
            case LiveListApi.END_BACK_TYPE:
                ((ItemLiveTypeView) holder.itemView).setLiveData(listModel.getLiveInfoModelList(),listModel.getPageNo(),isRefreshLiveLayout);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return modelList == null ? 0 : modelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (modelList != null) {
            LiveListModel listModel = modelList.get(position);
            return listModel.getType();
        } else {
            // Reached only when the list is null, where getItemCount is 0, so no row asks for it.
            return -1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
