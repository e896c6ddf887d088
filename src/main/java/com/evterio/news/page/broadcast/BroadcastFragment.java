/*
 * Shows a grid of regions and, for the chosen region, a horizontal strip of video entries whose
 * stream can be loaded into an embedded player. onCreateView binds the player and both
 * RecyclerViews, then initData builds the adapters over two lists the fragment owns and asks
 * TvConfig for the regions, and only after that does initListener attach click handlers to those
 * adapters. When regions arrive they are appended to the grid and the first region's companyId is
 * used to load videos. Clicking another region reloads the strip for its companyId, and clicking a
 * video sets up the player with that entry's first live stream. Playback is released whenever the
 * fragment pauses.
 */
package com.evterio.news.page.broadcast;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.news.R;
import com.evterio.news.model.ChannelItem;
import com.evterio.news.model.LocationModel;
import com.evterio.news.model.TvHorListModel;
import com.evterio.news.page.tv.TvAdapterHor;
import com.evterio.news.page.tv.TvAdapterVer;
import com.evterio.news.page.tv.TvConfig;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class BroadcastFragment extends BasePageFragment {
    /**
     * Argument key under which newInstance stores the ChannelItem as a Parcelable.
     */
    private static final String TAB_MODEL = "tab_model";
    private static final String TAG = "CommonListFragment";
    private RecyclerView verRecycler, horRecycler;
    private List<LocationModel.DataBean> listVerData;
    private TvAdapterVer adapterVer;
    private List<TvHorListModel.DataBean.ResultsBean> listHorData;
    private JZVideoPlayerStandard videoPlayerStandard;
    private TvAdapterHor adapterHor;
    private TvConfig tvConfig;

    public BroadcastFragment() {
    }

    /**
     * Factory that puts the ChannelItem in the argument Bundle, which Android keeps when it
     * recreates the fragment, rather than passing it through a constructor.
     */
    public static BroadcastFragment newInstance(ChannelItem channelItem) {
        BroadcastFragment broadcastFragment = new BroadcastFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_MODEL, channelItem);
        broadcastFragment.setArguments(args);
        return broadcastFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.tv_fragment, container, false);
        videoPlayerStandard = (JZVideoPlayerStandard) view.findViewById(R.id.tv_video);
        horRecycler = (RecyclerView) view.findViewById(R.id.tv_recycler_hor);
        verRecycler = (RecyclerView) view.findViewById(R.id.tv_recycler_ver);
        // initData must run before initListener: the adapters are created in recyclerSetting, and
        // attaching listeners first would call setOnItemClickListener on null adapters.
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        adapterVer.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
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
                // An entry whose lives list is null or empty is ignored, and the player keeps
                // whatever it had before.
                if (listHorData.get(position).getLives() != null && listHorData.get(position).getLives().size() > 0) {
                    // Only the first live entry is used: its stream is passed as the source and
                    // its name as the title, in normal (non-fullscreen) window mode.
                    videoPlayerStandard.setUp(listHorData.get(position).getLives().get(0).getStream(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, listHorData.get(position).getLives().get(0).getName());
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

    /**
     * Each adapter is given the very list object held in the field. Later code changes those lists
     * in place and then calls notifyDataSetChanged, so the fields must not be reassigned after
     * this point.
     */
    private void recyclerSetting() {
        listVerData = new ArrayList<>();
        tvConfig = new TvConfig();
        // Regions are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        verRecycler.setLayoutManager(layoutManager);
        adapterVer = new TvAdapterVer(getContext(), R.layout.item_tv_ver, listVerData);
        verRecycler.setAdapter(adapterVer);

        listHorData = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horRecycler.setLayoutManager(linearLayoutManager);
        adapterHor = new TvAdapterHor(getContext(), R.layout.item_tv_hor, listHorData);
        horRecycler.setAdapter(adapterHor);
    }


    private void requestRegionList() {
        tvConfig.requestTabs(new TvConfig.TabListener() {
            @Override
            public void success(List<LocationModel.DataBean> listBeans) {
                // Regions are appended without clearing first, so a second successful call would
                // add its regions after the first set.
                listVerData.addAll(listBeans);
                adapterVer.notifyDataSetChanged();
                // The first region is loaded automatically so the video strip has content on first
                // show.
                requestFirstVideoList(listBeans.get(0).getCompanyId());
            }

            @Override
            public void error() {
                Log.e("TAG", "获取地区数据为空");
            }
        });
    }


    private void requestFirstVideoList(String companyId) {
        tvConfig.requestVideo(new TvConfig.VideoListener() {
            @Override
            public void success(List<TvHorListModel.DataBean.ResultsBean> resultsBeans) {
                // Clearing before adding replaces the strip, so videos of the previously chosen
                // region do not remain.
                listHorData.clear();
                listHorData.addAll(resultsBeans);
                adapterHor.notifyDataSetChanged();
            }

            @Override
            public void error() {
                // On failure the strip is emptied rather than left showing the previous region's
                // videos.
                listHorData.clear();
                adapterHor.notifyDataSetChanged();
            }
        }, companyId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the player's static state so playback stops once the fragment leaves the
        // foreground.
        JZVideoPlayerStandard.releaseAllVideos();
    }
}
