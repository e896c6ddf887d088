/*
 * Displays one label's detail: its circular image and name in a header, and a paged list of its
 * posts below. onCreateView builds the views and paging controls, reads the LabelModel argument,
 * creates a MasterDetailApi keyed by the label id and requests page 1. As NextPageControl's
 * listener, the fragment serves further pages through requestNextPageData. The API listener clears
 * the adapter on a non-empty page 1, appends every non-empty page and reports item counts back to
 * NextPageControl.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.seedingmaster.R;

import java.util.List;

public class MasterDetailFragment extends Fragment implements NextPageControl.Listener {

    private RecyclerView recyclerView;
    private MasterDetailAdapter masterDetailAdapter;
    private ImageView imageView;
    private TextView name;
    private TextView count;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private MasterDetailApi masterDetailApi;
    private LabelModel labelModel;

    public static MasterDetailFragment newInstance(Parcelable labelModel) {
        Bundle bundle = new Bundle();
        // The label travels in the arguments under the key LabelModeld, which onCreateView reads
        // back. Arguments survive fragment recreation.
        bundle.putParcelable("LabelModeld", labelModel);
        MasterDetailFragment fragment = new MasterDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_masterdetail_layout, container, false);
        initViews(view);
        labelModel = (LabelModel) getArguments().getParcelable("LabelModeld");
        // The API must exist before requestNextPageData runs, because that method calls it without
        // a check.
        masterDetailApi = new MasterDetailApi(labelModel.getLabelId());
        masterDetailApi.setListener(mastNoteListener);
        requestNextPageData(1);
        ImageBinder.bindCircleImage(imageView, labelModel.getLabelUrl(), R.drawable.default_img);
        name.setText(labelModel.getLabelName());
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        masterDetailAdapter = new MasterDetailAdapter();
        imageView = (ImageView) view.findViewById(R.id.imageView);
        name = (TextView) view.findViewById(R.id.name);
        count = (TextView) view.findViewById(R.id.count);

        hfRecyclerControl = new HFRecyclerControl();
        // The adapter goes through HFRecyclerControl rather than onto the recycler directly, and
        // NextPageControl is linked to that control after it starts watching the same recycler.
        hfRecyclerControl.setAdapter(recyclerView, masterDetailAdapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void requestNextPageData(int pageNo) {
        // Queries by label id, so onDetail, which only queryPostByModuleId triggers, is not
        // reached from here.
        masterDetailApi.queryPost4page(pageNo);
    }

    private MasterDetailApi.MasterNoteListener mastNoteListener = new MasterDetailApi.MasterNoteListener() {

        @Override
        public void onDetail(ModuleModel moduleModel) {

        }

        @Override
        public void onSuccess(int pageNo, List<PostModel> showModelList) {
            // An empty page 1 returns without touching the list or the page control. An empty
            // later page reports 0 items for that page.
            if (showModelList == null || showModelList.size() <= 0) {
                if (pageNo != 1) {
                    nextPageControl.parsePageData(0, pageNo);
                }
                return;
            }
            // Page 1 replaces what is shown. For example, page 1 with 10 posts clears the list,
            // appends them and reports parsePageData(10, 1), and page 2 with 4 posts then appends
            // after those 10.
            if (pageNo == 1) {
                masterDetailAdapter.getShowModelList().clear();
            }
            masterDetailAdapter.setShowModelList(showModelList);
            masterDetailAdapter.notifyDataSetChanged();
            nextPageControl.parsePageData(showModelList.size(), pageNo);
        }

        @Override
        public void onError(int pageNo) {
            // A failed later page reports 0 items, like an empty one. A failed page 1 leaves the
            // view as it is.
            if (pageNo != 1) {
                nextPageControl.parsePageData(0, pageNo);
            }
        }
    };
}
