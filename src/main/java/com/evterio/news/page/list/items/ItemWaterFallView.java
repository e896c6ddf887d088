/*
 * Frame that shows items in a two-column, vertical staggered grid, backed by its own RecyclerView
 * and ItemWaterFallAdapter. setData flattens the sub-models of many models into one list, and
 * setModelData takes the sub-models of a single model. Both pass through show, which hands the
 * list and the isClear flag to the adapter and redraws. src is only stored and returned here.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.ItemWaterFallAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流模块（type 17）：两列交错排列模块中的短视频或专题（每个子模型一格）
 */
public class ItemWaterFallView extends FrameLayout {

    private RecyclerView recyclerView;
    private ItemWaterFallAdapter adapter;
    private String src;

    public ItemWaterFallView(Context context) {
        this(context, null);
    }

    public ItemWaterFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RecyclerView layout params, so the view can sit as a row of an outer RecyclerView list.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Inner scrolling is off, so the grid takes its full height and the outer list does the
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ItemWaterFallAdapter();
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    /**
     * 瀑布流页面：显示所有瀑布流模块的子模型；isClear为第一页时的刷新标记
     */
    public void setData(List<Model> models, boolean isClear) {
        List<Model> subModels = new ArrayList<>();
        if (models != null) {
            for (Model model : models) {
                // Null models and models without sub-models are skipped; e.g. models with 2
                // sub-models, none and 3 give 5 cells, in that order.
                if (model != null && model.getSubModels() != null) {
                    subModels.addAll(model.getSubModels());
                }
            }
        }
        show(subModels, isClear);
    }

    /**
     * 普通列表中的一个瀑布流模块：显示该模块的子模型
     */
    public void setModelData(Model model, boolean isClear) {
        List<Model> subModels = new ArrayList<>();
        if (model != null && model.getSubModels() != null) {
            subModels.addAll(model.getSubModels());
        }
        show(subModels, isClear);
    }

    private void show(List<Model> subModels, boolean isClear) {
        // The clear flag reaches the adapter before the list; how the adapter replaces or extends
        // its content is decided there.
        adapter.setClear(isClear);
        adapter.setModels(subModels);
        // A full refresh after every call, whatever changed.
        adapter.notifyDataSetChanged();
    }
}
