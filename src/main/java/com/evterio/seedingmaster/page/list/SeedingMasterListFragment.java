/*
 * Shows a paged list whose first row, when labels exist, is a header model of type 0 holding the
 * module labels, with note models after it. Loading starts in extraAction with the module query.
 * Its listener clears the adapter's list, adds the header, and only then requests note page 1, so
 * notes land after the header. requestData serves every page number, and the note listener appends
 * each page and reports its size to hasMoreData.
 */
package com.evterio.seedingmaster.page.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.SeedingMasterShowModel;

import java.util.List;

/**
 * 主播圈列表
 */
public class SeedingMasterListFragment extends BaseRecyclerViewFragment {

    private SeedingMasterListAdapter adapter;
    private MastNoteListApi mastNoteListApi;
    private ModuleApi moduleApi;

    @Override
    protected boolean init() {
        super.init();
        // Each listener is attached right after its API is built, so every later request reports
        // back to this fragment.
        moduleApi = new ModuleApi();
        moduleApi.setListener(moduleListener);
        mastNoteListApi = new MastNoteListApi();
        mastNoteListApi.setListener(mastNoteListener);
        return true;
    }

    @Override
    protected void extraAction() {
        super.extraAction();
        moduleApi.queryAppModule4page(1);
    }

    @Override
    public void requestData(int pageNo) {
        mastNoteListApi.queryModuleLabel4Page(pageNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter is stored in the field on each call. Both listeners read this field, so
        // they fill whichever adapter was returned last.
        adapter = new SeedingMasterListAdapter();
        return adapter;
    }

    @Override
    public int getTitleVisible() {
        ImageView leftButton = (ImageView) commonTitle.findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.base_title_left_image);

        TextView titleView = (TextView) commonTitle.findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("主播圈");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The margin is in raw pixels, not dp, because layout param margins are always pixels.
        params.leftMargin = 150;
        titleView.setLayoutParams(params);
        leftButton.setPadding(0,0,0,0);
        return View.VISIBLE;
    }

    private MastNoteListApi.MastNoteListener mastNoteListener = new MastNoteListApi.MastNoteListener() {

        @Override
        public void onSuccess(int pageNo, List<SeedingMasterShowModel> moduleModels) {
            // An empty or null page splits four ways. With no rows and page 1, the empty state is
            // shown. With rows already present, such as the label header, page 1 completes
            // loading, reports zero and redraws the header. Any later page just reports zero
            // items.
            if (moduleModels == null || moduleModels.size() <= 0) {
                if (adapter.getShowModels().size() == 0) {
                    if (pageNo == 1) {
                        requestEmpty();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                }else {
                    if (pageNo == 1) {
                        requestComplete();
                        hasMoreData(0, pageNo);
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                }
                return;
            }
            // Page 1 closes the loading state before rows are appended. For example, page 2 with
            // 10 notes calls hasMoreData(10, 2) and appends those 10 after the rows already shown.
            if (pageNo == 1) {
                requestComplete();
            }
            hasMoreData(moduleModels.size(), pageNo);
            adapter.getShowModels().addAll(moduleModels);
            adapter.notifyDataSetChanged();
        }
    };

    private ModuleApi.ModuleListener moduleListener = new ModuleApi.ModuleListener() {

        @Override
        public void onSuccess(int pageNo, List<LabelModel> moduleModels) {
            // Clearing here resets the list for a fresh load, so the header goes in first and page
            // 1 notes follow it. With no labels, no header row is added.
            adapter.getShowModels().clear();
            if (moduleModels != null && moduleModels.size() > 0) {
                SeedingMasterShowModel showModel = new SeedingMasterShowModel();
                showModel.setType(0);
                showModel.setModuleModels(moduleModels);
                adapter.getShowModels().add(showModel);
            }
            requestData(1);
        }
    };
}
