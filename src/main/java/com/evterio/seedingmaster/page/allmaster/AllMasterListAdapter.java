/*
 * Lists labels as MasterView cells. The list grows through setModuleModels, getItemCount reads its
 * size, and each bound cell opens the detail screen for its own label when clicked. The adapter
 * never calls a notify method itself, so callers must refresh it after changing the list.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.LabelModel;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部主播：每个主播一个 MasterView，点击打开主播详情
 */
public class AllMasterListAdapter extends RecyclerView.Adapter<AllMasterListAdapter.ViewHolder> {

    /**
     * getModuleModels returns this same live list, so clearing or editing it through the getter
     * changes the adapter's data directly.
     */
    private List<LabelModel> moduleModels = new ArrayList<>();

    public List<LabelModel> getModuleModels() {
        return moduleModels;
    }

    /**
     * 追加一页主播（第一页前调用者先清空 getModuleModels()）
     */
    public void setModuleModels(List<LabelModel> models) {
        if (models != null) {
            moduleModels.addAll(models);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new MasterView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so each click opens the label bound at that moment. A recycled holder
        // gets a fresh listener when it is bound again.
        final LabelModel model = moduleModels.get(position);
        ((MasterView) holder.itemView).setData(model);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterDetailActivity.launch(v.getContext(), model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return moduleModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
