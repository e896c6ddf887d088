/*
 * Shows a live broadcast's detail screen: a video player, a strip of channels, content tabs, and
 * comment, favourite and share actions. On creation it loads the broadcast detail by liveId. The
 * response fills in the title, times, tabs and channel list, reports a view, and hands over to
 * loopLiveState. loopLiveState compares the current time with startTime and endTime to pick not
 * started, live or ended, and configures the player to match. While waiting or live, mStateHandler
 * requests the detail again every 10 seconds and each reply runs loopLiveState again, so preState
 * carries the last handled status between rounds. EventBus events switch streams, log hot-sell
 * views and open replies to comments.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.TabLayoutUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.hotsell.HotSellPv;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//直播详情
public class LiveDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Broadcast id read from the fragment arguments in onCreateView, or an empty string when the
     * argument is absent. Every request, log and share link uses it.
     */
    private String liveId;

    private View rootView;
    private RelativeLayout rlPlayer;
    private PlayerStandardShowBack jz_video;
    private TextView viewCount;
    private TextView open_room;
    private RecyclerView recyclerView;
    private TabLayout tab;
    private ViewPager viewPager;
    private TextView tvPingLun;
    private TextView livestate;
    private ImageView backImage;
    /**
     * Set by loopLiveState from the selected channel: the live stream while live, or the replay
     * url once ended. Empty means there is nothing to play.
     */
    private String playPath;//当前播放串流
    private String companyId;//媒体id
    private LiveInfoModel liveInfoModel;
    /**
     * Display switch and base value from the detail's viewSet. When the switch is "yes", queryPv
     * adds baseCount to the count returned by the server.
     */
    private String baseCountOpend;
    private int baseCount;

    /**
     * Delay between detail polls sent through mStateHandler: 10 * 1000 = 10000 ms.
     */
    private final int stateHanderTime = 10 * 1000;//状态循环检测
    private final int pvHanderTime = 300 * 1000;//pv定时检测

    private int height;
    private boolean isOpen = false;//多通道布局开启关闭标记
    private LivesAdapter livesAdapter;
    private ImageView save_pic;
    private ImageView share_pic;
    private boolean isFocus = false;//是否收藏
    /**
     * Index into livesAdapter's list. Both the initial load and loopLiveState read the channel at
     * this index, and a channel click updates it.
     */
    private int position = 0;//当前选中的recyclerView item position
    private String desc = "";
    private String title;
    private String thumb;
    private StateFrameLayout stateFrameLayout;
    /**
     * Lets only the player's first onPlay callback start casting; later plays skip that step.
     */
    private boolean isFirst = true;
    /**
     * Comment being replied to. replayComment sets it only while the dialog bundle is built, so
     * null here means a top-level comment.
     */
    private BeComment beComment;
    /**
     * Broadcast start and end times from the detail reply, compared with the current time in
     * getStatus.
     */
    private String startTime;
    private String endTime;

    //初始化详情的，刷新回复列表的，检测直播状态的，切换直播流的
    private int TYPE_MAIN_CHANNEL = 0;
    /**
     * Refresh: only rebuilds the tabs and rechecks the live status; failures stay silent.
     */
    private int TYPE_REFRESH = 1;

    private LiveDetailPageAdapter mPageAdapter;

    public String getTitle() {
        return title;
    }

    /**
     * Stores liveId in the arguments Bundle, which is the only place onCreateView reads it from.
     */
    public static LiveDetailFragment newInstance(String liveId) {
        Bundle args = new Bundle();
        args.putString("liveId", liveId);
        LiveDetailFragment fragment = new LiveDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_livedetail, container, false);
        liveId = getArguments().getString("liveId", "");
        // Views and the channel adapter must exist before addListener attaches to them and before
        // any response arrives.
        initViews(view);
        addListener();

        // Speak status is queried only for a logged-in user. A muted user gets a disabled comment
        // box with a different hint. Logged-out users keep the layout default, and a tap sends
        // them to login.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean canSpeak) {
                    if (canSpeak) {
                        tvPingLun.setEnabled(true);
                        tvPingLun.setHint(R.string.comment_hint);
                    } else {
                        tvPingLun.setEnabled(false);
                        //禁言之后不可编辑框已经修改
                        tvPingLun.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }

        // Starts the load that fills the page and begins the status loop.
        queryDetailData(TYPE_MAIN_CHANNEL, liveId);

        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // only while the fragment exists.
        EventBus.getDefault().register(this);
        checkIsFocused();
        return view;
    }

    /**
     * Asks the server whether the current user has collected this broadcast, then sets isFocus and
     * the star icon. Only a reply with code 0 changes anything; otherwise isFocus keeps its
     * previous value, which onClick uses to choose between add and cancel.
     */
    private void checkIsFocused() {
        String focusUrl = CommonApi.isFocus();
        JSONObject checkIsFocusJSON = new JSONObject();
        checkIsFocusJSON.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        checkIsFocusJSON.put("timeStamp", System.currentTimeMillis());
        checkIsFocusJSON.put("beFollowedId", liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, focusUrl, checkIsFocusJSON.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    isFocus = dataJson.getBoolean("checkFlag");
                    if (isFocus) {
                        save_pic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        save_pic.setImageResource(R.drawable.base_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "" + e.getMessage());
            }
        });
    }

    /**
     * @param type   判断是初始化加载还是刷新数据
     * @param liveId 直播 id（请求时使用当前页面的 liveId）
     */
    private void queryDetailData(final int type, String liveId) {

        // Posts the id and fetches the detail. On success, both types rebuild the tabs and rerun
        // loopLiveState. Only the initial type rebuilds the channels, thumbnail and view-count
        // base and reports a view. A non-zero code shows the server message.
        String url = Api.getLiveById();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("id", this.liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url,
                params.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        // The loading or error view is hidden on every reply, whatever it
                        // contains.
                        stateFrameLayout.hideStateView();
                        LiveDetailResult liveResult = JSON.parseObject(response, LiveDetailResult.class);
                        if (liveResult != null) {
                            if (liveResult.getCode() == 0) {
                                title = liveResult.getData().getRoomName();
                                desc = liveResult.getData().getDesc();
                                startTime = liveResult.getData().getStartTime();
                                endTime = liveResult.getData().getEndTime();
                                companyId = liveResult.getData().getCompanyId();
                                // Tabs are rebuilt on every reply, initial or refresh, so the tab
                                // pages follow the status that initTab passes on.
                                initTab(liveResult.getData().getMenu(), liveResult.getData().getCuserId());
                                //如果是刷新操作不会重新加载来选项 而且只在初始化的时候上报的 pv
                                if (type == TYPE_MAIN_CHANNEL) {
                                    List<LiveInfoModel.LivesBean> lives = liveResult.getData().getLives();
                                    if (lives != null && lives.size() > 0) {
                                        // Marks the channel at position as selected before the
                                        // list goes into the adapter. On the first load position
                                        // is 0.
                                        lives.get(position).setSelected(true);
                                        livesAdapter.getLives().clear();
                                        livesAdapter.setLives(lives);
                                        livesAdapter.notifyDataSetChanged();
                                        // The player cover, and the thumb field that addFocus and
                                        // doShare send, come from the first channel.
                                        thumb = liveResult.getData().getLives().get(0).getThumbnail();
                                        ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(thumb, 640),
                                                R.drawable.default_img);
                                    }
                                    baseCountOpend = liveResult.getData().getViewSet().getPvShow();
                                    if (!TextUtils.isEmpty(liveResult.getData().getViewSet().getPvBase())) {
                                        // pvBase is parsed only when non-empty; otherwise
                                        // baseCount keeps its current value, 0 at first.
                                        baseCount = Integer.valueOf(liveResult.getData().getViewSet().getPvBase());
                                    }
                                    queryPv();
                                    // liveInfoModel is set only here, so getInfo, buidlBundle and
                                    // pvHotSellUploadLog see detail data only after an initial
                                    // load succeeds.
                                    liveInfoModel = liveResult.getData();
                                    pvUploadLog();
                                }
                                //根据直播状态（直播中，直播未开始，直播结束）处理播放，并定时再次检查状态
                                loopLiveState();
                            } else {
                                ToastUtils.show(liveResult.getMessage());
                            }
                        } else {
                            ToastUtils.show("打开失败！");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        throwable.printStackTrace();
                        stateFrameLayout.hideStateView();
                        // Only the initial load shows the error view with its retry. A failed poll
                        // leaves the page unchanged, and since loopLiveState does not run, no
                        // further poll is queued.
                        if (type == TYPE_MAIN_CHANNEL) {
                            stateFrameLayout.showErrorDataView();
                        }
                    }
                });
    }

    /**
     * Reports one view of type videoLivePv and shows the returned count. Example: pvShow "yes",
     * pvBase "100" and a returned 25 show "125人参与". With any other pvShow value the same reply
     * shows "25人参与".
     */
    private void queryPv() {
        PvInfo info = new PvInfo();
        info.id = liveId;
        info.name = title;
        info.type = "videoLivePv";
        IService.getService(IInteract.class).addPv(info, new PvCallback() {
            @Override
            public void onSuccess(int num) {
                Log.d("live detail:", "num：" + num);
                int baseCont = 0;
                if ("yes".equals(baseCountOpend)) {
                    baseCont = baseCount + num;
                } else {
                    baseCont = num;
                }
                viewCount.setText(baseCont + "人参与");
            }

            @Override
            public void onError(String error) {
                // On failure the label shows only the base when enabled, for example 100, or 0
                // otherwise.
                int baseCont = 0;
                if ("yes".equals(baseCountOpend)) {
                    baseCont += baseCount;
                }
                viewCount.setText(baseCont + "人参与");
            }
        });
    }

    // 初始化肯定会走 所以在这个方法中主要处理直播状态，根据状态的变化，不同的 UI 处理
    private int preState = -1;

    /**
     * Defaults to 1 (live). The first comparison, current time against startTime, yields 3 (not
     * started); otherwise endTime against current time yields 2 (ended). Because the start check
     * comes first, endTime is not consulted for a time before the start. Both times come from a
     * detail reply, so call this only after one has arrived.
     */
    private int getStatus() {
        int status = 1;
        String currentTime = UtilsTools.getCurrentTime();
        if (UtilsTools.compareTwoTime(currentTime, startTime)) {
            status = 3;
        } else if (UtilsTools.compareTwoTime(endTime, currentTime)) {
            status = 2;
        }
        return status;
    }

    /**
     * Applies the computed status to the player, picks playPath from the selected channel, and
     * decides whether to queue the next poll. It queues on every round for 3 and 1, and for 2 only
     * when the previous status was 1. Only the paths that reach the end record preState.
     */
    private void loopLiveState() {
        int status = getStatus();
        if (status == 3) {//直播未开始
            jz_video.mMiracastIv.setVisibility(View.INVISIBLE);
            livestate.setText("直播未开始，敬请期待");
            // The player library's progress saving is off for a broadcast that has not started or
            // is live, and on for replays.
            JZVideoPlayer.SAVE_PROGRESS = false;
            livestate.setVisibility(View.VISIBLE);
            jz_video.thumbImageView.setOnClickListener(null);
            jz_video.startButton.setVisibility(View.INVISIBLE);
            // Keeps polling until the start time passes. It returns before preState is written, so
            // the first live round still falls through to set up playback.
            mStateHandler.sendEmptyMessageDelayed(0, stateHanderTime);
            backImage.setVisibility(View.VISIBLE);
            jz_video.backButton.setVisibility(View.GONE);
            return;
        } else if (status == 2) {//直播已经结束
            //直播结束之后不能播放 所以不能投屏
            jz_video.mMiracastIv.setVisibility(View.INVISIBLE);
            JZVideoPlayer.SAVE_PROGRESS = true;

            // Right after the live ends, one more poll is queued. When preState is already 2, the
            // loop stops here.
            if (preState == 1) {
                mStateHandler.sendEmptyMessageDelayed(0, stateHanderTime);
            }
            //播放回看
            playPath = livesAdapter.getLives().get(position).getBackUrl();
            if (TextUtils.isEmpty(playPath)) {
                livestate.setVisibility(View.VISIBLE);
                livestate.setText("直播已经结束");
                ToastUtils.show("直播已经结束");
            } else {
                jz_video.setLive(false);
                livestate.setVisibility(View.GONE);
            }
            backImage.setVisibility(View.VISIBLE);
            jz_video.backButton.setVisibility(View.GONE);
        } else if (status == 1) {//直播状态
            jz_video.setLive(true);
            JZVideoPlayer.SAVE_PROGRESS = false;
            jz_video.progressBar.setEnabled(false);
            livestate.setVisibility(View.GONE);
            // Live stream of the selected channel. Polling continues every round so the end of the
            // broadcast is detected.
            playPath = livesAdapter.getLives().get(position).getStream();
            mStateHandler.sendEmptyMessageDelayed(0, stateHanderTime);
            backImage.setVisibility(View.GONE);
            // Once live or ended has been handled, later polls return here without restarting the
            // stream. Only the first round, or the change from not started, falls through to
            // playback setup.
            if (preState != -1 && preState != 3) {
                return;
            }
        }

        Log.e("TAG", "play path " + playPath + ";;;;" + status);
        // Stops any playing video before either the ended screen or a new setUp.
        JZVideoPlayer.releaseAllVideos();
        // Transition from live to ended: shows the ended state, disables the thumbnail click, and
        // reloads the detail as an initial load. That reload's loopLiveState sees preState 2 and
        // plays the replay url if there is one.
        if (preState == 1 && status == 2) {
            jz_video.mMiracastIv.setVisibility(View.INVISIBLE);
            livestate.setVisibility(View.VISIBLE);
            livestate.setText("直播已经结束");
            ToastUtils.show("直播已经结束");
            jz_video.topContainer.setVisibility(View.VISIBLE);
            jz_video.startButton.setVisibility(View.GONE);
            jz_video.thumbImageView.setOnClickListener(null);
            backImage.setVisibility(View.GONE);
            queryDetailData(TYPE_MAIN_CHANNEL, liveId);
        } else {//设置详情 视频播放
            // With no url, nothing is set up and the cast icon is hidden; preState keeps its old
            // value.
            if (TextUtils.isEmpty(playPath)) {
                jz_video.mMiracastIv.setVisibility(View.INVISIBLE);
                return;
            }
            backImage.setVisibility(View.GONE);
            jz_video.thumbImageView.setOnClickListener(this);
            // Prepares the player with playPath and the title, then clicks its start button so
            // playback begins without user input.
            jz_video.setUp(playPath, 0, title);
            jz_video.startButton.performClick();
            jz_video.setOnClickListener(this);

            // The back image, hidden just above, reappears once playback starts.
            jz_video.setOnStatePlay(new PlayerStandardShowBack.OnStatePlay() {
                @Override
                public void onStatePlay(boolean play) {
                    if (play) {
                        backImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            jz_video.setPlayLisenter(new PlayerStandardShowBack.PlayLisenter() {
                @Override
                public void onPlay() {
                    // On the first play only, and only when a cast device is already chosen: a
                    // different stored id starts casting this broadcast and records liveId in the
                    // manager. The same id just shows the existing cast state.
                    if (isFirst) {
                        isFirst = false;
                        if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                            if (!liveId.equals(ThrowingScreenManager.getInstance().getId())) {
                                //开始自动投屏
                                jz_video.startThrowingScreen();
                                ThrowingScreenManager.getInstance().setId(liveId);
                            } else {
                                jz_video.showThrowingScreen();
                            }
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
        }
        preState = status;
    }

    /**
     * Each message, whatever its content, triggers a refresh query, and the reply's loopLiveState
     * decides whether to queue another. Pending messages are removed in onDestroy and when a
     * VideoPlayEvent arrives.
     */
    Handler mStateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryDetailData(TYPE_REFRESH, liveId);
        }
    };

    /**
     * Maps menu keys to tab labels and drops the empty ones. It then passes the page adapter the
     * status, whether the current user created the broadcast, and the labels. Example: [imgText,
     * foo, comment] gives two tabs, 看现场 and 热门评论.
     */
    private void initTab(List<String> liveResult, String uid) {
        List<String> tabdata = new ArrayList<>();
        for (int i = 0; i < liveResult.size(); i++) {
            String tabTxt = getTabName(liveResult.get(i));
            if (!TextUtils.isEmpty(tabTxt)) {
                tabdata.add(tabTxt);
            }
        }
        // getStatus is evaluated at each reply, so the tab pages receive the current status on
        // every poll.
        mPageAdapter.setStatus(getStatus());
        mPageAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(uid));
        mPageAdapter.setmTab(tabdata);
        mPageAdapter.notifyDataSetChanged();//更新视图显示新的数据
        TabLayoutUtil.reflex(tab, tabdata.size());
    }

    /**
     * 菜单标识转换为标签名，未知标识返回空串
     */
    private String getTabName(String info) {
        switch (info) {
            case "imgText":
                return "看现场";
            case "comment":
                return "热门评论";
            case "review":
                return "精彩回顾";
            case "hotSell":
                return "热卖";
            default:
                return "";
        }
    }

    /**
     * 添加监听
     */
    private void addListener() {
        open_room.setOnClickListener(this);
        save_pic.setOnClickListener(this);
        share_pic.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Channel click: selects the channel, switches the player according to the last applied
        // status, then refreshes so loopLiveState also reads the new position. When neither live
        // nor ended has been applied yet, only the refresh runs.
        livesAdapter.setListener(new LivesAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnclick(int pos, LiveInfoModel.LivesBean lb) {
                position = pos;
                // All flags are cleared first, so exactly one channel shows as selected.
                resetRecycler();
                lb.setSelected(true);
                livesAdapter.getLives().set(pos, lb);
                livesAdapter.notifyItemChanged(pos);

                if (preState == 2) {//切换视频
                    // An empty replay url makes setPlayerUI show its invalid-address toast.
                    if (TextUtils.isEmpty(lb.getBackUrl())) {
                        setPlayerUI(lb.getThumbnail(), "");
                    } else {
                        setPlayerUI(lb.getThumbnail(), lb.getBackUrl());
                    }
                } else if (preState == 1) {//直播状态
                    setPlayerUI(lb.getThumbnail(), lb.getStream());
                }
                queryDetailData(TYPE_REFRESH, liveId);
            }
        });
        jz_video.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Retry from the error view repeats both startup requests.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                queryDetailData(TYPE_MAIN_CHANNEL, liveId);
                checkIsFocused();
            }
        });
    }

    /**
     * Shows the thumbnail. A non-empty path is prepared with 1 as the second setUp argument and
     * started. An empty path shows a toast and hides the cast icon.
     */
    private void setPlayerUI(String imgUrl, String path) {
        Logger.e("====live2", "" + path);
        ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(imgUrl, 640),
                R.drawable.default_img);
        if (!TextUtils.isEmpty(path)) {
            jz_video.setUp(path, 1, title);
            jz_video.startButton.performClick();
        } else {
            ToastUtils.show("播放地址无效");
            jz_video.mMiracastIv.setVisibility(View.GONE);
        }
    }

    /**
     * Stream switch requested by another component. Pending polls are dropped first so a poll
     * reply cannot replace the chosen stream. Polling stays stopped until queryDetailData runs
     * again, for example after a channel click or retry. All channel highlights are then cleared.
     */
    @Subscribe
    public void changePlayPath(VideoPlayEvent stream) {
        if (mStateHandler != null) {
            mStateHandler.removeCallbacksAndMessages(null);
        }
        if (stream != null) {
            setPlayerUI(stream.imgUrl, stream.videoPath);
        }
        livestate.setVisibility(View.GONE);
        resetRecycler();
    }

    /**
     * Clears every selected flag and redraws the whole list, even when it is empty.
     */
    private void resetRecycler() {
        List<LiveInfoModel.LivesBean> lives = livesAdapter.getLives();
        if (lives.size() > 0) {
            for (LiveInfoModel.LivesBean lb : lives) {
                lb.setSelected(false);
            }
        }
        livesAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void pvPotSell(HotSellPv hotSellPv) {
        // Only events flagged to add a view are logged.
        if (hotSellPv.isAddPv()) {
            pvHotSellUploadLog(hotSellPv);
        }
    }

    //点击评论列表
    @Subscribe
    public void replayComment(BeComment beComment) {
        // The reply target stays in the field only while showCommentDialog builds its bundle, and
        // is cleared right after. A later tap on the comment box therefore builds a top-level
        // comment. Replying to one's own comment is refused with a toast.
        this.beComment = beComment;
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
        } else if (beComment != null) {
            showCommentDialog();
            this.beComment = null;
        }
    }

    private void initViews(View view) {
        height = this.getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        rootView = view.findViewById(R.id.rootView);
        rlPlayer = rootView.findViewById(R.id.rl_player);
        jz_video = view.findViewById(R.id.jz_video);
        jz_video.backButton.setVisibility(View.VISIBLE);
        livestate = view.findViewById(R.id.livestate);
        backImage = view.findViewById(R.id.backImage);
        open_room = view.findViewById(R.id.open_room);
        viewCount = view.findViewById(R.id.viewCount);
        recyclerView = view.findViewById(R.id.recyclerView);
        tab = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.viewPager);
        // The page adapter gets liveId now; initTab fills in the tab labels later.
        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);
        // Keeps two pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);
        tvPingLun = view.findViewById(R.id.editview);
        save_pic = view.findViewById(R.id.save_pic);
        share_pic = view.findViewById(R.id.share_pic);
        stateFrameLayout = view.findViewById(R.id.live_detail_state_layout);
        setBgHeight();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        livesAdapter = new LivesAdapter();
        recyclerView.setAdapter(livesAdapter);
        // Adds 10 dp of space to the left of every channel item.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DPUtils.dp2px(10);
            }
        });
        tvPingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IService.getService(IUserData.class).isLogined()) {
                    showCommentDialog();
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });
        jz_video.setMiracastClickListener(new PlayerStandardShowBack.MiracastClickListener() {
            @Override
            public void onClick(boolean enable) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("searchdevices://" + getActivity().getPackageName()));
                startActivityForResult(intent, SEARCH_DEVICES_REQUESTCODE);
            }
        });
    }

    /**
     * Request code matched in onActivityResult to recognise the device search result.
     */
    private final static int SEARCH_DEVICES_REQUESTCODE = 8738;

    /**
     * Starts casting only when the result is OK, the returned intent reports a chosen device, and
     * the request code is the device search one. Progress saving is switched off before casting
     * begins.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        if (data.getBooleanExtra("choose", false)) {
            //跳转到搜索设备界面成功显示，然后选择了一台设备
            if (requestCode == SEARCH_DEVICES_REQUESTCODE) {
                JZVideoPlayer.SAVE_PROGRESS = false;
                jz_video.startThrowingScreen();
            }
        }
    }

    /**
     * Shared by every comment dialog this fragment opens. After a successful post it closes the
     * dialog and broadcasts a CommentsUpdateEvent.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            //评论后将评论框关闭，同时刷新评论列表
            commentDialog.dismiss();
            CommentsUpdateEvent commentEvent = new CommentsUpdateEvent();
            commentEvent.type = 1;//为了通知列表刷新评论，也刷新统计数目
            EventBus.getDefault().post(commentEvent);
        }
    };

    private CommentDialog commentDialog;

    /**
     * 构建评论对话框
     */
    private void showCommentDialog() {
        // The bundle is built before showing, so the current beComment decides between a top-level
        // comment and a reply. The listener is attached after show.
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * Top-level comments send pid = liveId, empty target fields and stype videoLive. Replies send
     * commentId from the comment's pid, its target id and name, and stype comment. The shared
     * fields read title, companyId and liveInfoModel, which the initial detail load sets.
     */
    private Bundle buidlBundle() {
        Bundle commentBundle = new Bundle();
        commentBundle.putString("sid", liveId);//文章Id
        String stype;
        boolean secondComment;
        if (beComment == null) {
            secondComment = false;
            commentBundle.putString("pid", liveId);//第一次评论这里传当前的文章id
            commentBundle.putString("beCommentedId", "");
            commentBundle.putString("beCommentedName", "");
            stype = "videoLive";
        } else {
            secondComment = true;
            commentBundle.putString("commentId", beComment.getPid());//如果是二次评论就传被回复的评论Id
            commentBundle.putString("beCommentedId", beComment.getBeCommentedId());
            commentBundle.putString("beCommentedName", beComment.getBeCommentedName());
            stype = "comment";
        }
        commentBundle.putBoolean("secondComment", secondComment);
        commentBundle.putString("stype", stype);
        commentBundle.putString("title", title);
        // Comment link is the company's H5 base followed by liveId.
        commentBundle.putString("commentLink", CommonApi.getH5Url(companyId) + liveId);
        commentBundle.putBoolean("oldInterface", false);
        commentBundle.putString("companyId", companyId);
        commentBundle.putString("sourceType", "2");
        commentBundle.putString("docCompanyId", liveInfoModel.getCompanyId());
        commentBundle.putString("docUserId", liveInfoModel.getCuserId());
        commentBundle.putString("source", "dazzle");
        commentBundle.putString("pageId", "liveDetails");
        commentBundle.putString("docType", StatisticsInfo.getDocType(-1));
        commentBundle.putString("userName", liveInfoModel.getCuserName());
        return commentBundle;
    }


    /**
     * Handles the channel toggle, share, favourite and back image. The player and its thumbnail
     * also send clicks here but match none of the branches.
     */
    @Override
    public void onClick(View v) {
        if (v == open_room) {
            isOpen = !isOpen;
            if (isOpen) {
                recyclerView.setVisibility(View.VISIBLE);
                open_room.setText("收起多通道");
            } else {
                recyclerView.setVisibility(View.GONE);
                open_room.setText("展开多通道");
            }
        } else if (v == share_pic) {
            doShare(v);
        } else if (v == save_pic) {
            // Favourite requires login; otherwise the login screen opens. For a logged-in user,
            // isFocus decides between cancel and add.
            boolean isLogined = IService.getService(IUserData.class).isLogined();
            if (!isLogined) {
                Router.launchLoginActivity(v.getContext());
                return;
            }
            if (isFocus) {
                cancelFocus();
            } else {
                addFocus();
            }
        } else if (v == backImage) {
            getActivity().finish();
        }
    }

    /**
     * Posts a collection request with the title, thumbnail and type LIVETYPE. isFocus and the icon
     * change only on code 0, so a failure leaves the toggle as it was.
     */
    private void addFocus() {
        JSONObject addFocusJson = new JSONObject();
        addFocusJson.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        addFocusJson.put("timeStamp", System.currentTimeMillis() + "");
        addFocusJson.put("beFollowedId", liveId);
        addFocusJson.put("beFollowedName", title);
        addFocusJson.put("beFollowedType", "collection");
        JSONObject otherObject = new JSONObject();
        otherObject.put("thumbnail", thumb);
        otherObject.put("url", "");
        otherObject.put("type", "LIVETYPE");
        addFocusJson.put("others", otherObject);
        String addFocus = CommonApi.addFocus();
        DefaultHttpManager.getInstance().postJsonStringForData(2, addFocus, addFocusJson.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("收藏成功");
                    isFocus = true;
                    save_pic.setImageResource(R.drawable.news_icon_collection_s);
                } else {
                    ToastUtils.show("收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("收藏失败");
            }
        });
    }

    /**
     * Removes the collection; only a reply with code 0 clears isFocus and resets the icon.
     */
    private void cancelFocus() {
        String cancelfocus = CommonApi.cancelFocus();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, cancelfocus, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    save_pic.setImageResource(R.drawable.base_icon_save);
                } else {
                    ToastUtils.show("取消收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("取消收藏失败");
            }
        });

    }

    /**
     * Shares the thumbnail, title, description and the H5 live link with downloadTips=true.
     * Listeners are registered on the share service before share is called, so start and copy
     * actions are logged and a success also counts one share. onDestroy clears the share listener.
     */
    private void doShare(View anchor) {
        ShareInfo info = new ShareInfo();
        info.imgUrl = thumb;
        info.title = title;
        info.description = desc;
        final String currentUrl = CommonApi.getH5LiveUrl(companyId) + liveId + "&downloadTips=true";
        info.pathUrl = currentUrl;

        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                ToastUtils.show("分享成功！");
                addShareCount();
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copy puts the same link on the clipboard and logs it as the COPY channel.
                CopyUtils.copy(getContext(), currentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share((Activity) anchor.getContext(), info);
    }

    /**
     * Adds 1 to this broadcast's share count. The callback is null, so the result is not checked.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = liveId;
        info.name = title;
        info.type = "videoLive";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    /**
     * Undoes the setup from onCreateView: stops EventBus delivery, releases the players, clears
     * the share listener, and drops queued polls so no query runs after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();//释放所有
        IService.getService(IShare.class).addShareListener(null);
        mStateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets the player container to the screen width with a 16:9 height. For example, 1080 px wide
     * gives 1080 * 9 / 16 = 607 px after integer division.
     */
    private void setBgHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlPlayer.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(getActivity());
        layoutParams.height = layoutParams.width * 9 / 16;
        rlPlayer.setLayoutParams(layoutParams);
    }

    /**
     * Logs a view of a hot-sell item as a commodity document. The creator fields come from
     * liveInfoModel.
     */
    private void pvHotSellUploadLog(HotSellPv hotSellPv) {
        if (hotSellPv == null) {
            return;
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = hotSellPv.getId();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = hotSellPv.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-5);
        info.title = hotSellPv.getName();
        info.type = "commodity";
        info.pageId = "commodityDetails";
        info.docUserId = liveInfoModel.getCuserId();
        info.userName = liveInfoModel.getCuserName();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    /**
     * Builds the statistics record for this broadcast, or returns an empty record before the
     * detail loads. The company id prefers getCompanyid when it is non-empty and falls back to
     * getCompanyId.
     */
    private StatisticsInfo getInfo() {
        if (liveInfoModel == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = liveId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        if (TextUtils.isEmpty(liveInfoModel.getCompanyid())) {
            info.docCompanyId = liveInfoModel.getCompanyId();
        } else {
            info.docCompanyId = liveInfoModel.getCompanyid();
        }
        info.docType = StatisticsInfo.getDocType(-1);
        info.title = liveInfoModel.getRoomName();
        info.type = "videoLive";
        info.pageId = "liveDetails";
        info.docUserId = liveInfoModel.getCuserId();
        info.userName = liveInfoModel.getCuserName();
        info.watchSource = "0";
        return info;
    }

    /**
     * Logs one page view. It is called only after an initial load has set liveInfoModel.
     */
    private void pvUploadLog() {
        Logger.e("=====status", preState + "---" + getStatus());
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    /**
     * Share log: the same record as a page view plus the channel of the chosen platform.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

}
