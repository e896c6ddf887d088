/*
 * Portrait audience live room. initView reads the intent extras and wires the views. initData
 * loads the room details and starts a one-minute refresh of the like count and the online count.
 * When details arrive, getRoomDetailsSuccess stores the room state, applies the menu switches,
 * either shows the offline cover or starts playback, and then joins the IM room. IM messages then
 * either go into the chat list or change liveStatus and the player. The presenters answer through
 * the LiveDetailView and CommentView callbacks, and liveStatus, liveRoomInfo, focused and
 * replayInfo are the state those callbacks share.
 */
package com.evterio.live;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.live.adapter.ChatMsgsAdapter;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.model.AddCommentInfo;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomStatisticsInfo;
import com.evterio.live.model.MultiCamera;
import com.evterio.live.mvp.CommentConst;
import com.evterio.live.mvp.CommentPresenter;
import com.evterio.live.mvp.LiveDetailConst;
import com.evterio.live.mvp.LiveDetailPresenter;
import com.evterio.live.network.Api;
import com.evterio.live.utils.LiveToastUtil;
import com.evterio.live.utils.MessageFormatUtils;
import com.evterio.live.widget.CommentDialog;
import com.evterio.live.widget.VerticalLiveRoomHeaderLayout;
import com.evterio.ui.chat.SimpleChatView;
import com.evterio.ui.heartlayout.HeartView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.yunshi.im.YSIMPushManager;
import com.yunshi.im.model.Msg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竖屏直播间（观众）：全屏竖屏视频，顶部主播信息、直播状态与在线人数，左下方聊天，右下方点赞；
 * 可评论、点赞、关注主播、分享。直播状态随直播间 IM 消息变化。
 */
public class VerticalAudientRoomActivity extends BaseMessageActivity<LiveDetailPresenter> implements View.OnClickListener,
        LiveDetailConst.LiveDetailView, CommentConst.CommentView {

    @InjectPresenter
    private CommentPresenter commentPresenter;

    private StandardGSYVideoPlayer mVideoView;
    private VerticalLiveRoomHeaderLayout headerLayout;
    private SimpleChatView<ChatMsg, ChatMsgsAdapter> chatView;
    private HeartView mHeartLayout;
    private View commentLayout;
    private ImageView createSupport;
    private View share;
    private View offlineLayout;
    private CommentDialog commentDialog;

    private String roomId;
    private String roomName;
    /**
     * Values used here: "live", "back", "pause", "end" and "cancel". play() and the header both
     * read it.
     */
    private String liveStatus;
    private String isOpen;
    private String companyId;
    private String cuserId;
    private LiveRoomInfo liveRoomInfo;
    /**
     * Set only from updateFocus. It decides whether the next follow tap follows or unfollows.
     */
    private boolean focused;
    /**
     * After the first like, further taps only animate locally and send no request.
     */
    private boolean hasSupport;
    /**
     * Stays true until the room menu says otherwise, so comments are allowed before the details
     * load.
     */
    private boolean hasCommentMenu = true;
    /**
     * The chat message being replied to. onReply sets it; a dialog dismiss or a successful comment
     * clears it.
     */
    private ChatMsg replayInfo;

    /**
     * The extra keys must match what initView reads.
     */
    public static void launch(Context context, String roomId, String roomName, String liveStatus, String isOpen, String startTime) {
        Intent intent = new Intent(context, VerticalAudientRoomActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("LIVE_STATUS", liveStatus);
        intent.putExtra("IS_OPEN", isOpen);
        intent.putExtra("START_TIME", startTime);
        context.startActivity(intent);
    }

    @Override
    protected LiveDetailPresenter createPresenter() {
        return new LiveDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_vertical_audient_room_layout;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // These starting values are overwritten once getRoomDetailsSuccess runs.
        roomId = intent.getStringExtra("roomId");
        roomName = intent.getStringExtra("roomName");
        liveStatus = intent.getStringExtra("LIVE_STATUS");
        isOpen = intent.getStringExtra("IS_OPEN");

        mVideoView = findViewById(R.id.videoView);
        mVideoView.setPlayTag("verticalLive");
        mVideoView.setPlayPosition(-1);
        // Player touch gestures are turned off.
        mVideoView.setIsTouchWiget(false);
        mVideoView.getBackButton().setVisibility(View.GONE);
        mVideoView.getFullscreenButton().setVisibility(View.GONE);
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setAudientRoom(true);
        headerLayout.setElementOnclickListener(new VerticalLiveRoomHeaderLayout.ElementOnclickListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void focusClick() {
                // Follow needs login. Nothing happens while cuserId is empty, which is the case
                // until the room is known to belong to an anchor.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(VerticalAudientRoomActivity.this);
                } else if (!TextUtils.isEmpty(cuserId)) {
                    if (focused) {
                        mPresenter.cancelFollow(cuserId);
                    } else {
                        mPresenter.createFollow(cuserId);
                    }
                }
            }
        });
        chatView = findViewById(R.id.chatView);
        chatView.initChatManager(null, null);
        ChatMsgsAdapter adapter = new ChatMsgsAdapter(null);
        adapter.setFansNameClickListener(new CommentClickListener() {
            @Override
            public void onShowFans(String commentId, String identity) {
            }

            @Override
            public void onReply(ChatMsg msg) {
                // Replying is blocked when the current user's id equals the message sender's id.
                if (IService.getService(IUserData.class).getUserId().equals(msg.doCommentId)) {
                    showToast("不能回复自己");
                } else {
                    replayInfo = msg;
                    showCommentDialog();
                }
            }
        });
        chatView.setBufferTime(50).setAdapter(adapter).setUp();
        mHeartLayout = findViewById(R.id.mHeartLayout);
        mHeartLayout.addLikeImage(R.drawable.live_roomdetail_like_icon);
        commentLayout = findViewById(R.id.commentLayout);
        createSupport = findViewById(R.id.createSupport);
        share = findViewById(R.id.share);
        offlineLayout = findViewById(R.id.offlineLayout);
        commentLayout.setOnClickListener(this);
        createSupport.setOnClickListener(this);
        share.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // The header shows the status passed in the intent until the details arrive.
        headerLayout.setLiveStatus(liveStatus);
    }

    @Override
    protected void initData() {
        // Details drive playback and joining the room; loopData runs on its own schedule alongside
        // them.
        mPresenter.getRoomDetails(roomId);
        loopData();
    }

    /**
     * 点赞数与在线人数每分钟刷新一次
     */
    private void loopData() {
        mPresenter.getSupportNum(roomId);
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        mPresenter.getStatsInfo(map);
        // Clearing pending messages first keeps at most one refresh queued, so repeated calls
        // never stack timers.
        mHandler.removeCallbacksAndMessages(null);
        // 60000 ms is one minute. The what value 1 is not checked by the handler.
        mHandler.sendEmptyMessageDelayed(1, 60000);
    }

    /**
     * Any message triggers a refresh, which queues the next one, so the loop runs until onDestroy
     * clears the queue.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loopData();
        }
    };

    @Override
    public void getRoomDetailsSuccess(LiveRoomInfo info) {
        if (info == null) {
            return;
        }
        liveRoomInfo = info;
        roomName = info.getRoomName();
        companyId = info.getCompanyId();
        liveStatus = info.getLiveStatus();
        isOpen = info.getIsOpen();
        // The visit count is hidden only when viewSet exists and pvShow is exactly "no".
        headerLayout.setPvShow(info.getViewSet() == null || !"no".equals(info.getViewSet().getPvShow()));
        headerLayout.setLiveRoomInfo(info);
        headerLayout.setLiveStatus(liveStatus);
        headerLayout.setOnlineNum(info.getTotalVisits());
        // cuserId, and with it the fans info and follow state, is set only when the room owner's
        // type is "anchor".
        if ("anchor".equals(info.getCuserType())) {
            cuserId = info.getCuserId();
            mPresenter.getFansInfo(cuserId);
            mPresenter.queryColorfulFansAttentionStatus(cuserId);
        }
        List<String> menu = info.getMenu();
        // A null menu turns on both comments and likes. A menu of ["like"] shows the like button
        // and blocks comments.
        hasCommentMenu = menu == null || menu.contains("comment");
        createSupport.setVisibility(menu == null || menu.contains("like") ? View.VISIBLE : View.GONE);
        // Closed rooms, where isOpen is "no", and cancelled ones show the offline cover without
        // playing.
        if ("no".equals(isOpen) || "cancel".equals(liveStatus)) {
            offlineLayout.setVisibility(View.VISIBLE);
        } else {
            offlineLayout.setVisibility(View.GONE);
            play();
        }
        // The room is joined even when offline, so later status messages still arrive. Joining
        // needs companyId, which is set above.
        joinRoom();
    }

    /**
     * 直播中播放直播流，回看播放回看地址，其它状态只显示封面
     */
    private void play() {
        // Only the first camera is used. With no cameras nothing is set up.
        List<MultiCamera> lives = liveRoomInfo.getLives();
        if (lives == null || lives.isEmpty()) {
            return;
        }
        MultiCamera camera = lives.get(0);
        String url;
        if ("back".equals(liveStatus)) {
            url = camera.getBackUrl();
        } else {
            // The stream URL is preferred, and pullStream is used only when stream is empty.
            url = TextUtils.isEmpty(camera.getStream()) ? camera.getPullStream() : camera.getStream();
        }
        // The URL is passed through AudienceSmallScreenActivity.getAuthenticationUrl before the
        // player gets it.
        mVideoView.setUp(AudienceSmallScreenActivity.getAuthenticationUrl(url), false, null, roomName);
        // For other statuses, such as "pause", the player is set up but not started.
        if ("live".equals(liveStatus) || "back".equals(liveStatus)) {
            mVideoView.startPlayLogic();
        }
    }

    private void joinRoom() {
        IUserData user = IService.getService(IUserData.class);
        YSIMPushManager.getInstance().joinLiveRoom(this, OnAirConsts.MESSAGE, OnAirConsts.APP_CODE, companyId,
                user.getUserId(), user.getNickName(), user.getToken(), roomId, roomName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commentLayout) {
            showCommentDialog();
        } else if (id == R.id.createSupport) {
            // The flag is set before the request, so quick repeated taps send one request. The
            // heart animation waits for createSupportSuccess.
            if (!hasSupport) {
                hasSupport = true;
                Map<String, String> map = new HashMap<>();
                map.put("roomId", roomId);
                mPresenter.createSupport(map);
            } else {
                mHeartLayout.addFavor();
            }
        } else if (id == R.id.share) {
            doShare();
        } else if (id == R.id.close) {
            finish();
        }
    }

    private void showCommentDialog() {
        if (!hasCommentMenu) {
            showToast("当前直播不可评论～");
            return;
        }
        // A new dialog is built on every open. The field keeps the latest one so the success and
        // ban callbacks can dismiss it.
        commentDialog = new CommentDialog(this, R.style.dialog_center);
        commentDialog.setmOnTextSendListener(new CommentDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                IUserData user = IService.getService(IUserData.class);
                // Login is checked when sending, not when the dialog opens.
                if (!user.isLogined()) {
                    Router.launchLoginActivity(VerticalAudientRoomActivity.this);
                    return;
                }
                // Whitespace-only text is ignored, but non-blank text is sent untrimmed.
                if (TextUtils.isEmpty(msg.trim())) {
                    return;
                }
                JSONObject json = new JSONObject();
                json.put("sid", roomId);
                json.put("type", 1);
                json.put("identity", "fans");
                json.put("content", msg);
                json.put("doCommentId", user.getUserId());
                json.put("doCommentName", user.getNickName());
                json.put("doCommentPortrait", user.getUserHead());
                // When replying, pid is the target's commentId and the beCommented fields copy the
                // target's sender.
                if (replayInfo != null) {
                    json.put("pid", replayInfo.commentId);
                    json.put("beCommentedId", replayInfo.doCommentId);
                    json.put("beCommentedName", replayInfo.doCommentName);
                    json.put("beCommentedIdentity", replayInfo.identity);
                }
                commentPresenter.createComment(json.toString());
            }

            @Override
            public void dismiss(String msg) {
                // Dismissing clears the reply target, so the next dialog starts as a plain
                // comment.
                replayInfo = null;
            }
        });
        if (replayInfo != null) {
            commentDialog.setHint("回复: " + replayInfo.doCommentName);
        }
        commentDialog.show();
    }

    private void doShare() {
        if (liveRoomInfo == null) {
            return;
        }
        ShareInfo shareInfo = new ShareInfo();
        LiveRoomInfo.ShareConfigBean config = liveRoomInfo.getShareConfig();
        // Each share field uses the share config when it is non-empty, and otherwise falls back to
        // the list image or the room name.
        shareInfo.imgUrl = config != null && !TextUtils.isEmpty(config.getThumbnail()) ? config.getThumbnail() : liveRoomInfo.getListImg();
        shareInfo.title = config != null && !TextUtils.isEmpty(config.getTitle()) ? config.getTitle() : roomName;
        shareInfo.description = config != null && !TextUtils.isEmpty(config.getDesc()) ? config.getDesc() : roomName;
        // roomId is appended directly after the value returned by getH5LiveUrl(companyId),
        // followed by fixed query parameters.
        shareInfo.pathUrl = Api.getH5LiveUrl(companyId) + roomId + "&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE + "&type=liveRoom";
        IService.getService(IShare.class).share(this, shareInfo);
    }

    @Override
    public void onMessageReceived(Msg msg) {
        // Messages that do not format are ignored.
        ChatMsg chatMsg = MessageFormatUtils.format(msg);
        if (chatMsg == null) {
            return;
        }
        // Chat-type messages are listed. The status types are 9 for pause, 10 and 11 for live, 19
        // for end and 20 for cancel; any other type is dropped.
        if (MessageFormatUtils.showMsgInList(chatMsg.type)) {
            chatView.sendSingleMsg(chatMsg);
        } else if (chatMsg.type == 9) {
            changeStatus("pause");
            mVideoView.onVideoPause();
        } else if (chatMsg.type == 10 || chatMsg.type == 11) {
            changeStatus("live");
            // joinRoom is only called after liveRoomInfo is set, so play() here has room data.
            // liveStatus is already "live", so playback starts.
            play();
        } else if (chatMsg.type == 19) {
            changeStatus("end");
            // releaseAllVideos releases every GSY player, not just this one.
            GSYVideoManager.releaseAllVideos();
        } else if (chatMsg.type == 20) {
            changeStatus("cancel");
            GSYVideoManager.releaseAllVideos();
            offlineLayout.setVisibility(View.VISIBLE);
        }
    }

    private void changeStatus(String status) {
        // play() reads liveStatus, so the status has to change before play() is called.
        liveStatus = status;
        headerLayout.setLiveStatus(status);
    }

    @Override
    public void onJoinLiveRoom(int code, String msg) {
    }

    @Override
    public void getFansInfoSuccess(FansInfo info) {
        if (info != null) {
            headerLayout.setFansInfo(info);
        }
    }

    @Override
    public void updateFocus(boolean isFollow, boolean enableFocus) {
        focused = isFollow;
        headerLayout.updateFocusBtn(isFollow, enableFocus);
    }

    @Override
    public void enableFocus() {
    }

    @Override
    public void getRoomInfoSuccess(LiveRoomInfo info) {
    }

    @Override
    public void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo info) {
        if (info != null) {
            // Refreshed once a minute by loopData, after the initial value from the details.
            headerLayout.setOnlineNum(info.getTotalVisits());
        }
    }

    @Override
    public void getSupportNumSuccess(Integer result) {
    }

    @Override
    public void createSupportSuccess() {
        mHeartLayout.addFavor();
    }

    @Override
    public void createCommentSuccess(AddCommentInfo result) {
        // A publishStatus of "no" means the comment is held for review.
        showToast("no".equals(result.getPublishStatus()) ? "评论审核中，稍后可见" : "评论成功");
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        replayInfo = null;
    }

    @Override
    public void createCommentTokenExpire() {
        showToast("Token已过期，请重新登录");
        // Both token failures log out and open the login page, so the user has to sign in again
        // before commenting.
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(this);
    }

    @Override
    public void createCommentTokenNoPass() {
        showToast("Token验证失败，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(this);
    }

    @Override
    public void fansBeForbiddened() {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        showToast("您已被管理员禁言，无法进行评论");
    }

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(this, msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity's pause and resume.
        mVideoView.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued refreshes stops the presenter being called after destroy. super then
        // unregisters the listener and leaves the room.
        mHandler.removeCallbacksAndMessages(null);
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
