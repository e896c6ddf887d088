/*
 * Shows the live broadcasts of one channel: the channel's region companies go into a horizontal
 * list, and picking a company loads its stations into a scrollable tab strip. Picking a station
 * tab makes it current and, unless the channel name is "电视", plays it through the shared
 * PlayService with a signed URL. The play button and the previous/next arrows drive the same
 * service, and EventBus events from the player and from program info keep the button icon and the
 * now-playing label in step. Loading runs in a chain: onCreateView binds views, the first visible
 * hint after it requests regions, and that request leads to the station request and then the tab
 * build. streamUrl, liveId, roomName, thumbnial and companyId hold the current station and are
 * read when a Music item or the program/comment child fragment is built.
 */
package com.evterio.frequencyroom.page.livelist.tv;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.sqlite.MD5Util;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LocationNewModel;
import com.evterio.frequencyroom.model.ProgrammeInfo;
import com.evterio.frequencyroom.model.TvHorListModel;
import com.evterio.frequencyroom.page.livelist.adapter.TvAdapterVer2;
import com.evterio.frequencyroom.page.livelist.adapter.TvConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvBroadcastFragment extends Fragment {
    private static final String TAB_MODEL = "tab_model";
    private View ll_broadcast_all;
    private RecyclerView companyRecycler;
    private MyListenerTabLayout tl_station_items;
    private FrameLayout flPlayer;
    private String streamUrl;
    private ImageView ivPlayStatus;
    private TextView tv_broadcasting_name;
    private StateFrameLayout stateFrameLayout;
    private ImageView iv_playLast, iv_playNext;
    private String companyId;
    private String channelname;
    private TvConfig tvConfig = new TvConfig();
    PlayService playService;
    private String liveId;
    private String roomName;
    private String thumbnial;
    /**
     * Holds a JZVideoPlayer state constant that the play button checks; the initial -1 matches
     * neither playing nor paused, so the first click takes the start-playback branch.
     */
    private int currentState = -1;
    private ImageView pb_small_voice;
    /**
     * Set true once the view exists, and cleared on the first visible hint so the region list is
     * requested only once.
     */
    private boolean isCreate = false;

    /**
     * Number of blank tabs added before and after the station tabs; a tab position minus this
     * value gives the station index, e.g. tab 3 is station 0.
     */
    private static final int emptyDataSize = 3;
    private float startScrollX = 0;
    private boolean isFirstScroll = false;

    /**
     * 当前播放或者即将播放台位置
     */
    private int broadcast_play_index = -1;

    /**
     * Stores the ChannelItem under TAB_MODEL; initData later reads its name into channelname,
     * which decides TV versus radio behaviour and goes with every request.
     */
    public static TvBroadcastFragment newInstance(ChannelItem channelItem) {
        TvBroadcastFragment test1Fragment = new TvBroadcastFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAB_MODEL, channelItem);
        test1Fragment.setArguments(bundle);
        return test1Fragment;
    }

    private List<LocationNewModel.DataBean> listVerData;
    private List<TvHorListModel.DataBean.ResultsBean> listHorData;
    private TvAdapterVer2 adapterCompany;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        View view = inflater.inflate(R.layout.tv_broadcast_fragment, container, false);
        // The guard keeps the fragment from being registered twice if the view is rebuilt;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        playService = RippleApi.getInstance().getPlayService();

        ll_broadcast_all = view.findViewById(R.id.ll_broadcast_all);

        tv_broadcasting_name = view.findViewById(R.id.tv_broadcasting_name);
        tl_station_items = view.findViewById(R.id.tl_station_items);

        companyRecycler = view.findViewById(R.id.tv_recycler_company);

        pb_small_voice = view.findViewById(R.id.pb_small_voice);
        // The animated loading image is shown in place of the play button while a new stream
        // buffers, and hidden again in onPlayerStart.
        ImageBinder.bindLocalGif(pb_small_voice, R.drawable.loading_radio, R.drawable.default_img);

        flPlayer = view.findViewById(R.id.fl_start_layout);
        ivPlayStatus = view.findViewById(R.id.tv_start);
        stateFrameLayout = view.findViewById(R.id.tv_fragment_state_layout);

        iv_playLast = view.findViewById(R.id.iv_playLast);
        iv_playNext = view.findViewById(R.id.iv_playNext);

        // initData must run before initListener, because the listeners are attached to
        // adapterCompany, which recyclerSetting creates.
        initData();
        initListener();
        isCreate = true;
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getArguments();
        ChannelItem tabModel = bundle.getParcelable(TAB_MODEL);
        if (tabModel != null) {
            channelname = tabModel.getName();
        }
        recyclerSetting();
    }

    private void recyclerSetting() {
        // Both lists are created once and then only cleared and refilled, so the adapter keeps the
        // same listVerData reference and only needs notifyDataSetChanged.
        listVerData = new ArrayList<>();
        companyRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapterCompany = new TvAdapterVer2(listVerData);
        companyRecycler.setAdapter(adapterCompany);
        listHorData = new ArrayList<>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With a ViewPager this hint can arrive before the view exists; isCreate makes the first
        // load wait for onCreateView and run only once.
        if (isVisibleToUser && isCreate) {
            isCreate = false;
            requestRegionList();
        }
        // When the page becomes visible again and a stream is known, the player block is hidden
        // for the channel named "电视" and shown for every other channel.
        if (isVisibleToUser && !TextUtils.isEmpty(streamUrl)) {
            if ("电视".equals(channelname)) {
                flPlayer.setVisibility(View.GONE);
            } else {
                flPlayer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        adapterCompany.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped company as selected, records its id as liveId and reloads
                // the station tabs for that company's relation id.
                LocationNewModel.DataBean dataResult = listVerData.get(position);
                for (int i = 0; i < listVerData.size(); i++) {
                    listVerData.get(i).setSelect(position == i ? true : false);
                }
                adapterCompany.notifyDataSetChanged();
                liveId = dataResult.get_id();
                requestFirstVideoList(dataResult.getRelationCompanyId());
            }
        });
        ivPlayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3: 播放中, 5: 暂停
                if (currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                    currentState = JZVideoPlayer.CURRENT_STATE_PAUSE;
                    ivPlayStatus.setImageResource(R.mipmap.broadcast_pause_icon);
                    if (!"电视".equals(channelname)) {
                        playVoice(false);
                    }
                } else {
                    ivPlayStatus.setImageResource(R.mipmap.broadcast_play_icon);
                    if (!"电视".equals(channelname)) {
                        playVoice(true, playService.getPlayingMusic() == null);
                    }
                }
            }
        });
        // The empty state from a failed region request is clickable; it shows the loading view and
        // retries the whole chain.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                requestRegionList();
            }
        });

        iv_playLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tabCount = tl_station_items.getTabCount();
                // broadcast_play_index 0 is the first real station, so stepping back would land on
                // a blank tab; -1 means no station has been played yet.
                if (broadcast_play_index == -1 || tabCount == 1 || broadcast_play_index == 0) {
                    return;
                }
                // The selected tab position is the station index plus the padding, so selecting
                // index - 1 moves to the previous station and runs the tab listener.
                int index = tl_station_items.getSelectedTabPosition();
                TabLayout.Tab tab = tl_station_items.getTabAt(index - 1);
                if (tab != null) {
                    tab.select();
                }
            }
        });

        iv_playNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tabCount = tl_station_items.getTabCount();
                // The tab count is the station count plus 6 blank tabs, so tabCount - 7 is the
                // last station: with 4 stations, 10 - 6 - 1 = 3.
                if (broadcast_play_index == -1 || tabCount == 1 ||
                        broadcast_play_index == tabCount - emptyDataSize * 2 - 1) {
                    return;
                }
                int index = tl_station_items.getSelectedTabPosition();
                TabLayout.Tab tab = tl_station_items.getTabAt(index + 1);
                if (tab != null) {
                    tab.select();
                }
            }
        });
    }

    private void changeTabSelect(TabLayout.Tab tab) {
        View imageView = tab.getCustomView().findViewById(R.id.iv_broadcast_img);
        // Grows the selected station image from 1 to 1.22 over 200 ms; the update listener applies
        // each animated value to scaleX and scaleY itself.
        final ObjectAnimator oa = ObjectAnimator.ofFloat(imageView, "", 1f, 1.22f).setDuration(200);
        oa.start();
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                imageView.setScaleX(value);
                imageView.setScaleY(value);
            }
        });
    }

    private void changeTabNormal(TabLayout.Tab tab) {
        View imageView = tab.getCustomView().findViewById(R.id.iv_broadcast_img);
        // Animates from 1 to 1, which puts the image of the tab that lost selection back to normal
        // size.
        final ObjectAnimator oa = ObjectAnimator.ofFloat(imageView, "", 1f, 1f).setDuration(200);
        oa.start();
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                imageView.setScaleX(value);
                imageView.setScaleY(value);
            }
        });
    }


    /**
     * 切换电台时更换数据源
     *
     * @param pos     切换的位置
     * @param resBase 切换的view中的数据实体类
     */
    private void switchStation(int pos, TvHorListModel.DataBean.ResultsBean resBase) {
        // 未选中时,重新设置各个item的selected状态
        if (!resBase.isSelect()) {
            // Only the item at pos is marked selected, so a later tap on it, or the programmatic
            // select after a tab rebuild, skips this block and does not restart playback.
            for (int i = 0; i < listHorData.size(); i++) {
                listHorData.get(i).setSelect(pos == i);
            }
            // These fields feed playVoice, which builds the Music item and the program/comment
            // fragment from them.
            streamUrl = resBase.getRadioUrl();
            liveId = resBase.get_id();
            roomName = resBase.getName();
            tv_broadcasting_name.setText("正在直播：" + roomName);
            // The "电视" channel only updates the label and hides the player; broadcast_play_index
            // stays unchanged, so the arrows do not move.
            if ("电视".equals(channelname)) {
                flPlayer.setVisibility(View.GONE);
            } else {
                broadcast_play_index = pos;
                flPlayer.setVisibility(View.VISIBLE);
                thumbnial = resBase.getThumbUrl();
                playVoice(false, true);
            }
        }
    }

    /**
     * 获取节目信息的实体回调
     */
    @Subscribe
    public void setProgramRadioByEvent(ProgrammeInfo programmeInfo) {
        // Status "1" means live: an empty back URL falls back to the current live stream. Any
        // other status labels the program as a replay and plays backUrl.
        if (programmeInfo != null) {
            String backUrl = programmeInfo.getBackUrl();
            String programName = programmeInfo.getProgramName();
            if ("1".equals(programmeInfo.getStatus())) {
                if (TextUtils.isEmpty(backUrl)) {
                    backUrl = streamUrl;
                }
                tv_broadcasting_name.setText("正在直播：" + programName);
            } else {
                tv_broadcasting_name.setText("正在回听：" + programName);
            }

            // Builds the same broadcast Music item as a new stream in playVoice, but its path is
            // the signed program URL, and it replaces what is playing.
            final Music music = new Music();
            music.setType(Music.Type.BROADCAST);
            music.setId(liveId);
            music.setCoverPath(thumbnial);
            music.setTitle(roomName);
            music.setPath(getAuthenticationUrl(backUrl));
            pb_small_voice.setVisibility(View.VISIBLE);
            ivPlayStatus.setVisibility(View.INVISIBLE);
            playService.play(music);
            // The listener is set again on every play and replaces the previous one; it swaps the
            // loading image back to the play button once playback starts.
            playService.setOnPlayEventListener(new PlayService.SimplePlayEventListener() {
                @Override
                public void onPlayerStart() {
                    super.onPlayerStart();
                    pb_small_voice.setVisibility(View.GONE);
                    ivPlayStatus.setVisibility(View.VISIBLE);
                }
            });
            playBtn(true);
        }
    }

    /**
     * 鉴权链接: 附加时间戳和token
     */
    public String getAuthenticationUrl(String url) {
        // The timestamp is in whole seconds, and the token is the MD5 of a fixed key string
        // followed by that number. At t = 1000 a URL U becomes U?tk=<md5 of key + "1000">&t=1000.
        Calendar cal = Calendar.getInstance();
        int timestamp = (int) (cal.getTimeInMillis() / 1000);
        String token = MD5Util.string2MD5("YOUR_STREAM_AUTH_KEY" + timestamp);

        StringBuffer newUrl = new StringBuffer();
        newUrl.append(url).append("?tk=").append(token).append("&t=").append(timestamp);
        return newUrl.toString();
    }

    /**
     * 操作音乐播放块.
     *
     * @param isPlaying 是否正处于播放状态 true为播放 false为暂定
     */
    private void playVoice(boolean isPlaying) {
        // Toggles pause/resume without reloading the stream, then sets the icon from isPlaying.
        playVoice(isPlaying, false);
    }

    private void playVoice(boolean isPlaying, boolean isNewStream) {

        // A new stream first replaces the program/comment child fragment with one built from
        // liveId, roomName and companyId, so these must already point at the new station.
        // commitAllowingStateLoss lets this run after the state is saved.
        if (isNewStream) {
            ProgramWithCommentFrag programWithCommentFrag
                    = ProgramWithCommentFrag.getInstance(liveId, roomName, companyId);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_programWithComment, programWithCommentFrag)
                    .commitAllowingStateLoss();
        }

        // Starts the stream at the signed streamUrl and shows the loading image until the player
        // reports a start. playBtn(true) sets the state right away, so a quick second tap pauses
        // it.
        if (isNewStream) {
            final Music music = new Music();
            music.setType(Music.Type.BROADCAST);
            music.setId(liveId);
            music.setCoverPath(thumbnial);
            music.setTitle(roomName);
            music.setPath(getAuthenticationUrl(streamUrl));
            pb_small_voice.setVisibility(View.VISIBLE);
            ivPlayStatus.setVisibility(View.INVISIBLE);
            playService.play(music);
            playService.setOnPlayEventListener(new PlayService.SimplePlayEventListener() {
                @Override
                public void onPlayerStart() {
                    super.onPlayerStart();
                    pb_small_voice.setVisibility(View.GONE);
                    ivPlayStatus.setVisibility(View.VISIBLE);
                }
            });
            playBtn(true);
        } else {
            // playPause toggles the service's state; isPlaying only chooses the icon and
            // currentState shown afterwards.
            playService.playPause();
            playBtn(isPlaying);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playStatusChange(AudioPlayEvent audioPlayEvent) {
        // On completion the service is stopped and its notification cancelled only if something is
        // loaded; in every case the button goes back to paused.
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
     * 设置播放按钮的图片和当前状态
     */
    private void playBtn(boolean isPlaying) {
        // currentState is what the play button's click handler checks, so the icon and the next
        // click always agree with the last call here.
        if (isPlaying) {
            currentState = JZVideoPlayer.CURRENT_STATE_PLAYING;
            ivPlayStatus.setImageResource(R.mipmap.broadcast_play_icon);
        } else {
            currentState = JZVideoPlayer.CURRENT_STATE_PAUSE;
            ivPlayStatus.setImageResource(R.mipmap.broadcast_pause_icon);
        }
    }

    /**
     * 请求地区公司列表
     */
    private void requestRegionList() {
        tvConfig.requestTabsNew(new TvConfig.NewTabListener() {
            @Override
            public void successNew(List<LocationNewModel.DataBean> listBean) {
                // The first company starts selected to match the station list that is requested
                // for it below.
                for (int i = 0; i < listBean.size(); i++) {
                    listBean.get(i).setSelect(i == 0 ? true : false);
                }
                // The content is shown and the state overlay hidden before the list is refilled,
                // so a retry from the empty state brings the list back.
                ll_broadcast_all.setVisibility(View.VISIBLE);
                stateFrameLayout.hideStateView();
                listVerData.clear();
                listVerData.addAll(listBean);
                adapterCompany.notifyDataSetChanged();
                // 只请求列表中第一个广播地址
                requestFirstVideoList(listBean.get(0).getRelationCompanyId());
            }

            @Override
            public void error() {
                // Hides all content and shows the empty view, whose click handler retries this
                // request.
                ll_broadcast_all.setVisibility(View.GONE);
                stateFrameLayout.showEmptyDataView();
            }
        }, channelname);
    }

    /**
     * 请求广播列表的url
     */
    private void requestFirstVideoList(final String companyId) {
        // Kept for the program/comment fragment. The tabs are removed before the request, so on
        // error the strip stays empty.
        this.companyId = companyId;
        tl_station_items.removeAllTabs();
        tvConfig.requestNewVideo(new TvConfig.VideoListener() {
            @Override
            public void success(List<TvHorListModel.DataBean.ResultsBean> videolists) {
                // Item 0 is marked selected here, so when setTabLayoutData later selects its tab,
                // switchStation skips it and playback does not start twice.
                for (int i = 0; i < videolists.size(); i++) {
                    videolists.get(i).setSelect(i == 0 ? true : false);
                }

                listHorData.clear();
                listHorData.addAll(videolists);

                if (listHorData.size() > 0) {
                    roomName = listHorData.get(0).getName();
                    tv_broadcasting_name.setText("正在直播：" + roomName);
                    streamUrl = listHorData.get(0).getRadioUrl();
                    liveId = listHorData.get(0).get_id();
                    // For radio channels the first station becomes current and, if it has a URL,
                    // any current playback and its notification are stopped before the new stream
                    // starts 100 ms later.
                    if (!"电视".equals(channelname)) {
                        broadcast_play_index = 0;
                        flPlayer.setVisibility(View.VISIBLE);
                        thumbnial = listHorData.get(0).getThumbUrl();
                        if (!TextUtils.isEmpty(streamUrl)) {
                            if (playService.getPlayingMusic() != null) {
                                playService.stop();
                                Notifier.cancel();
                            }
                            flPlayer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playVoice(false, true);
                                }
                            }, 100);
                        }
                    }
                }

                // Tabs are built from listHorData even when it is empty, which leaves only the six
                // blank tabs.
                setTabLayoutData();
            }

            @Override
            public void error() {
                // Clears the stations so the tab listener finds no station for any tab, shows a
                // not-available toast and releases any video players.
                listHorData.clear();
                ToastUtils.show("该频道暂未开通~");
                JZVideoPlayerStandard.releaseAllVideos();
            }
        }, companyId, channelname);
    }


    // 设置tabLayout的tab数据
    private void setTabLayoutData() {
        // Three blank tabs without a custom view go before the stations, matching emptyDataSize.
        tl_station_items.addTab(tl_station_items.newTab());
        tl_station_items.addTab(tl_station_items.newTab());
        tl_station_items.addTab(tl_station_items.newTab());
        for (TvHorListModel.DataBean.ResultsBean resBase : listHorData) {
            TabLayout.Tab tab = tl_station_items.newTab();
            // Each station tab gets a custom view whose image holds the thumbnail; that image is
            // what the delayed loop below and the scale animations look for.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tv_hor2, null);
            tab.setCustomView(view);

            ImageView iv_broadcast_img = view.findViewById(R.id.iv_broadcast_img);
            ImageBinder.bindRoundImage(iv_broadcast_img, resBase.getThumbUrl(), R.drawable.default_img, 4);

            tl_station_items.addTab(tab);
        }
        tl_station_items.addTab(tl_station_items.newTab());
        tl_station_items.addTab(tl_station_items.newTab());
        tl_station_items.addTab(tl_station_items.newTab());

        tl_station_items.setTabMode(TabLayout.MODE_SCROLLABLE);
        // After 200 ms the tab views exist: views without the station image (the blanks) are
        // disabled, then tab 3, the first station, is selected.
        tl_station_items.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup slidingTabStrip = (ViewGroup) tl_station_items.getChildAt(0);
                for (int i = 0; i < slidingTabStrip.getChildCount(); i++) {
                    View v = slidingTabStrip.getChildAt(i);
                    ImageView iv = v.findViewById(R.id.iv_broadcast_img);
                    v.setEnabled(iv != null);
                }
                TabLayout.Tab firstTab = tl_station_items.getTabAt(emptyDataSize);
                if (firstTab != null) {
                    firstTab.select();
                }
            }
        }, 200);
        // Earlier listeners are cleared so each rebuild of the strip keeps exactly one listener,
        // which reads the current listHorData.
        tl_station_items.clearOnTabSelectedListeners();
        tl_station_items.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // With padding the tab count is the station count plus 6, so 3 is subtracted. Tab
                // 5 with 4 stations maps to station 2, and tab 1 maps to -2, which is ignored.
                if (tl_station_items.getTabCount() > listHorData.size()) {
                    position = position - emptyDataSize;
                }
                if (position >= listHorData.size() || position < 0) {
                    // 空位什么都不做
                } else {
                    TvHorListModel.DataBean.ResultsBean resBase = listHorData.get(position);
                    switchStation(position, resBase);
                    // Blank tabs have no custom view and get no scale animation.
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    changeTabSelect(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Blank tabs, including the one selected by default when the first tab was added,
                // have no image to reset.
                if (tab.getCustomView() == null) {
                    return;
                }
                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView so the fragment stops receiving
        // player and program events once destroyed.
        EventBus.getDefault().unregister(this);
    }
}
