/*
 * Shows all labels of the "主播" type in a two-column paged grid. Each requestData page goes to
 * ModuleApi, whose listener fills the adapter and reports paging state back to
 * BaseRecyclerViewFragment.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.list.ModuleApi;

import java.util.List;

public class AllMasterListFragment extends BaseRecyclerViewFragment {

    private ModuleApi moduleApi;
    /**
     * When page 1 has data, the request is marked complete and the adapter's list is cleared
     * before the new models are set, while later pages skip the clear. A null or empty result
     * shows the empty state on page 1 and reports no more data on later pages.
     */
    private ModuleApi.ModuleListener moduleListener = new ModuleApi.ModuleListener() {
        @Override
        public void onSuccess(int pageNo, List<LabelModel> moduleModels) {
            if(moduleModels != null && moduleModels.size() > 0) {
                if(pageNo == 1) {
                    requestComplete();
                    adapter.getModuleModels().clear();
                }

                hasMoreData(moduleModels.size(), pageNo);

                adapter.setModuleModels(moduleModels);
                adapter.notifyDataSetChanged();
            } else {
                if (pageNo == 1) {
                    requestEmpty();
                } else {
                    hasMoreData(0, pageNo);
                }
            }

        }
    };
    /**
     * This field is assigned only in getAdapter, so the listener relies on getAdapter having run
     * before the first response arrives.
     */
    private AllMasterListAdapter adapter;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected boolean init() {
        super.init();
        moduleApi = new ModuleApi();
        moduleApi.setListener(moduleListener);
        return false;
    }

    @Override
    public void requestData(int pageNo) {
        moduleApi.queryAppModule4page(pageNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new AllMasterListAdapter();

        return adapter;
    }

    @Override
    public int getTitleVisible() {
        // Sets up the shared title bar with a back button that finishes the host activity and a
        // fixed title, then returns VISIBLE.
        ImageView leftButton = commonTitle.findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.febase_icon_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView title = commonTitle.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("全部主播");
        return View.VISIBLE;
    }
}
