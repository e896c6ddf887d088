/*
 * Runs a live TV or radio listing page: a region list loaded by TvConfig.requestTabs, a station
 * list for the chosen region loaded by requestVideo, and a 16:9 player area on top. The channel
 * name taken from the ChannelItem argument picks the mode: when it equals "电视" the station stream
 * plays as video in PlayerStandardShowBack, otherwise it plays as broadcast audio through the
 * shared PlayService behind an overlay play/pause button. Selecting a region or station rewrites
 * the shared fields streamUrl, liveId, roomName and thumbnial, which startPlayVideo and playVoice
 * then read. Each stream URL is signed by getAuthenticationUrl before use. currentState mirrors
 * playback for the overlay and is also kept in step by EventBus AudioPlayEvent callbacks,
 * registered in onCreateView and unregistered in onDestroyView.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.sqlite.MD5Util;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LocationModel;
import com.evterio.frequencyroom.model.TvHorListModel;
import com.evterio.frequencyroom.page.livelist.adapter.TvAdapterHor;
import com.evterio.frequencyroom.page.livelist.adapter.TvAdapterVer;
import com.evterio.frequencyroom.page.livelist.adapter.TvConfig;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvFragment2 extends Fragment {

    /**
     * Request code for the device-search screen; onActivityResult only starts casting when the
     * result carries this code.
     */
    private static final int SEARCH_DEVICES_REQUESTCODE = 0x2222;
    private RecyclerView companyRecycler;
    private RecyclerView stationRecycler;
    private TvAdapterHor adapterStation;
    private TvAdapterVer adapterCompany;
    /**
     * Station rows backing adapterStation; they are cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    private List<TvHorListModel.DataBean.ResultsBean> listHorData;
    /**
     * Region rows backing adapterCompany, likewise cleared and refilled in place.
     */
    private List<LocationModel.DataBean> listVerData;
    //电台/电视台父容器
    private RelativeLayout rlPlayer;
    private TvConfig tvConfig = new TvConfig();
    private static final String TAB_MODEL = "tab_model";
    //频道名称
    private String channelname;
    /**
     * Spinner shown while a broadcast is loading and hidden by the onPlayerStart callback set in
     * playVoice.
     */
    private ProgressBar pb_small_voice;

    //音频
    private ImageView iv_player;
    private FrameLayout flPlayer;
    private ImageView ivPlayStatus;
    /**
     * First live stream of the selected station; set to null when that station has no lives, which
     * makes startPlayVideo and the play branches do nothing.
     */
    private String streamUrl;
    /**
     * Audio cover image, also used as the Music cover; the video branches use a same-named local
     * instead and leave this field unchanged.
     */
    private String thumbnial;
    private String roomName;
    /**
     * Used as the Music id and compared with ThrowingScreenManager's id to decide whether casting
     * must restart.
     */
    private String liveId;

    //3 播放  5 暂停
    private int currentState = -1;

    /**
     * Stores the ChannelItem under TAB_MODEL; initData reads it back, so the fragment must be
     * built through this factory.
     */
    public static TvFragment2 newInstance(ChannelItem item) {
        TvFragment2 fragment = new TvFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAB_MODEL, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    private PlayerStandardShowBack videoPlayerStandard;
    private StateFrameLayout stateFrameLayout;
    private ViewGroup ll_tvfragment_layout;
    /**
     * Read from SpManager; when true, the page is greyed except the player container.
     */
    private boolean isPutGray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment, container, false);
        // Registered per view creation so playStatusChange receives AudioPlayEvent; the matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        isPutGray = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
        playService = RippleApi.getInstance().getPlayService();
        ll_tvfragment_layout = (ViewGroup) view.findViewById(R.id.ll_tvfragment_layout);//整个页面的父容器
        // Only direct children other than rl_player are greyed; the player itself is greyed in
        // initListener and recoloured once playback starts.
        if (isPutGray) {
            for (int i = 0; i < ll_tvfragment_layout.getChildCount(); i++) {
                View childAt = ll_tvfragment_layout.getChildAt(i);
                if (childAt.getId() != R.id.rl_player) {
                    ViewUtils.setViewGray(childAt);
                }
            }
        }
        rlPlayer = (RelativeLayout) view.findViewById(R.id.rl_player);//播放器父容器
        videoPlayerStandard = (PlayerStandardShowBack) view.findViewById(R.id.tv_video);
        videoPlayerStandard.setLive(true);
        companyRecycler = (RecyclerView) view.findViewById(R.id.tv_recycler_company);//竖向
        stationRecycler = (RecyclerView) view.findViewById(R.id.tv_recycler_station);
        pb_small_voice = (ProgressBar) view.findViewById(R.id.pb_small_voice);
        iv_player = (ImageView) view.findViewById(R.id.iv_Player);
        flPlayer = (FrameLayout) view.findViewById(R.id.fl_start_layout);
        ivPlayStatus = (ImageView) view.findViewById(R.id.tv_start);

        stateFrameLayout = (StateFrameLayout) view.findViewById(R.id.tv_fragment_state_layout);
        setBgHeight();

        // initData must run before initListener, because initListener sets click listeners on the
        // adapters that recyclerSetting creates.
        initData();
        initListener();
        // Tells setUserVisibleHint that the views exist, so the region list can be requested when
        // the page is shown.
        isCreate = true;
        return view;
    }

    /**
     * 设置播放器高度
     */
    private void setBgHeight() {
        LinearLayout.LayoutParams lyBg = (LinearLayout.LayoutParams) rlPlayer.getLayoutParams();
        int w = DPUtils.getScreenWidth(getActivity());
        // Height is 9/16 of the width with integer division, e.g. width 1080 gives 9720 / 16 =
        // 607.
        int h = w * 9 / 16;
        lyBg.width = w;
        lyBg.height = h;
        rlPlayer.setLayoutParams(lyBg);
    }

    /**
     * Reset to false on the first visible call, so the region list is requested once per view
     * creation, plus on retry clicks.
     */
    private boolean isCreate = false;//加载是否完成

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isCreate) {
                isCreate = false;
                requestRegionList();
            }
        }
        // With a stream already known, showing the page restarts video in TV mode; in radio mode
        // it only shows the cover frame and hides the button, without starting audio.
        if (isVisibleToUser && !TextUtils.isEmpty(streamUrl)) {
            if ("电视".equals(channelname)) {
                flPlayer.setVisibility(View.GONE);
                ivPlayStatus.setVisibility(View.VISIBLE);
                startPlayVideo();
            } else {
                flPlayer.setVisibility(View.VISIBLE);
                ivPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        if (isPutGray) {
            ViewUtils.setViewGray(videoPlayerStandard);
        }
        // On play the player is recoloured and seeking is disabled for the live stream; if a cast
        // device is selected, a different liveId starts casting and is recorded, while the same
        // liveId just shows the casting state and mutes local audio.
        videoPlayerStandard.setPlayLisenter(new PlayerStandardShowBack.PlayLisenter() {
            @Override
            public void onPlay() {
                if (isPutGray) {
                    ViewUtils.setViewColours(videoPlayerStandard);
                }
                JZVideoPlayer.SAVE_PROGRESS = false;
                videoPlayerStandard.startDismissControlViewTimer();
                videoPlayerStandard.progressBar.setEnabled(false);//关闭进度条拖动事件
                // Without a selected cast device, nothing beyond local playback setup happens.
                if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() == null) {
                    return;
                }
                if (liveId != null) {
                    if (!liveId.equals(ThrowingScreenManager.getInstance().getId())) {
                        videoPlayerStandard.startThrowingScreen();
                        ThrowingScreenManager.getInstance().setId(liveId);
                    } else {
                        videoPlayerStandard.showThrowingScreen();
                        JZMediaManager.instance().jzMediaInterface.setVolume(0.0F, 0.0F);
                    }

                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {

            }
        });

        //点击地区切换
        adapterCompany.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps exactly one region selected, stores the region's _id in liveId, then loads
                // that region's stations by companyId.
                LocationModel.DataBean data = listVerData.get(position);
                for (int i = 0; i < listVerData.size(); i++) {
                    listVerData.get(i).setSelect(position == i);
                }
                adapterCompany.notifyDataSetChanged();
                liveId = data.get_id();
                requestFirstVideoList(data.getCompanyId());
            }
        });

        adapterStation.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TvHorListModel.DataBean.ResultsBean data = listHorData.get(position);
                // Tapping the already selected station is ignored, so its stream is not restarted.
                if (data.isSelect()) {
                    return;
                }
                for (int i = 0; i < listHorData.size(); i++) {
                    TvHorListModel.DataBean.ResultsBean resultsBean = listHorData.get(i);
                    resultsBean.setSelect(position == i);
                }
                adapterStation.notifyDataSetChanged();
                // When the station has no lives, streamUrl and liveId are cleared, so no stream
                // is started under its name.
                if (data.getLives() != null && data.getLives().size() > 0) {
                    streamUrl = data.getLives().get(0).getStream();
                    liveId = data.get_id();
                } else {
                    streamUrl = null;
                    liveId = null;
                    JZVideoPlayerStandard.releaseAllVideos();
                }
                roomName = data.getRoomName();

                //电视
                if ("电视".equals(channelname)) {
                    flPlayer.setVisibility(View.GONE);
                    ImageView thumbImageView = videoPlayerStandard.thumbImageView;
                    thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    String listImg = data.getListImg();
                    // Video cover is the first live's thumbnail, falling back to the station's
                    // listImg when it has no lives.
                    String thumbnial = data.getLives() != null
                            && data.getLives().size() > 0 ?
                            data.getLives().get(0).getThumbnail() : listImg;
                    Glide.with(getContext()).load(thumbnial).into(thumbImageView);
                    //每次切换头部都要检查是否播放
                    if (!TextUtils.isEmpty(streamUrl)) {
                        startPlayVideo();
                    }
                } else {
                    flPlayer.setVisibility(View.VISIBLE);
                    ivPlayStatus.setVisibility(View.GONE);
                    // A station without lives leaves the previous audio cover in place.
                    if (data.getLives() != null && data.getLives().size() > 0) {
                        thumbnial = data.getLives().get(0).getThumbnail();
                        Glide.with(getContext()).load(thumbnial).into(iv_player);
                    }
                    videoPlayerStandard.setTitle("广播");
                    if (!TextUtils.isEmpty(streamUrl)) {
                        // The second argument true makes playVoice build and start a new Music for
                        // this station rather than toggling the current one.
                        playVoice(false, true);
                    }
                }
            }
        });

        //显示或隐藏播放控制按钮
        flPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the overlay button; when shown, its icon reflects currentState, the
                // pause icon while playing and the play icon otherwise.
                if (ivPlayStatus.getVisibility() == View.VISIBLE) {
                    ivPlayStatus.setVisibility(View.GONE);
                } else {
                    ivPlayStatus.setVisibility(View.VISIBLE);
                    if (currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                        ivPlayStatus.setImageResource(R.drawable.jz_click_pause_selector);
                    } else {
                        ivPlayStatus.setImageResource(R.drawable.jz_click_play_selector);
                    }
                }
            }
        });

        //播放控制按钮
        ivPlayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In TV mode pausing releases the player and resuming calls startPlayVideo anew;
                // in radio mode the service is toggled, and when it holds no music the current
                // station is loaded as a new resource.
                if (currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                    currentState = JZVideoPlayer.CURRENT_STATE_PAUSE;
                    ivPlayStatus.setImageResource(R.drawable.jz_click_play_selector);
                    if ("电视".equals(channelname)) {
                        videoPlayerStandard.release();
                    } else {
                        playVoice(false);
                    }
                } else {
                    ivPlayStatus.setImageResource(R.drawable.jz_click_pause_selector);
                    if ("电视".equals(channelname)) {
                        startPlayVideo();
                    } else {
                        playVoice(true, playService.getPlayingMusic() == null);
                    }
                }
                // The button hides itself 3000 ms after any click, whichever branch ran.
                ivPlayStatus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivPlayStatus.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });


        // Retry from the empty-state view shows the loading view and repeats the region request.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                requestRegionList();
            }
        });
        videoPlayerStandard.setMiracastClickListener(new PlayerStandardShowBack.MiracastClickListener() {
            @Override
            public void onClick(boolean isClickTV) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("searchdevices://" + getActivity().getPackageName()));
                startActivityForResult(intent, SEARCH_DEVICES_REQUESTCODE);
            }
        });
    }

    /**
     * 开始播放视频
     */
    private void startPlayVideo() {
        // With no stream the cast button is hidden and currentState is left as it was.
        if (TextUtils.isEmpty(streamUrl)) {
            videoPlayerStandard.mMiracastIv.setVisibility(View.GONE);
            return;
        }
        // The URL is signed here, so each start carries a fresh timestamp.
        String authenticationUrl = getAuthenticationUrl(streamUrl);
        currentState = JZVideoPlayer.CURRENT_STATE_PLAYING;
        videoPlayerStandard.setUp(authenticationUrl, 0
                , roomName);
        videoPlayerStandard.backButton.setVisibility(View.GONE);
        videoPlayerStandard.startVideo();
        videoPlayerStandard.startButton.performClick();
    }

    //获取鉴权链接
    public String getAuthenticationUrl(String url) {
        // Seconds since the epoch, narrowed to int.
        int timeStamp = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        // The token is the MD5 of this fixed key string followed by the timestamp digits.
        String keyResult = "YOUR_AUTH_KEY" + timeStamp;
        String tk = MD5Util.string2MD5(keyResult);
        StringBuffer buffer = new StringBuffer();
        // Appends the token and timestamp as a query, e.g. url "u" at t=100 becomes "u?tk=<md5 of
        // key+100>&t=100".
        buffer.append(url).append("?").append("tk=").append(tk).append("&").append("t=").append(timeStamp);
        return buffer.toString();
    }

    /**
     * Taken from RippleApi in onCreateView, so it can already hold music started elsewhere in the
     * app.
     */
    PlayService playService;

    /**
     * 播放控制
     */
    private void playVoice(boolean isPlay) {
        playVoice(isPlay, false);
    }

    /**
     * With isAddResource true, a BROADCAST Music is built from the current fields, the spinner
     * shown, playback started and the state marked playing; otherwise playPause toggles the
     * service and isPlay only drives playBtn, not what the service does.
     */
    private void playVoice(boolean isPlay, boolean isAddResource) {
        if (isAddResource) {
            //广播播放
            Music aaMusic = new Music();
            aaMusic.setType(Music.Type.BROADCAST);
            aaMusic.setId(liveId);
            aaMusic.setCoverPath(thumbnial);
            aaMusic.setTitle(roomName);
            aaMusic.setPath(getAuthenticationUrl(streamUrl));
            pb_small_voice.setVisibility(View.VISIBLE);
            playService.play(aaMusic);
            playService.setOnPlayEventListener(new PlayService.SimplePlayEventListener() {
                @Override
                public void onPlayerStart() {
                    super.onPlayerStart();
                    pb_small_voice.setVisibility(View.GONE);
                }
            });
            playBtn(true);
        } else {
            playService.playPause();
            playBtn(isPlay);
        }

    }

    //广播其他播放播放持续回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playStatusChange(AudioPlayEvent audioPlayEvent) {
        // COMPLETE stops the service and cancels its notification when music is loaded, then shows
        // the play icon; PLAY and PAUSE only sync the button; other types are ignored. MAIN
        // delivery lets these handlers touch views.
        if (audioPlayEvent.type == AudioPlayEvent.COMPLETE) {
            if (playService.getPlayingMusic() != null) {
                playService.stop();
                Notifier.cancel();
            }
            playBtn(false);
        } else if (audioPlayEvent.type == AudioPlayEvent.PLAY) {
            playBtn(true);
        } else if (audioPlayEvent.type == AudioPlayEvent.PAUSE) {
            playBtn(false);
        }
    }

    /**
     * The place that keeps currentState and the button icon in step.
     */
    private void playBtn(boolean isPlay) {
        if (isPlay) {
            currentState = JZVideoPlayer.CURRENT_STATE_PLAYING;
            ivPlayStatus.setImageResource(R.drawable.jz_click_pause_selector);
        } else {
            currentState = JZVideoPlayer.CURRENT_STATE_PAUSE;
            ivPlayStatus.setImageResource(R.drawable.jz_click_play_selector);
        }
    }

    private void initData() {
        // Assumes arguments set by newInstance; a missing ChannelItem leaves channelname null.
        ChannelItem channelModel = getArguments().getParcelable(TAB_MODEL);
        if (channelModel != null) {
            //获取频道名称
            channelname = channelModel.getName();

        }
        recyclerSetting();
    }

    private void recyclerSetting() {
        // Both lists are created once here and handed to their adapters; later requests mutate
        // them rather than replacing them.
        listVerData = new ArrayList<>();
        companyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterCompany = new TvAdapterVer(R.layout.item_tv_ver, listVerData);
        companyRecycler.setAdapter(adapterCompany);

        listHorData = new ArrayList<>();
        stationRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The station adapter also receives channelname for the mode.
        adapterStation = new TvAdapterHor(R.layout.item_tv_hor, listHorData, channelname);
        stationRecycler.setAdapter(adapterStation);
    }

    /**
     * 请求地点列表
     */
    private void requestRegionList() {
        tvConfig.requestTabs(new TvConfig.TabListener() {
            @Override
            public void success(List<LocationModel.DataBean> listData) {
                // The first region is selected by default and its stations are requested right
                // away.
                for (int i = 0; i < listData.size(); i++) {
                    listData.get(i).setSelect(i == 0);
                }
                stateFrameLayout.hideStateView();
                listVerData.clear();
                listVerData.addAll(listData);
                adapterCompany.notifyDataSetChanged();
                String companyId = listData.get(0).getCompanyId();
                requestFirstVideoList(companyId);
            }

            @Override
            public void error() {
                // Shows the empty view, whose click retries through setClickLoad.
                stateFrameLayout.showEmptyDataView();
            }
        }, channelname);
    }

    /**
     * 进入界面拿第一个tab的视频列表
     *
     * @param CompanyId
     */
    private void requestFirstVideoList(String CompanyId) {
        tvConfig.requestVideo(new TvConfig.VideoListener() {
            @Override
            public void success(List<TvHorListModel.DataBean.ResultsBean> listData) {
                // The first station is selected and loaded as if tapped, but without the
                // already-selected check, so a reload restarts playback.
                for (int i = 0; i < listData.size(); i++) {
                    listData.get(i).setSelect(i == 0);
                }
                listHorData.clear();
                listHorData.addAll(listData);

                if (listHorData.size() > 0) {
                    roomName = listHorData.get(0).getRoomName();
                    if (listHorData.get(0).getLives() != null && listHorData.get(0).getLives().size() > 0) {
                        streamUrl = listHorData.get(0).getLives().get(0).getStream();
                        liveId = listHorData.get(0).get_id();
                    } else {
                        streamUrl = null;
                        liveId = null;
                        JZVideoPlayerStandard.releaseAllVideos();
                    }
                    //视频
                    if ("电视".equals(channelname)) {
                        flPlayer.setVisibility(View.GONE);
                        ImageView thumbImageView = videoPlayerStandard.thumbImageView;
                        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        String listImg = listHorData.get(0).getListImg();
                        String thumbnial = listHorData.get(0).getLives() != null && listHorData.get(0).getLives().size() > 0 ?
                                listHorData.get(0).getLives().get(0).getThumbnail() : listImg;
                        Glide.with(getContext()).load(thumbnial).into(thumbImageView);
                        if (!TextUtils.isEmpty(streamUrl)) {
                            startPlayVideo();
                        }
                    } else { //广播
                        flPlayer.setVisibility(View.VISIBLE);
                        if (listHorData.get(0).getLives() != null && listHorData.get(0).getLives().size() > 0) {
                            thumbnial = listHorData.get(0).getLives().get(0).getThumbnail();
                            Glide.with(getContext()).load(thumbnial).into(iv_player);
                        }

                        videoPlayerStandard.setTitle("广播");
                        //广播第一次播放数据源载入
                        if (!TextUtils.isEmpty(streamUrl)) {
                            // Any service music is stopped and its notification cancelled before
                            // the new broadcast is loaded 100 ms later.
                            if (playService.getPlayingMusic() != null) {
                                playService.stop();
                                Notifier.cancel();
                            }
                            videoPlayerStandard.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playVoice(false, true);
                                }
                            }, 100);
                        }
                    }
                }
                // Notified after the fields are set, including when the result list is empty.
                adapterStation.notifyDataSetChanged();
            }

            @Override
            public void error() {
                // Failure clears the station list, shows a toast, resets the radio cover to the
                // default image and releases all videos.
                listHorData.clear();
                adapterStation.notifyDataSetChanged();
                ToastUtils.show("该频道暂未开通~");
                iv_player.setImageResource(R.mipmap.iv_radio_default_img);
                JZVideoPlayerStandard.releaseAllVideos();
            }
        }, CompanyId, channelname);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Casting starts only when the device screen returned OK with "choose" true for this
        // request code, with progress saving turned off first.
        if (data.getBooleanExtra("choose", false) && requestCode == SEARCH_DEVICES_REQUESTCODE) {
            JZVideoPlayer.SAVE_PROGRESS = false;
            videoPlayerStandard.startThrowingScreen();
        }
    }
}
