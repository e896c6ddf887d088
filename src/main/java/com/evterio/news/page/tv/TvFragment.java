/*
 * Shows a video player, a four-column grid of regions and a horizontal list of videos. When the
 * view is created it fetches regions through TvConfig, fills the grid and loads the videos for the
 * first region. Tapping a region reloads the videos for that region's company id, and tapping a
 * video plays its first live stream. The first video of each loaded list starts playing on its
 * own, and all videos are released when the fragment pauses.
 */
package com.evterio.news.page.tv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.TypefaceUtil;
import com.evterio.news.R;
import com.evterio.news.model.ChannelItem;
import com.evterio.news.model.LocationModel;
import com.evterio.news.model.TvHorListModel;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class TvFragment extends BasePageFragment {
    private static final String TAB_MODEL = "tab_model";
    private static final String TAG = "CommonListFragment";
    private RecyclerView horRecycler,verRecycler;
    private TvAdapterHor adapterHor;
    private TvAdapterVer adapterVer;
    private List<LocationModel.DataBean> listVerData;
    private List<TvHorListModel.DataBean.ResultsBean> listHorData;

    private JZVideoPlayerStandard videoPlayerStandard;

    private TvConfig tvConfig;

    private LinearLayout root;

    /**
     * Passes the channel item through the argument bundle, so it survives when the fragment is
     * re-created.
     */
    public static TvFragment newInstance(ChannelItem channelItem) {
        TvFragment fragment = new TvFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_MODEL, channelItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tv_fragment, container, false);
        videoPlayerStandard = rootView.findViewById(R.id.tv_video);
        horRecycler = rootView.findViewById(R.id.tv_recycler_hor);
        verRecycler = rootView.findViewById(R.id.tv_recycler_ver);
        root = rootView.findViewById(R.id.root);
        TypefaceUtil.replaceFont(root, "font/qicaiyun.ttf");
        // The views must be found before this call because recyclerSetting configures them.
        // initData must also run before initListener, because initListener registers on the
        // adapters that recyclerSetting creates.
        initData();
        initListener();
        return rootView;
    }

    private void initListener() {
        adapterVer.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes listVerData, which backs adapterVer, and the clicked
                // region's company id replaces the video list.
                requestFirstVideoList(listVerData.get(position).getCompanyId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        adapterHor.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only videos with at least one live entry are played, always using the first
                // stream and titled with the room name. setUp prepares the player, and clicking
                // its start button begins playback.
                if(listHorData.get(position).getLives() != null && listHorData.get(position).getLives().size() > 0){
                    videoPlayerStandard.setUp(listHorData.get(position).getLives().get(0).getStream(),0,listHorData.get(position).getRoomName());
                    videoPlayerStandard.startButton.performClick();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initData() {
        recyclerSetting();
        requestRegionList();
    }

    private void recyclerSetting() {
        // Each list is handed to its adapter here and afterwards is only cleared or appended to,
        // never reassigned. This keeps the adapter showing the current contents after
        // notifyDataSetChanged.
        listVerData  = new ArrayList<>();
        tvConfig = new TvConfig();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        verRecycler.setLayoutManager(manager);
        adapterVer = new TvAdapterVer(getContext(), R.layout.item_tv_ver, listVerData);
        verRecycler.setAdapter(adapterVer);


        listHorData = new ArrayList<>();
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        horRecycler.setLayoutManager(manager1);
        adapterHor = new TvAdapterHor(getContext(), R.layout.item_tv_hor, listHorData);
        horRecycler.setAdapter(adapterHor);
    }

    private void requestRegionList() {
        tvConfig.requestTabs(new TvConfig.TabListener() {
            @Override
            public void success(List<LocationModel.DataBean> list) {
                // The list is appended to rather than replaced because this runs once per view
                // creation. list.get(0) works because TvConfig only calls success with a non-empty
                // list.
                listVerData.addAll(list);
                adapterVer.notifyDataSetChanged();
                requestFirstVideoList(list.get(0).getCompanyId());
            }

            @Override
            public void error() {
                Log.e("TAG","获取地区数据为空");
            }
        });
    }

    private void requestFirstVideoList(String companyId) {
         tvConfig.requestVideo(new TvConfig.VideoListener() {
            @Override
            public void success(List<TvHorListModel.DataBean.ResultsBean> list) {
                // The list is cleared before adding, so switching regions replaces the previous
                // company's videos. For example, tapping a region with three videos leaves exactly
                // those three items, and the first one starts if it has a live stream.
                listHorData.clear();
                listHorData.addAll(list);
                if(listHorData.size() > 0 && listHorData.get(0).getLives() != null && listHorData.get(0).getLives().size() > 0){
                    videoPlayerStandard.setUp(listHorData.get(0).getLives().get(0).getStream(),0,listHorData.get(0).getRoomName());
                    videoPlayerStandard.startButton.performClick();
                }
                adapterHor.notifyDataSetChanged();
            }

            @Override
            public void error() {
                // An empty result or a failed request empties the strip instead of leaving the
                // last region's videos. A non-zero response code never reaches this branch.
                listHorData.clear();
                adapterHor.notifyDataSetChanged();
            }
        },companyId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases every player when the fragment leaves the foreground, so playback
        // does not continue off screen.
        JZVideoPlayerStandard.releaseAllVideos();
    }
}
