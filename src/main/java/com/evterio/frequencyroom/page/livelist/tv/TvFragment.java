/*
 * Shows a live-broadcast page with a region list, a station list for the selected region and a
 * player above both, running in TV mode when the channel name is "电视" and in radio mode otherwise.
 * onCreateView binds the views, builds the adapters and registers listeners. The first time the
 * page becomes visible it asks TvConfig for regions. That success selects the first region and
 * requests its stations, and the stations' success selects the first station and starts its
 * stream. streamUrl, liveId, roomName and currentState are shared: the request callbacks and click
 * handlers write them, and startPlay and the player's onPlay listener read them. Casting goes
 * through ThrowingScreenManager and a device-search activity whose result comes back in
 * onActivityResult.
 */
package com.evterio.frequencyroom.page.livelist.tv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LocationModel;
import com.evterio.frequencyroom.model.TvHorListModel;
import com.evterio.frequencyroom.page.livelist.adapter.TvAdapterHor;
import com.evterio.frequencyroom.page.livelist.adapter.TvAdapterVer;
import com.evterio.frequencyroom.page.livelist.adapter.TvConfig;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视播放页Fragment
 */
public class TvFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the ChannelItem and initData reads it back.
     */
    private static final String TAB_MODEL= "tab_model" ;
    private RelativeLayout rlPlayer;
    private PlayerStandardShowBack videoPlayerStandard;
    private RecyclerView companyRecycler ;
    private RecyclerView stationRecycler;
    private TvAdapterVer adapterCompany;
    private TvAdapterHor adapterStation;
    private List<LocationModel.DataBean> listVerData;
    private List<TvHorListModel.DataBean.ResultsBean> listHorData;
    /**
     * Sends both the region and the station requests; results arrive through listener callbacks
     * that update the lists and playback state.
     */
    private TvConfig tvConfig = new TvConfig();
    /**
     * Stream of the selected station's first live; when null or empty, startPlay returns without
     * playing.
     */
    private String streamUrl;
    private String channelname;
    /**
     * Stays -1 until startPlay sets PLAYING, and only the status button sets PAUSE; both click
     * handlers use it to pick the play or pause icon.
     */
    private int currentState = - 1;
    private boolean isCreate = false;//判断是否是第一次进入Fragment
    private FrameLayout flPlayer;
    private ImageView ivPlayStatus;
    private ImageView iv_player;
    private  String liveId;//直播流Id
    private  String roomName;//直播栏目名（标题）

    private  StateFrameLayout stateFrameLayout;

    /**
     * Request code for the device-search activity, matched again in onActivityResult.
     */
    private static final int SEARCH_DEVICES_REQUESTCODE = 0X2222;

    /**
     * The ChannelItem travels in the arguments bundle, so initData can read it when the view is
     * created; its name chooses TV or radio mode and is sent with every request.
     */
    public static TvFragment newInstance(ChannelItem item){
        TvFragment fragment = new TvFragment() ;
        Bundle bundle = new Bundle() ;
        bundle.putParcelable(TAB_MODEL,item);
        fragment.setArguments(bundle);
        return fragment ;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment,container,false);
        rlPlayer = view.findViewById(R.id.rl_player);
        videoPlayerStandard = view.findViewById(R.id.tv_video);
        videoPlayerStandard.setLive(true);
        companyRecycler = view.findViewById(R.id.tv_recycler_company) ;
        stationRecycler = view.findViewById(R.id.tv_recycler_station);
        iv_player = view.findViewById(R.id.iv_Player);
        flPlayer = view.findViewById(R.id.fl_start_layout);
        ivPlayStatus = view.findViewById(R.id.tv_start);

        stateFrameLayout = view.findViewById(R.id.tv_fragment_state_layout);

        // initData must run before initListener, because recyclerSetting inside it creates
        // adapterCompany and adapterStation, which initListener registers click listeners on.
        setBgHeight();
        initData();
        initListener();

        // Set only once the views and adapters exist, so the region request in setUserVisibleHint
        // fires on the first visible hint after creation and not before.
        isCreate = true ;
        return view ;
    }
    private void setBgHeight(){
        // The cast requires the player area's parent to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rlPlayer.getLayoutParams(); //取播放区域当前的布局参数

        linearParams.width = DPUtils.getScreenWidth(getActivity());// 宽度设为屏幕宽度

        // Integer arithmetic, e.g. a 1080 px wide screen gives 1080*9/16 = 607 px after
        // truncation.
        linearParams.height = linearParams.width*9/16;// 高度按16:9计算

        rlPlayer.setLayoutParams(linearParams); //应用布局参数

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clearing isCreate here makes the region list load once per view creation rather than on
        // every tab switch.
        if (isVisibleToUser && isCreate){
            isCreate = false ;
            requestRegionList();
        }
        // On each later visible hint with a known stream, playback restarts; TV mode hides the
        // overlay layout and shows the play-status icon, radio mode does the reverse.
        if (isVisibleToUser && !TextUtils.isEmpty(streamUrl)){
            startPlay();
            if ("电视".equals(channelname)){
                flPlayer.setVisibility(View.GONE);
                ivPlayStatus.setVisibility(View.VISIBLE);
            }else {
                flPlayer.setVisibility(View.VISIBLE);
                ivPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    private void initListener(){
        videoPlayerStandard.setPlayLisenter(new PlayerStandardShowBack.PlayLisenter() {
            @Override
            public void onPlay() {
                // Live playback turns off progress saving and disables the progress bar.
                JZVideoPlayer.SAVE_PROGRESS = false;
                videoPlayerStandard.startDismissControlViewTimer();
                videoPlayerStandard.progressBar.setEnabled(false);

                // With a cast device selected, a liveId different from the manager's id starts
                // casting and records that id; the same id only shows the casting state and sets
                // the local player's volume to zero.
                if(ThrowingScreenManager.getInstance().getCurrentSelectDevice()!=null&&liveId!=null) {
                    if (!liveId.equals(ThrowingScreenManager.getInstance().getId())) {
                        videoPlayerStandard.startThrowingScreen();
                        ThrowingScreenManager.getInstance().setId(liveId);
                    } else {
                        videoPlayerStandard.showThrowingScreen();
                        JZMediaManager.instance().jzMediaInterface.setVolume(0f, 0f);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });
        // Marks only the clicked region as selected and reloads its stations; unlike the station
        // list, clicking the already selected region reloads too.
        adapterCompany.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LocationModel.DataBean dataBean = listVerData.get(position);
                for (int i = 0; i < listVerData.size();i++){
                    listVerData.get(i).setSelect( position == i );
                }
                adapterCompany.notifyDataSetChanged();
                // liveId is set to the region's id first. It is replaced by the first station's id,
                // or cleared if that station has no live.
                liveId = dataBean.get_id();
                requestFirstVideoList(dataBean.getCompanyId());

            }
        });
        adapterStation.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking the already selected station does nothing, so the running stream is not
                // restarted.
                if (!listHorData.get(position).isSelect()){
                    for (int i = 0 ; i < listHorData.size() ; i ++){
                        listHorData.get(i).setSelect(position == i);

                    }
                    adapterStation.notifyDataSetChanged();
                    if ("电视".equals(channelname)){
                        flPlayer.setVisibility(View.GONE);

                        ImageView imageView = videoPlayerStandard.thumbImageView;
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        String listImg = listHorData.get(position).getListImg();
                        // Uses the first live's thumbnail, falling back to the station's list
                        // image when it has no lives.
                        String url = listHorData.get(position).getLives() == null || listHorData.get(position).getLives().size() <= 0 ? listImg : listHorData.get(position).getLives().get(0).getThumbnail();
                        Glide.with(getContext()).load(url).into(imageView);
                    }else {
                        // Radio mode shows the overlay layout with the station thumbnail in
                        // iv_player instead of the player's own thumbnail.
                        flPlayer.setVisibility(View.VISIBLE);
                        ivPlayStatus.setVisibility(View.GONE);
                        videoPlayerStandard.onStatePlaying();
                        if (listHorData.get(position).getLives() != null && listHorData.get(position).getLives().size() > 0){
                            String thumbUrl = listHorData.get(position).getLives().get(0).getThumbnail();
                            Glide.with(getContext()).load(thumbUrl).into(iv_player);
                        }
                        videoPlayerStandard.setTitle("广播");
                    }

                    // streamUrl and liveId come from the station's first live, and roomName always
                    // changes. A station without lives clears them and stops playback.
                    if (listHorData.get(position).getLives() != null && listHorData.get(position).getLives().size() > 0){
                        streamUrl = listHorData.get(position).getLives().get(0).getStream();
                        liveId = listHorData.get(position).get_id();
                    } else {
                        streamUrl = null;
                        liveId = null;
                        JZVideoPlayerStandard.releaseAllVideos();
                    }
                    roomName = listHorData.get(position).getRoomName();
                    // Only a station with a live stream plays; the else branch above has already
                    // released every player.
                    if (!TextUtils.isEmpty(streamUrl)){
                        startPlay();
                    }
                }
            }
        });

        // Toggles the status icon; when shown, it displays the pause image while currentState is
        // PLAYING and the play image otherwise.
        flPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivPlayStatus.getVisibility() == View.VISIBLE){
                    ivPlayStatus.setVisibility(View.GONE);
                }else {
                    ivPlayStatus.setVisibility(View.VISIBLE);
                    if (currentState == JZVideoPlayer.CURRENT_STATE_PLAYING){
                        ivPlayStatus.setImageResource(R.drawable.jz_click_pause_selector);
                    } else {
                        ivPlayStatus.setImageResource(R.drawable.jz_click_play_selector);
                    }
                }
            }
        });
        ivPlayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing releases the player rather than pausing it, so resuming goes through
                // startPlay and sets the stream up again from streamUrl.
                if (currentState == JZVideoPlayer.CURRENT_STATE_PLAYING){
                    currentState = JZVideoPlayer.CURRENT_STATE_PAUSE ;
                    ivPlayStatus.setImageResource(R.drawable.jz_click_play_selector);
                    videoPlayerStandard.release();
                }else {
                    ivPlayStatus.setImageResource(R.drawable.jz_click_pause_selector);
                    startPlay();
                }
                // The icon hides 3000 ms after any tap, whichever branch ran.
                ivPlayStatus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivPlayStatus.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });


        // Tapping the empty-state view shows the loading view and repeats the region request from
        // the start.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                requestRegionList();

            }
        });

        videoPlayerStandard.setMiracastClickListener(new PlayerStandardShowBack.MiracastClickListener() {
            @Override
            public void onClick(boolean isProjection) {
                // 进入搜索投屏设备界面
                Intent intent = new Intent();
                // Implicit intent with the "searchdevices" scheme and this app's package name as
                // host; the handling activity returns a "choose" extra read in onActivityResult.
                intent.setData(Uri
                        .parse("searchdevices://"
                                + getActivity().getPackageName()));
                startActivityForResult(intent, SEARCH_DEVICES_REQUESTCODE);
            }
        });
    }
    // 开始播放
    private void startPlay(){
        // Without a stream the cast button is hidden and currentState is left as it was.
        if (TextUtils.isEmpty(streamUrl)){
            videoPlayerStandard.mMiracastIv.setVisibility(View.GONE);
            return;
        }
        currentState = JZVideoPlayer.CURRENT_STATE_PLAYING ;
        // roomName becomes the player title; the back button is hidden after setUp, and startVideo
        // then begins playback.
        videoPlayerStandard.setUp(streamUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, roomName);
        videoPlayerStandard.backButton.setVisibility(View.GONE);
        videoPlayerStandard.startVideo();
    }
    private void initData(){
        Bundle bundle = getArguments();
        // Requires the arguments set by newInstance; if the item is missing, channelname stays
        // null and every mode check takes the radio branch.
        ChannelItem channelItem  = bundle.getParcelable(TAB_MODEL);
        if (channelItem != null){
            channelname = channelItem.getName();
        }
        recyclerSetting();
    }
    /**
     * These lists are the adapters' backing data, so later updates clear and refill them in place
     * instead of assigning new lists.
     */
    private void recyclerSetting(){
        listVerData = new ArrayList<>() ;
        companyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterCompany = new TvAdapterVer(R.layout.item_tv_ver,listVerData);
        companyRecycler.setAdapter(adapterCompany);

        listHorData = new ArrayList<>();
        stationRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The station adapter gets channelname, so initData must read it before this runs.
        adapterStation = new TvAdapterHor(R.layout.item_tv_hor,listHorData,channelname);
        stationRecycler.setAdapter(adapterStation);
    }
    // 获取频道分类
    private void requestRegionList() {
        tvConfig.requestTabs(new TvConfig.TabListener() {
            @Override
            public void success(List<LocationModel.DataBean> listData) {
                // The first region starts selected, matching the station request made for it
                // below.
                for (int i = 0; i < listData.size();i++){
                    listData.get(i).setSelect( 0 == i );
                }
                stateFrameLayout.hideStateView();

                listVerData.clear();
                listVerData.addAll(listData);
                adapterCompany.notifyDataSetChanged();
                // An empty region list makes get(0) throw IndexOutOfBoundsException.
                requestFirstVideoList(listData.get(0).getCompanyId());
            }

            @Override
            public void error() {
                // The empty view's click handler, set in initListener, retries the request.
                stateFrameLayout.showEmptyDataView();
            }
        },channelname);
    }
    // 获取频道列表

    private void requestFirstVideoList(String companyId){
        tvConfig.requestVideo(new TvConfig.VideoListener() {
            @Override
            public void success(List<TvHorListModel.DataBean.ResultsBean> listData) {
                // The first station starts selected and is the one played below, the same steps as
                // a station click at position 0.
                for (int i = 0; i < listData.size();i++){
                    listData.get(i).setSelect(0 == i);
                }
                listHorData.clear();
                listHorData.addAll(listData);
                // With no stations, streamUrl, liveId and roomName keep their previous values;
                // only the emptied list is shown.
                if (listHorData.size() > 0){
                    if ("电视".equals(channelname)){
                        flPlayer.setVisibility(View.GONE);

                        ImageView imageView = videoPlayerStandard.thumbImageView;
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        String listImg = listHorData.get(0).getListImg();
                        String url = listHorData.get(0).getLives() == null || listHorData.get(0).getLives().size() <= 0 ? listImg : listHorData.get(0).getLives().get(0).getThumbnail();
                        Glide.with(getContext()).load(url).into(imageView);
                    }else {
                        flPlayer.setVisibility(View.VISIBLE);

                        if (listHorData.get(0).getLives() != null && listHorData.get(0).getLives().size() > 0){
                            String thumbUrl = listHorData.get(0).getLives().get(0).getThumbnail();
                            Glide.with(getContext()).load(thumbUrl).into(iv_player);
                        }
                        videoPlayerStandard.setTitle("广播");
                    }
                    // Same rule as the station click: the first live supplies stream and id, and a
                    // station without lives clears both and releases all players.
                    if (listHorData.get(0).getLives() != null && listHorData.get(0).getLives().size() > 0){
                        streamUrl = listHorData.get(0).getLives().get(0).getStream();
                        liveId = listHorData.get(0).get_id();
                    } else {
                        streamUrl = null;
                        liveId = null;
                        JZVideoPlayerStandard.releaseAllVideos();
                    }
                    roomName = listHorData.get(0).getRoomName();
                    if (!TextUtils.isEmpty(streamUrl)){
                        startPlay();
                    }
                }
                adapterStation.notifyDataSetChanged();
            }

            @Override
            public void error() {
                // Empties the station list, shows a toast and the default radio image, and
                // releases every player; streamUrl and liveId keep their previous values.
                listHorData.clear();
                adapterStation.notifyDataSetChanged();

                ToastUtils.show("该频道暂未开通~");
                iv_player.setImageResource(R.mipmap.iv_radio_default_img);
                JZVideoPlayerStandard.releaseAllVideos();
            }
        },companyId,channelname);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed searches are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // With RESULT_OK the returned intent is read directly; a missing "choose" extra counts as
        // false, giving 0.
        int choose = data.getBooleanExtra("choose", false) ? 1 : 0;
        switch (requestCode) {
            case SEARCH_DEVICES_REQUESTCODE: {
                if(choose==1) {
                    JZVideoPlayer.SAVE_PROGRESS = false;
                    // Casting starts only when the search screen reports that a device was chosen;
                    // progress saving is turned off first, as in onPlay.
                    videoPlayerStandard.startThrowingScreen();
                }
            }
            break;
        }

    }
}
