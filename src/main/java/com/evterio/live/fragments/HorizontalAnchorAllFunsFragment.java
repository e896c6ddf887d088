/*
 * Runs the landscape overlay a host sees while broadcasting: a chat list, gift banners, floating
 * like hearts, a header with the host's avatar and like count, and buttons that open dialogs.
 * Three presenters feed it. AnchorPresenter ends the broadcast, CommentPresenter posts the host's
 * comments, and LiveDetailPresenter loads the like count from initData; their results come back
 * through the view callbacks below. Camera actions picked in the menu and filter dialogs are
 * passed on to an OnCameraActionClickListener that the host activity supplies. The dialogs opened
 * here re-hide the system bars when dismissed. Chat room membership follows the lifecycle: the
 * fragment joins in onResume and leaves in onStop.
 */
package com.evterio.live.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.live.BaseMessageFragment;
import com.evterio.live.FullScreenBaseActivity;
import com.evterio.live.R;
import com.evterio.live.adapter.ChatMsgsAdapter;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.anim.AnimUtils;
import com.evterio.live.anim.NumAnim;
import com.evterio.live.model.AddCommentInfo;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.model.DefaultSettings;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomStatisticsInfo;
import com.evterio.live.model.SendGiftBean;
import com.evterio.live.mvp.AnchorConst;
import com.evterio.live.mvp.AnchorPresenter;
import com.evterio.live.mvp.CommentConst;
import com.evterio.live.mvp.CommentPresenter;
import com.evterio.live.mvp.LiveDetailConst;
import com.evterio.live.mvp.LiveDetailPresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.evterio.live.utils.MessageFormatUtils;
import com.evterio.live.utils.NumFormatUtil;
import com.evterio.live.widget.AnchorMenusDialog;
import com.evterio.live.widget.CommentDialog;
import com.evterio.live.widget.FiltersListDialog;
import com.evterio.live.widget.ForbiddenWordsAudiencesListDialog;
import com.evterio.live.widget.PrepareGoodsListDialog;
import com.evterio.live.widget.RankingListAndWatchersListDialog;
import com.evterio.ui.chat.SimpleChatView;
import com.evterio.ui.gift.GiftsLayout;
import com.evterio.ui.heartlayout.HeartView;
import com.yunshi.im.YSIMPushManager;
import com.yunshi.im.model.Msg;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Acts as the view for all three presenters and as the single click handler for the overlay
 * buttons, which onClick tells apart by comparing references.
 */
public class HorizontalAnchorAllFunsFragment extends BaseMessageFragment<AnchorPresenter> implements View.OnClickListener, AnchorConst.AnchorView,
        CommentConst.CommentView ,
        LiveDetailConst.LiveDetailView{
    /**
     * Stays null until setOnCameraActionClickListener is called. Every forwarding call checks it
     * first, so camera actions chosen before then are silently dropped.
     */
    private OnCameraActionClickListener onCameraActionClickListener;
    private ImageView backImg;
    private ImageView goodsList;
    private ImageView anchorMenus;
    private ImageView share;

    private GiftsLayout  giftsLayout;
    private HeartView mHeartLayout;
    private ChatMsgsAdapter adapter;
    private SimpleChatView<ChatMsg, ChatMsgsAdapter> simpleChatView;
    private LinearLayout commentLayout;
    private LinearLayout bottomLayout;
    private TextView addComment;
    private TextView closeBigFont;
    private ImageView mRankingList;
    private ImageView anthorHead;
    private TextView anchorName;
    private TextView likeNum;

    /**
     * Holds the most recent menu dialog, which is rebuilt on each tap of anchorMenus. It is null
     * before the first tap, which is why the menu callbacks null-check it before dismissing.
     */
    private AnchorMenusDialog anchorMenusDialog;
    /**
     * The latest comment dialog. createCommentSuccess and fansBeForbiddened dismiss it once the
     * presenter answers.
     */
    private CommentDialog commentDialog;
    private String roomId;
    private String roomName;
    /**
     * The chat message being answered. onReply sets it, and both dialog dismissal and a successful
     * post clear it. While it is non-null, the next sent comment carries reply fields.
     */
    private ChatMsg replayInfo;
    /**
     * The last chosen camera filter, handed to each new filter dialog so that dialog opens on the
     * current choice. It is updated by filterChangeListener or from outside through
     * setPreFilterName.
     */
    private String preFilterName;
    /**
     * Called only after the presenter confirms the broadcast ended, not when the back button is
     * tapped.
     */
    private BackOnclickListener backOnclickListener;
    /**
     * onResume joins the chat room only when this value is non-empty.
     */
    private String companyId = OnAirConsts.COMPANY_ID;

    @InjectPresenter
    private CommentPresenter mCommentPresenter;
    @InjectPresenter
    private LiveDetailPresenter liveDetailPresenter;

    /**
     * One listener shared by the dialogs opened here. A dialog can bring the system bars back, so
     * dismissing one puts the activity back into full screen.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            hideStatusBarAndNavigationBar();
        }
    };

    /**
     * Builds the comment payload as JSON and hands it to CommentPresenter. Text that is empty
     * after trimming is ignored, but the untrimmed text is what gets sent: "  hi " passes the
     * check and goes out as "  hi ". The type 1 and the "anchor" identity are fixed, and the
     * sender fields are read from IUserData at send time.
     */
    private CommentDialog.OnTextSendListener onTextSendListener = new CommentDialog.OnTextSendListener() {
        @Override
        public void onTextSend(String msg) {
            if (!TextUtils.isEmpty(msg.trim())) {
                JSONObject json = new JSONObject();
                json.put("sid", roomId);
                json.put("type", 1);
                json.put("identity", "anchor");
                json.put("content", msg);
                json.put("doCommentId", IService.getService(IUserData.class).getUserId());
                json.put("doCommentName", IService.getService(IUserData.class).getNickName());
                json.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
                // When answering a message, the parent comment id and the replied-to user's id,
                // name and identity are added so the server can link the reply.
                if (replayInfo != null) {
                    json.put("pid", replayInfo.commentId);
                    json.put("beCommentedId", replayInfo.doCommentId);
                    json.put("beCommentedName", replayInfo.doCommentName);
                    json.put("beCommentedIdentity", replayInfo.identity);
                }
                mCommentPresenter.createComment(json.toString());
            }
        }

        // Clearing the reply target here means a later comment opened from commentLayout is sent
        // as a plain comment, not as a reply.
        @Override
        public void dismiss(String msg) {
            replayInfo = null;
        }
    };

    /**
     * Beauty, filter and font size close the menu before acting. Camera, flash, mute, mirror and
     * pause toggles leave it open so several can be flipped in a row. The muted-users list opens
     * on top of the menu.
     */
    private AnchorMenusDialog.OnMenuOnclickListener onMenuOnclickListener = new AnchorMenusDialog.OnMenuOnclickListener() {
        @Override
        public void onCameraTurn(boolean isChecked) {
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onCameraTurn();
            }
        }

        @Override
        public void onBeauty() {
            if (anchorMenusDialog != null) {
                anchorMenusDialog.dismiss();
            }
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onBeauty();
            }
        }

        @Override
        public void onFilter() {
            if (anchorMenusDialog != null) {
                anchorMenusDialog.dismiss();
            }
            // Builds a fresh filter dialog each time, in landscape mode, preselected with
            // preFilterName and wired to record and forward the user's choice.
            FiltersListDialog filterListDialog = new FiltersListDialog(getActivity());
            filterListDialog.setOnDismissListener(onDismissListener);
            filterListDialog.setFilterChangeListener(filterChangeListener);
            filterListDialog.setPreFilter(preFilterName);
            filterListDialog.setLand(true);
            filterListDialog.show();
        }

        @Override
        public void onFlashlampOpen(boolean isChecked) {
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onFlashlampOpen(isChecked);
            }
        }

        @Override
        public void onForbiddenShow() {
            ForbiddenWordsAudiencesListDialog forbiddenWordsAudiencesListDialog
                    = new ForbiddenWordsAudiencesListDialog(getActivity());
            forbiddenWordsAudiencesListDialog.setOnDismissListener(onDismissListener);
            forbiddenWordsAudiencesListDialog.setLand(true);
            forbiddenWordsAudiencesListDialog.show();
        }

        @Override
        public void onFontSize() {
            if (anchorMenusDialog != null) {
                anchorMenusDialog.dismiss();
            }
            // Switches the chat list to the enlarged layout. closeBigFont is the only way back.
            setMsgBigFont(true);
        }

        @Override
        public void onMute(boolean isMute) {
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onMute(isMute);
            }
        }

        @Override
        public void onMirror(boolean isChecked) {
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onMirror(isChecked);
            }

        }

        @Override
        public void onPause(boolean isPause) {
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onPause(isPause);
            }
        }
    };
    /**
     * Stores the name before forwarding it, so the next filter dialog preselects it even when no
     * camera listener is attached.
     */
    private FiltersListDialog.FilterChangeListener filterChangeListener = new FiltersListDialog.FilterChangeListener() {
        @Override
        public void onChange(String filterName) {
            preFilterName = filterName;
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onFilter(filterName);
            }
        }
    };

    /**
     * Packs the room id, room name and device flag into the fragment arguments. initData reads
     * back only the id and the name.
     */
    public static HorizontalAnchorAllFunsFragment getInstance(String watchSrcId, String roomName, boolean isDeviceLive) {
        HorizontalAnchorAllFunsFragment fragment = new HorizontalAnchorAllFunsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", watchSrcId);
        bundle.putString("roomName", roomName);
        bundle.putBoolean("isDeviceLive", isDeviceLive);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected AnchorPresenter createPresenter() {
        return new AnchorPresenter();
    }

    @Override
    protected void initData() {
        // Missing arguments leave the id and name as empty strings. The like-count request goes
        // out right away, and its answer arrives in getSupportNumSuccess.
        roomId = getArguments() != null ? getArguments().getString("roomId") : "";
        roomName = getArguments() != null ? getArguments().getString("roomName") : "";
        liveDetailPresenter.getSupportNum(roomId);
    }

    @Override
    public void initViews(View view) {
        backImg = (ImageView) view.findViewById(R.id.backImg);
        giftsLayout = (GiftsLayout) view.findViewById(R.id.giftsLayout);
        mHeartLayout = (HeartView) view.findViewById(R.id.mHeartLayout);
        // The like drawable is registered before any addFavor call, so each tap on addLike floats
        // this image.
        mHeartLayout.addLikeImage(R.drawable.live_roomdetail_like_icon);
        simpleChatView = (SimpleChatView) view.findViewById(R.id.simpleChatView);
        simpleChatView.initChatManager(null, null);
        adapter = new ChatMsgsAdapter(null);
        // The chat view is given this adapter with a buffer time of 50 before setUp. Messages
        // later go in through sendSingleMsg in onMessageReceived.
        simpleChatView.setAdapter(adapter)
                .setBufferTime(50)
                .setUp();
        goodsList = (ImageView) view.findViewById(R.id.goodsList);
        anchorMenus = (ImageView) view.findViewById(R.id.anchorMenus);
        share = (ImageView) view.findViewById(R.id.share);
        commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
        addComment = (TextView) view.findViewById(R.id.addComment);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        closeBigFont = (TextView) view.findViewById(R.id.closeBigFont);
        mRankingList = (ImageView) view.findViewById(R.id.mRankingList);
        anthorHead = (ImageView) view.findViewById(R.id.anthorHead);
        anchorName = (TextView) view.findViewById(R.id.anchorName);
        likeNum = (TextView) view.findViewById(R.id.likeNum);

        backImg.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        goodsList.setOnClickListener(this);
        anchorMenus.setOnClickListener(this);
        share.setOnClickListener(this);
        closeBigFont.setOnClickListener(this);
        mRankingList.setOnClickListener(this);

        // Two fixed gift beans wired to the gift666 and giftSugar buttons. Tapping one button
        // repeatedly puts equal gift and user ids into giftsLayout, so checkUnique lets the
        // repeats merge into one banner through onUpdate.
        final SendGiftBean gift1 = new SendGiftBean(2, 2, "马甲", "666", R.drawable.good, 3000L);
        final SendGiftBean gift2 = new SendGiftBean(1, 1, "测试用户", "糖果", R.drawable.tg, 2700L);
        view.findViewById(R.id.gift666).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftsLayout.put(gift1);
            }
        });
        view.findViewById(R.id.giftSugar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftsLayout.put(gift2);
            }
        });
        Random random = new Random();
        //点赞
        view.findViewById(R.id.addLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeartLayout.addFavor();
            }
        });
        // Tells giftsLayout how to draw, merge, animate and copy SendGiftBean banners.
        giftsLayout.setGiftAdapter(new GiftsLayout.GiftAdapter<SendGiftBean>() {
            @Override
            public View onInit(View view, SendGiftBean bean) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_gift_img);
                TextView count = (TextView) view.findViewById(R.id.tv_gift_amount);
                TextView userName = (TextView) view.findViewById(R.id.tv_user_name);
                TextView giftName = (TextView) view.findViewById(R.id.tv_gift_name);
                // The first display shows the bean's send size as the count and stores it as the
                // running total that onUpdate builds on.
                count.setText("x" + bean.getTheSendGiftSize());
                bean.setTheGiftCount(bean.getTheSendGiftSize());

                imageView.setImageResource(bean.getGiftImg());
                userName.setText(bean.getUserName() + "啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊");
                giftName.setText("送了 " + bean.getGiftName());
                return view;
            }

            @Override
            public View onUpdate(View view, SendGiftBean old, SendGiftBean bean1) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_gift_img);
                TextView count = (TextView) view.findViewById(R.id.tv_gift_amount);
                // Each merge adds the old bean's own send size to its running total. A bean with
                // send size 2 shows x2, then x4, then x6. The total is written back to the old
                // bean, which stays the one on screen.
                int i = Integer.valueOf(old.getTheGiftCount()) + old.getTheSendGiftSize();
                count.setText("x" + i);
                imageView.setImageResource(old.getGiftImg());
                NumAnim animator = new NumAnim();
                animator.start(count);
                old.setTheGiftCount(i);
                return view;
            }

            @Override
            public void onKickEnd(SendGiftBean bean) {
                Log.e("zyfff", "onKickEnd:" + bean.getTheGiftId() + "," + bean.getGiftName() + "," + bean.getUserName() + "," + bean.getTheGiftCount());
            }

            @Override
            public void addAnim(View view) {
                // The whole banner slides in first. The gift image runs the same entry animation
                // after a 500 ms offset. The count is hidden while the image moves, then reappears
                // with a number animation.
                final TextView comboC = (TextView) view.findViewById(R.id.tv_gift_amount);
                ImageView img = (ImageView) view.findViewById(R.id.iv_gift_img);
                Animation animEnter = AnimUtils.getInAnimation(getActivity());
                Animation animEnter2 = AnimUtils.getInAnimation(getActivity());
                final NumAnim animator = new NumAnim();
                animEnter2.setStartOffset(500);
                animEnter2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        comboC.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        comboC.setVisibility(View.VISIBLE);
                        animator.start(comboC);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animEnter);
                img.startAnimation(animEnter2);

            }

            @Override
            public AnimationSet outAnim() {
                return AnimUtils.getOutAnimation(getActivity());
            }

            // Two gifts count as the same banner only when both the gift id and the user id match.
            // A different gift from the same user gets its own banner.
            @Override
            public boolean checkUnique(SendGiftBean old, SendGiftBean bean2) {
                if (old.getTheGiftId() == bean2.getTheGiftId() && old.getTheUserId() == bean2.getTheUserId()) {
                    return true;
                } else {
                    return false;
                }
            }

            // giftsLayout works on a clone instead of the caller's bean. If the bean cannot be
            // cloned, null is returned after printing the stack trace.
            @Override
            public SendGiftBean generateBean(SendGiftBean bean) {
                try {
                    return (SendGiftBean) bean.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onComboEnd(SendGiftBean bean) {

            }
        });

        adapter.setFansNameClickListener(new CommentClickListener() {
            @Override
            public void onShowFans(String commentId, String nickName) {
                String userid = IService.getService(IUserData.class).getUserId();
                if (!userid.equals(commentId)) {
                    if ("admin".equals(nickName)){
                        return;
                    }
                }
            }

            // The host cannot reply to their own comment. For any other author, the message
            // becomes the reply target before the dialog opens, so onTextSend sees it.
            @Override
            public void onReply(ChatMsg commentInfo) {
                String userid = IService.getService(IUserData.class).getUserId();
                if (!userid.equals(commentInfo.doCommentId)) {
                    replayInfo = commentInfo;
                    showCommentDialog();
                } else {
                    showToast("不能回复自己");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_anthor_horizontalallfuns_layout;
    }

    /**
     * Fills a share payload with the copy option turned off, registers share and copy listeners,
     * then opens the share sheet. Only a cancelled share re-hides the system bars here.
     */
    private void doShare() {
        ShareInfo info = new ShareInfo();
        info.imgUrl = "";
        info.title = "直播";
        info.description = " ";
        info.pathUrl = "https://www.baidu.com";
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
            }
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
            }
            @Override
            public void onError() {
            }
            @Override
            public void onCancel() {
                hideStatusBarAndNavigationBar();
            }
        });
        info.copyShow = false;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
            }
        });
        IService.getService(IShare.class).share(getActivity(), info);
    }

    /**
     * A new dialog is created on every call, so commentDialog always points at the latest one. The
     * dismiss listener is attached right after show.
     */
    private void showCommentDialog() {
        commentDialog = new CommentDialog(getActivity(), R.style.dialog_center);//dialog_center 用于评论框在中间
        commentDialog.setmOnTextSendListener(onTextSendListener);
        commentDialog.show();
        commentDialog.setOnDismissListener(onDismissListener);
    }

    /**
     * Requires the host activity to be a FullScreenBaseActivity; with any other activity this cast
     * throws.
     */
    private void hideStatusBarAndNavigationBar() {
        ((FullScreenBaseActivity) getActivity()).hideStatusBarAndNavigationBar();
    }

    @Override
    public void onClick(View view) {
        // Clicks on views not listed here are ignored. The gift and like buttons have their own
        // listeners.
        if (view == commentLayout) {
            showCommentDialog();
        } else if (view == goodsList) {
            PrepareGoodsListDialog prepareGoodsListDialog = new PrepareGoodsListDialog(getActivity());
            prepareGoodsListDialog.setOnDismissListener(onDismissListener);
            prepareGoodsListDialog.setLand(true);
            prepareGoodsListDialog.show();
        } else if (view == anchorMenus) {
            // A new menu is built on each tap from a fresh DefaultSettings object, not from toggle
            // states kept in this fragment. The click listener is set before show.
            anchorMenusDialog = new AnchorMenusDialog(getActivity());
            anchorMenusDialog.setOnDismissListener(onDismissListener);
            anchorMenusDialog.setLand(true);
            anchorMenusDialog.showAllMenus(new DefaultSettings());
            anchorMenusDialog.setOnMenuOnclickListener(onMenuOnclickListener);
            anchorMenusDialog.show();

        } else if (view == closeBigFont) {
            setMsgBigFont(false);
        } else if (view == share) {
            doShare();
        } else if (view == backImg) {
            closeLive();
        } else if(view == mRankingList){
            RankingListAndWatchersListDialog rankingListDialog = new RankingListAndWatchersListDialog();
            rankingListDialog.setOnDismissListener(onDismissListener);
            rankingListDialog.setLand(true);
            // Unlike the other dialogs, the ranking and watchers list is shown through the child
            // fragment manager under the tag "ranking&watcher".
            rankingListDialog.show(getChildFragmentManager(), "ranking&watcher");
        }
    }

    /**
     * Asks AnchorPresenter to end the broadcast for roomId. On success, endLiveSuccess passes
     * control to backOnclickListener.
     */
    public void closeLive(){
        Map<String, String> param = new HashMap<>();
        param.put("roomId", roomId);
        mPresenter.endLive(param);
    }

    /**
     * Switches the chat adapter's font mode and resizes the chat view to match. In big mode the
     * chat area is 360 by 180 dp instead of 258 by 122 dp. The bottom bar and gift banners become
     * INVISIBLE, so they keep their space, and closeBigFont appears; it is GONE in normal mode.
     */
    private void setMsgBigFont(boolean isBigFont) {
        adapter.setBigFont(isBigFont);
        ViewGroup.LayoutParams invitedLayoutParams = simpleChatView.getLayoutParams();
        if (isBigFont) {
            invitedLayoutParams.width = DPUtils.dp2px(getActivity(), 360f);
            invitedLayoutParams.height = DPUtils.dp2px(getActivity(), 180f);
            bottomLayout.setVisibility(View.INVISIBLE);
            giftsLayout.setVisibility(View.INVISIBLE);
            closeBigFont.setVisibility(View.VISIBLE);
        } else {
            invitedLayoutParams.width = DPUtils.dp2px(getActivity(), 258f);
            invitedLayoutParams.height = DPUtils.dp2px(getActivity(), 122f);
            bottomLayout.setVisibility(View.VISIBLE);
            giftsLayout.setVisibility(View.VISIBLE);
            closeBigFont.setVisibility(View.GONE);
        }
    }

    public void setOnCameraActionClickListener(OnCameraActionClickListener onCameraActionClickListener) {
        this.onCameraActionClickListener = onCameraActionClickListener;
    }

    public interface BackOnclickListener{
        void onBack();
    }

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(getActivity(),msg);
    }

    public void setPreFilterName(String filterName) {
        this.preFilterName = filterName;
    }

    /**
     *
     * 结束直播 成功
     */
    @Override
    public void endLiveSuccess() {
        // The caller decides what leaving means. With no listener set, a successful end changes
        // nothing on screen.
        if (backOnclickListener != null) {
            backOnclickListener.onBack();
        }
    }

    /**
     * 发布评议 成功
     */
    @Override
    public void createCommentSuccess(AddCommentInfo info) {
        // A publish status of "no" means the comment is held for review, so the host is told it
        // will appear later. Any other value counts as published.
        if ("no".equals(info.getPublishStatus())){
            showToast("评论审核中，稍后可见");
        }else{
            showToast("评论成功");
        }
        if (commentDialog != null){
            commentDialog.dismiss();
        }
        // Clears the reply target so the next comment is not sent as another reply to the same
        // message.
        replayInfo = null;
    }

    /**
     * 发布评议 失败[token验证不通过]
     */
    @Override
    public void createCommentTokenNoPass() {
        showToast("Token验证失败，请重新登录");
        // A rejected token logs the user out and opens the login screen. createCommentTokenExpire
        // does the same for an expired token.
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(getActivity());
    }

    /**
     * 发布评议 失败[token已过期]
     */
    @Override
    public void createCommentTokenExpire() {
        showToast("Token已过期，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(getActivity());
    }

    /**
     * 粉丝被禁言 失败
     */
    @Override
    public void fansBeForbiddened() {
        // The dialog is closed before the notice so the muted host cannot keep typing into it.
        if (commentDialog != null){
            commentDialog.dismiss();
        }
        showToast("您已被管理员禁言，无法进行评论");
    }

    /**
     * 获取点赞个数 成功
     */
    @Override
    public void getSupportNumSuccess(Integer data) {
        // The header always shows the logged-in user, the host, not data from the response. The
        // avatar is loaded at size 320 with a default placeholder, and the count from the response
        // is shown through NumFormatUtil.
        ImageBinder.bind(anthorHead,ImageSizeUtils.getLoadedImageSize(IService.getService(IUserData.class).getUserHead(), 320),R.drawable.base_head_default_icon);
        anchorName.setText(IService.getService(IUserData.class).getNickName());
        likeNum.setText(NumFormatUtil.formatNum(data));
    }

    @Override
    public void updateFocus(boolean focus, boolean b1) {

    }

    @Override
    public void onMessageReceived(Msg msg) {
        // format can return null for messages it does not recognise, and those are dropped. Only
        // types that showMsgInList accepts reach the chat list.
        ChatMsg chatMsg = MessageFormatUtils.format(msg);
        if (chatMsg!=null) {
            if (MessageFormatUtils.showMsgInList(chatMsg.type)) {
                simpleChatView.sendSingleMsg(chatMsg);
            }
            if (chatMsg.type==2){

            }else {
                if (chatMsg.type==102){
                }
            }
        }
    }

    @Override
    public void onJoinLiveRoom(int i, String s) {

    }

    @Override
    public void getRoomDetailsSuccess(LiveRoomInfo data) {

    }

    /**
     * 获取直播间信息 成功
     */
    @Override
    public void getRoomInfoSuccess(LiveRoomInfo data) {

    }

    @Override
    public void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo data) {

    }

    /**
     * 禁言 成功
     */
    @Override
    public void forbiddenWordsSuccess() {

    }

    @Override
    public void relieveForbiddenWordsSuccess() {

    }

    @Override
    public void getFansInfoSuccess(FansInfo data) {

    }

    @Override
    public void createSupportSuccess() {

    }

    @Override
    public void enableFocus() {

    }

    public interface OnCameraActionClickListener {
        void onCameraTurn();

        void onFlashlampOpen(boolean open);

        void onBeauty();

        void onFilter(String filter);

        void onMute(boolean isMute);

        void onMirror(boolean isChecked);

        void onPause(boolean isPause);
    }

    public void setBackOnclickListener(BackOnclickListener backOnclickListener) {
        this.backOnclickListener = backOnclickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The anchor's room is under the app's own company. Together with leaveRoom in onStop, this
        // rejoins after every return to the foreground.
        if (!TextUtils.isEmpty(companyId)) {
            joinRoom();
        }
    }

    private void joinRoom() {
        // Joins only when the push manager reports it is closed, so resuming while still connected
        // does not join twice. The join uses the current user's id, nickname and token together
        // with the room id and name from the arguments.
        if (YSIMPushManager.getInstance().isClosed()) {
            YSIMPushManager.getInstance().joinLiveRoom(getActivity(),
                    OnAirConsts.MESSAGE,
                    OnAirConsts.APP_CODE,
                    companyId,
                    IService.getService(IUserData.class).getUserId(),
                    IService.getService(IUserData.class).getNickName(),
                    IService.getService(IUserData.class).getToken(),
                    roomId,
                    roomName);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaves the room on every stop, whatever the connection state, so each return to the
        // foreground goes through joinRoom again.
        YSIMPushManager.getInstance().leaveRoom();
    }
}
