/*
 * Shows one video article: it plays the video, shows its title, publisher and description, and
 * handles like, collect, follow, share, comments and casting to a screen. launch stores the
 * document id under "DOC_ID", and initView reads it back as videoId, wires the views and player,
 * and builds the sliding panel for reply threads. initData then sends the presenter its queries.
 * The presenter's results come back through the view callbacks, which fill in the page and set the
 * likeFlag, isCollected and focusFlag flags that onClick reads to choose between an add request
 * and a cancel request. queryDetailSuccess must run before the like, collect, share and comment
 * actions do anything useful, because it sets data, companyId, productId, mediaId and the comment
 * fragment.
 */
package com.evterio.news.page.videodetail;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.ui.statusbar.NavigationBarUtil;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.SingleClickUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.model.StatisticsModel;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves both as the MVP view for VideoDetailPresenterImpl and as the single click listener for
 * every clickable widget; onClick tells the widgets apart by comparing references.
 */
public class VideoDetailActivity extends BaseActivity<VideoDetailPresenterImpl> implements VideoDetailConstant.VideoDetailView, View.OnClickListener {

    private static final String TAG = VideoDetailActivity.class.getSimpleName();
    /**
     * Passed to startActivityForResult for the device search screen; onActivityResult checks
     * requestCode against the same value, 0x1111.
     */
    private static final int SEARCH_DEVICES_REQUESTCODE = 0x1111;
    private ImageView headThumbnail;
    private ImageView adminImage;
    private ImageView descOpenOrClose;
    private TextView videoPublishTime;
    private TextView videoPlayCount;
    private TextView videoTitle;
    private TextView fansCount;
    private TextView focus;
    /**
     * Holds the describe text of the chosen video bean and is used as the share description; both
     * the empty string and the literal text "null" count as no description.
     */
    private String desc = "";
    private WebView wv_videoDesc;
    private TextView videoDesc;
    private LinearLayout mediaNumLayout;
    private TextView sourceName;
    private TextView name;
    private NumImageView likePic;
    private ImageView collPic;
    private ImageView sharePic;
    private RelativeLayout like_layout;
    private RelativeLayout commentLayout;
    private View commentBg;
    private VideoCommentFragment commentFragment;
    private FrameLayout inputLayout;
    private TextView tvPingLun;
    private LinearLayout topLayout;
    private CommonLoadingDialog loadingDialog;

    /**
     * The reply target used by buidlBundle: null means a top-level comment on the video, non-null
     * means a reply inside a comment thread.
     */
    private BeComment beComment;//二级评论回复对象

    private CommentDialog commentDialog;

    private ViewPager viewPager;

    private PlayerStandardShowBack jz_video;

    /**
     * Null until queryDetailSuccess runs; the like, collect and share paths check for null before
     * they read it.
     */
    private ContentDetailModel data;

    /**
     * The player's own layout params, resized in initView; their height is later handed to the
     * comment panel as its offset.
     */
    ViewGroup.LayoutParams layoutParams;

    private VideoDetailPageAdapter adapter;

    private CommentTreeListLayout commentTreeListLayout;
    /**
     * Derived from companyId at the end of queryDetailSuccess, so it is empty until the detail has
     * loaded.
     */
    private String productId;
    private String companyId;

    private View ll_desc_layout;

    /**
     * The id is put under "DOC_ID", the key initView reads to get videoId.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("DOC_ID", id);
        context.startActivity(intent);
    }

    private String videoId;
    /**
     * The last total reported by the comment fragment, never below zero; it is passed to the
     * thread panel when that panel opens.
     */
    private int commentTotal = 0;
    /**
     * These flags copy the state reported by the update callbacks; onClick reads them to send
     * either the add request or the cancel request.
     */
    private boolean isCollected = false;
    private boolean likeFlag = false;
    private boolean isMediaNum = false;
    private boolean focusFlag = false;

    /**
     * The publisher's account id, set only for media-number content. It is used for follow
     * requests, for opening the publisher page and for telling the comment fragment whether the
     * viewer owns the video.
     */
    private String mediaId = "";
    /**
     * Follower count from the detail, shifted by each updateFansCount delta; for example 120 with
     * num 1 shows "121粉丝".
     */
    private int volumeOfFollowed;
    private SlideUp slideUp;
    /**
     * The reply target for the comment whose thread is open in the sliding panel. showSecondLayout
     * sets it and closing the panel clears it; tapping the input while the panel is visible
     * replies to it.
     */
    private BeComment lzBeComment;
    /**
     * Makes the casting logic in onPlay run only on the first play callback of this screen.
     */
    private boolean isFirst = true;

    /**
     * After a post succeeds, closes the dialog. If the thread panel is visible, it refreshes the
     * panel directly; otherwise it posts a CommentsUpdateEvent of type 1 on EventBus so its
     * subscribers can reload the main list.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                commentTreeListLayout.startRefesh(2);
            } else {
                CommentsUpdateEvent commentsUpdateEvent = new CommentsUpdateEvent();
                commentsUpdateEvent.type = 1;
                EventBus.getDefault().post(commentsUpdateEvent);
            }
        }
    };
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;

    @Override
    protected VideoDetailPresenterImpl createPresenter() {
        return new VideoDetailPresenterImpl();
    }

    /**
     * Besides returning the layout, sets the full-screen layout flag on the window through
     * setStatusTitelColor.
     */
    @Override
    protected int getLayoutId() {
        setStatusTitelColor();
        return R.layout.news_activity_video_detail_layout;
    }

    @Override
    protected void initView() {

        // Falls back to an empty id only when there is no intent; every later request and
        // comparison uses this value.
        videoId = getIntent() != null ? getIntent().getStringExtra("DOC_ID") : "";

        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        // Adds top padding so the header clears the status bar, which the layout now draws under.
        StatusBarUtil.setPaddingSmart(this, topLayout);

        loadingDialog = new CommonLoadingDialog(this);
        loadingDialog.setMessage("");
        // The dialog is cancelable, so the user can dismiss it while a like request is still
        // pending.
        loadingDialog.setCancelable(true);

        inputLayout = (FrameLayout) findViewById(R.id.input_layout);
        commentBg = findViewById(R.id.comment_bg);
        commentTreeListLayout = (CommentTreeListLayout) findViewById(R.id.comment_tree_layout);
        jz_video = findViewById(R.id.jz_video);

        layoutParams = jz_video.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(this);
        // Keeps a 16:9 player at full screen width; for example a width of 1080 gives 9720 / 16.0
        // = 607.5, truncated to 607.
        layoutParams.height = (int) (layoutParams.width * 9 / 16.0d);
        // A static flag on the player library, so it applies to every player in the process, not
        // only this one.
        JZVideoPlayer.SAVE_PROGRESS = true;

        videoPublishTime = findViewById(R.id.videoPublishTime);
        videoPlayCount = findViewById(R.id.videoPlayCount);
        videoTitle = findViewById(R.id.videoTitle);
        name = findViewById(R.id.name);
        fansCount = (TextView) findViewById(R.id.fansCount);
        focus = findViewById(R.id.focus);
        wv_videoDesc = (WebView) findViewById(R.id.wv_videoDesc);
        descOpenOrClose = findViewById(R.id.descOpenOrClose);
        headThumbnail = findViewById(R.id.headThumbnail);
        adminImage = findViewById(R.id.adminImage);
        ll_desc_layout = findViewById(R.id.ll_desc_layout);
        videoDesc = findViewById(R.id.videoDesc);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mediaNumLayout = (LinearLayout) findViewById(R.id.mediaNumLayout);
        sourceName = (TextView) findViewById(R.id.sourceName);

        tvPingLun = (TextView) findViewById(R.id.editview1);
        likePic = (NumImageView) findViewById(R.id.likePic);
        collPic = (ImageView) findViewById(R.id.focusPic);
        sharePic = (ImageView) findViewById(R.id.sharePic);
        like_layout = (RelativeLayout) findViewById(R.id.like_layout);
        commentLayout = findViewById(R.id.comment_layout);
        // The comment layout starts gone and nothing in this class shows it again.
        commentLayout.setVisibility(View.GONE);
        focus.setOnClickListener(this);
        descOpenOrClose.setOnClickListener(this);
        tvPingLun.setOnClickListener(this);
        like_layout.setOnClickListener(this);
        collPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        headThumbnail.setOnClickListener(this);
        jz_video.backButton.setOnClickListener(this);
        commentBg.setOnClickListener(this);

        //设置播放回调监听
        baseLikeAnimLayout = (FrameLayout) findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        lottieView = (LottieAnimationView) findViewById(com.evterio.base.R.id.lottieView);
        // On the first play only: if a cast device is already selected, compares the cast
        // manager's stored id with this video. If the ids differ, it starts casting this video and
        // records its id; if they match, it only shows the casting state for the video already
        // being cast.
        jz_video.setPlayLisenter(new PlayerStandardShowBack.PlayLisenter() {
            @Override
            public void onPlay() {
                if (isFirst) {
                    isFirst = false;
                    if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                        if (!videoId.equals(ThrowingScreenManager.getInstance().getId())) {
                            jz_video.startThrowingScreen();
                            ThrowingScreenManager.getInstance().setId(videoId);
                        } else {
                            jz_video.showThrowingScreen();
                        }
                    }
                }
            }

            @Override
            public void onError() {
                // On a playback error, brings back the top bar and hides the cast icon.
                jz_video.topContainer.setVisibility(View.VISIBLE);
                jz_video.mMiracastIv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete() {
            }
        });

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the overlay once a like or collect animation ends, so it does not stay
                // over the page.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //投屏点击事件监听
        jz_video.setMiracastClickListener(new PlayerStandardShowBack.MiracastClickListener() {
            @Override
            public void onClick(boolean b) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("searchdevices://" + getPackageName()));
                startActivityForResult(intent, SEARCH_DEVICES_REQUESTCODE);
            }
        });

        //注册eventbus
        EventBus.getDefault().register(this);

        int screenHeight = DPUtils.getScreenHeight(this);
        // The panel height is the screen height minus the navigation bar and the status bar; for
        // example 1920 - 96 - 72 = 1752. The second value is the player height.
        commentTreeListLayout.setViewWH(screenHeight - NavigationBarUtil.getNavigationBarHeight(this) - StatusBarUtil.getStatusBarHeight(this),
                layoutParams.height);
        // The panel starts hidden. The visibility listener keeps commentBg and the enabled state
        // of inputLayout matched to the panel: gone disables both, and any other state enables
        // them.
        commentTreeListLayout.setVisibility(View.INVISIBLE);
        slideUp = new SlideUpBuilder(commentTreeListLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        if (visibility == View.GONE) {
                            inputLayout.setEnabled(false);
                            commentBg.setVisibility(View.GONE);
                        } else {
                            commentBg.setVisibility(View.VISIBLE);
                            inputLayout.setEnabled(true);
                        }
                    }
                })
                .withTouchableAreaPx(screenHeight)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
        // updateCommentList forwards changes made in the thread to the main list fragment.
        // secondCreateComment builds a reply target from the tapped comment and opens the dialog
        // for it.
        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void updateCommentList(int type, int count, String commentId) {
                if (commentFragment != null) {
                    commentFragment.updateCommentList(type, count, commentId);
                }
            }

            @Override
            public void secondCreateComment(CommentInfo info) {
                beComment = new BeComment();
                beComment.setPid(info.getCommentId());
                beComment.setBeCommentedId(info.getDoCommentId());
                beComment.setBeCommentedName(info.getDoCommentName());
                beComment.setScid(info.getScid());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo info) {
            }
        });
        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                // Clearing lzBeComment here makes the next tap on the input comment on the video
                // instead of on the thread.
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                inputLayout.setEnabled(false);
                slideUp.hide();
            }
        });
    }

    @Override
    protected void initData() {
        // The "FIRST_OPEN" setting defaults to true. When it is set, the bottom layout is hidden
        // and the input's bottom margin drops to 0 to take its place.
        boolean firstOpen = SpManager.getInstance().get("FIRST_OPEN", true);
        if (firstOpen) {
            findViewById(R.id.commonnews_bottom_layout).setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inputLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
        }

        // Each request body is built as JSON text. The detail, config, like status, banned check
        // and play count queries always go out; the collect status query goes out only for a
        // logged-in user. Results arrive later through the view callbacks.
        JSONObject qusetParam = new JSONObject();
        qusetParam.put("docid", videoId);
        qusetParam.put("isNew", "yes");
        mPresenter.queryContentByDocId(qusetParam.toString());
        mPresenter.queryConfig();
        mPresenter.queryLikeStatus(videoId);
        if (IService.getService(IUserData.class).isLogined()) {
            //查询收藏
            JSONObject sendParam = new JSONObject();
            sendParam.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            sendParam.put("timeStamp", System.currentTimeMillis());
            sendParam.put("beFollowedId", videoId);
            mPresenter.queryCollectStatus(sendParam.toString());
        }
        List<String> idsList = new ArrayList<>();
        idsList.add(videoId);
        JSONObject docidsObj = new JSONObject();
        docidsObj.put("docids", idsList);
        mPresenter.checkBanned(docidsObj.toString());

        mPresenter.queryPvUv(videoId);
    }

    @Override
    public void onClick(View v) {
        // A tap on the dimmed background closes the thread panel and drops its reply target.
        if (v == commentBg) {
            //关闭二级评论
            lzBeComment = null;
            commentBg.setVisibility(View.GONE);
            slideUp.hide();
        } else if (v == tvPingLun) {
            if (IService.getService(IUserData.class).isLogined()) {
                // While the thread panel is visible, the reply goes to that thread's comment;
                // otherwise it is a top-level comment. A target whose commented id equals the
                // current user's id is refused with a toast.
                if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                    //二级评论了
                    this.beComment = lzBeComment;
                } else {
                    this.beComment = null;
                }
                if (this.beComment != null && IService.getService(IUserData.class).getUserId().equals(this.beComment.getBeCommentedId())) {
                    ToastUtils.show("不能回复自己~");
                    return;
                }
                showCommentDialog();
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        } else if (v == like_layout) {
            // Goes on only when SingleClickUtils.isFastClick() returns true; otherwise the tap is
            // ignored.
            if (!SingleClickUtils.isFastClick()) {
                return;
            }
            if (!IService.getService(IUserData.class).isLogined()) {
                //跳转到登录界面
                Router.launchLoginActivity(v.getContext());
                return;
            }
            if (data == null) {
                return;
            }
            // Shown before the request; updateLikepicStatus or requestFailed dismisses it.
            loadingDialog.show();
            if (likeFlag) {
                //已点赞，点击后取消
                cancelLike();
            } else {
                //未点赞，点击后点赞
                addLike();
            }
        } else if (v == collPic) {
            //收藏
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                return;
            }
            // Cancelling needs only videoId. Adding also needs data, because addCollect reads the
            // title and the thumbnail.
            if (isCollected) {
                cancelCollect();
            } else if (data != null) {
                addCollect("collection");
            }
        } else if (v == sharePic) {
            //分享
            doShare(v);
        } else if (v == jz_video.backButton) {
            // Releases every player after finishing, so playback stops with the screen.
            finish();
            JZVideoPlayer.releaseAllVideos();
        } else if (v == focus) {
            //关注
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                return;
            }
            if (focusFlag) {
                //已关注 点击后取消
                cancelFocus();
            } else {
                //未关注 点击后关注
                addFocus();
            }
        } else if (v == headThumbnail) {
            //跳转到号主页
            Bundle bundle = new Bundle();
            // Passes the same mediaId under both keys the publisher page reads.
            bundle.putString("MEDIA_NUM_ID", mediaId);
            bundle.putString("FANS_ID", mediaId);
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        } else if (v == descOpenOrClose) {
            //收起展开
            open = !open;
            // Rotates the arrow 180 degrees while the description is expanded and back to 0 when
            // it is collapsed.
            if (open) {
                descOpenOrClose.setRotation(180.0f);
                ll_desc_layout.setVisibility(View.VISIBLE);

            } else {
                descOpenOrClose.setRotation(0.0f);
                ll_desc_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The bundle is built from beComment as it is at the moment of the call, so callers that reset
     * beComment afterwards do not affect this dialog.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * Builds the dialog arguments in one of two modes. With no beComment, the pid is videoId,
     * stype is "mthContent" and secondComment is false. With a beComment, its pid, target and scid
     * go in, stype is "comment" and secondComment is true. Both modes add fields from data,
     * companyId and productId, plus a link made of the H5 URL, videoId and "&isNew=yes".
     */
    private Bundle buidlBundle() {
        Bundle data = new Bundle();
        data.putString("sid", videoId);
        String stype;
        boolean secondComment;
        if (beComment == null) {
            data.putString("pid", videoId);
            data.putString("beCommentedId", "");
            data.putString("beCommentedName", "");
            stype = "mthContent";
            secondComment = false;
        } else {
            data.putString("commentId", beComment.getPid());
            data.putString("beCommentedId", this.beComment.getBeCommentedId());
            data.putString("beCommentedName", this.beComment.getBeCommentedName());
            data.putString("scid", this.beComment.getScid());
            stype = "comment";
            secondComment = true;
        }
        data.putBoolean("secondComment", secondComment);
        data.putString("stype", stype);

        data.putString("title", this.data.getTitle());
        data.putString("commentLink", CommonApi.getVideoDetailsH5Url(companyId, productId, isMediaNum) + videoId + "&isNew=yes");
        data.putBoolean("oldInterface", false);

        data.putString("companyId", companyId);
        data.putString("productId", productId);
        data.putString("sourceType", "0");
        data.putString("docCompanyId", companyId);
        data.putString("docUserId", this.data.getUserid());
        data.putString("source", this.data.getContentType());
        data.putString("pageId", "videoDetails");
        data.putString("docType", StatisticsInfo.getDocType(this.data.getArticleType()));
        data.putString("userName", this.data.getAuthor());

        return data;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }


    /**
     * 点击关注
     */
    public void addFocus() {
        // The current user is the follower (fansId) and the publisher's mediaId is the account
        // being followed.
        JSONObject requestObject = new JSONObject();
        requestObject.put("fansId", IService.getService(IUserData.class).getUserId());
        requestObject.put("companyId", OnAirConsts.COMPANY_ID);
        requestObject.put("attentionFansId", mediaId);
        mPresenter.attention(requestObject.toString());
    }

    /**
     * 点击取消关注
     */
    public void cancelFocus() {
        JSONObject requestObject = new JSONObject();
        requestObject.put("fansId", IService.getService(IUserData.class).getUserId());
        requestObject.put("companyId", OnAirConsts.COMPANY_ID);
        requestObject.put("attentionFansId", mediaId);
        // Uses the same body as addFocus but goes to the unsubscribe call.
        mPresenter.unsubscribe(requestObject.toString());
    }

    private void doShare(View view) {
        if (data == null) {
            return;
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = data.getThumbnail();
        shareInfo.title = data.getTitle();
        shareInfo.description = desc;
        // The shared link adds download, app-code and type parameters to the detail URL; the copy
        // action copies this same string.
        final String finalCurrentUrl = CommonApi.getVideoDetailsH5Url(companyId, productId, isMediaNum) + videoId + "&isNew=yes&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE + "&type=news&articleType=3";
        shareInfo.pathUrl = finalCurrentUrl;
        // The start callback logs the share with the chosen platform; copying logs it under the
        // COPY platform.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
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
                CopyUtils.copy(VideoDetailActivity.this, finalCurrentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    /**
     * Prefers the getDocid and getCompanyid values and falls back to getDocId and getCompanyId
     * when they are empty. The type is "mthContent" for media-number content and "content"
     * otherwise. It reads data directly, so it needs the detail to be loaded.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        if (TextUtils.isEmpty(data.getDocid())) {
            info.docId = data.getDocId();
        } else {
            info.docId = data.getDocid();
        }
        if (TextUtils.isEmpty(data.getCompanyid())) {
            info.docCompanyId = data.getCompanyId();
        } else {
            info.docCompanyId = data.getCompanyid();
        }
        info.source = data.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(data.getArticleType());
        info.title = data.getTitle();
        info.type = isMediaNum ? "mthContent" : "content";
        info.pageId = "videoDetails";
        info.docUserId = data.getUserid();

        info.userName = data.getAuthor();
        return info;
    }

    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo statisticsInfo = this.getInfo();
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    private void likeUploadLog() {
        // Returns without logging when no detail has loaded.
        if (data == null) {
            return;
        }
        IService.getService(ILog.class).addActionLogByLike(getInfo());
    }

    private void attentionUploadLog() {
        IService.getService(ILog.class).addActionLogByAttention(getInfo());
    }

    private void keepUploadLog() {
        IService.getService(ILog.class).addActionLogByKeep(getInfo());
    }

    private void cancelLike() {
        // Builds the same fields as addLike except sid, which only addLike sets, to the creator's
        // user id.
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = videoId;
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.companyId = companyId;
        supportInfo.productId = productId;
        mPresenter.cancelLike(supportInfo);
    }

    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = videoId;
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.companyId = companyId;
        supportInfo.productId = productId;
        supportInfo.sid = data.getCuserId();
        mPresenter.addLike(supportInfo);
    }

    private void addCollect(String type) {
        JSONObject requestObject = new JSONObject();
        requestObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // Sends the timestamp as a string here, while cancelCollect and the status query send it
        // as a number.
        requestObject.put("timeStamp", System.currentTimeMillis() + "");
        requestObject.put("beFollowedId", videoId);

        requestObject.put("beFollowedName", data.getTitle());
        requestObject.put("beFollowedType", type);
        JSONObject others = new JSONObject();
        others.put("thumbnail", data.getThumbnail());
        others.put("url", CommonApi.getVideoDetailsH5Url(companyId, productId, isMediaNum) + videoId + "&isNew=yes");
        others.put("type", "VIDEO");
        // The author is read from the name label, so it is whatever queryDetailSuccess put there;
        // for content that is not from a media number, that label was never set.
        others.put("author", name.getText().toString());
        others.put("isNew", "yes");
        requestObject.put("others", others);
        mPresenter.addCollect(requestObject.toString(), type);
    }

    private void cancelCollect() {
        JSONObject requestObject = new JSONObject();
        requestObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        requestObject.put("timeStamp", System.currentTimeMillis());
        requestObject.put("beFollowedId", videoId);
        mPresenter.cancelCollect(requestObject.toString());
    }


    @Override
    public void updateCollPicStatus(boolean newValue) {
        // Stores the flag and swaps the icon; the keep action is logged only when the new state is
        // collected.
        this.isCollected = newValue;
        if (newValue) {
            keepUploadLog();
            collPic.setImageResource(R.drawable.news_icon_collection_s);
        } else {
            collPic.setImageResource(R.drawable.base_icon_save);
        }
    }

    @Override
    public void updateLikepicStatus(boolean newValue, int count) {
        // Ends the loading dialog started by the like tap.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        this.likeFlag = newValue;
        // Pushes the like state and count into the shared ViewCountApi singleton so other screens
        // can refresh their item.
        ViewCountApi.getInstance().setRefreshItem(true);
        ViewCountApi.getInstance().setLiked(newValue);

        ViewCountApi.getInstance().setViewCount(count);

        if (newValue) {
            likeUploadLog();
            likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
        }
        // The badge shows only for a positive count; for example 3 shows "3", and 0 hides the
        // badge.
        if (count > 0) {
            likePic.showPoint(count + "");
        } else {
            likePic.hidePoint();
        }
    }

    @Override
    public void updateCommentEdit(boolean newValue) {
        // Comments closed disables the input. Comments open re-enables it and then, for a
        // logged-in user, checks the speak status, which may disable it again with the
        // cannot-speak hint.
        if (!newValue) {
            tvPingLun.setHint("评论已关闭");
            tvPingLun.setEnabled(false);
        } else {
            tvPingLun.setHint(R.string.comment_hint);
            tvPingLun.setEnabled(true);
            isNoComment();
        }
    }

    private void isNoComment() {
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean canSpeak) {
                    if (canSpeak) {
                        tvPingLun.setEnabled(true);
                        tvPingLun.setHint(R.string.comment_hint);
                    } else {
                        tvPingLun.setEnabled(false);
                        tvPingLun.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
    }

    private boolean open = false;

    @Override
    public void updateFocusStatus(boolean newValue) {
        // Besides the button state, posts an AttentionEvent with "yes" or "no" and mediaId so
        // other screens can update the same follow. A true value also logs an attention action,
        // including when it comes from the initial status query.
        this.focusFlag = newValue;
        if (newValue) {
            //已关注
            attentionUploadLog();
            focus.setSelected(true);
            focus.setText("已关注");
            focus.setTextColor(getResources().getColor(R.color.main_gray_color));
        } else {
            focus.setSelected(false);
            focus.setText("关注");
            focus.setTextColor(getResources().getColor(R.color.white));
        }
        AttentionEvent attentionEvent = new AttentionEvent();
        if (newValue) {
            attentionEvent.status = "yes";
        } else {
            attentionEvent.status = "no";
        }
        attentionEvent.userId = mediaId;
        EventBus.getDefault().post(attentionEvent);
    }

    @Override
    public void showSuccessCollectAnim() {
        // Both animations share one overlay, which the animation listener in initView hides again
        // when the animation ends.
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("collect_anim.json");
        lottieView.playAnimation();
    }

    @Override
    public void showSuccessLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("like_anim.json");
        lottieView.playAnimation();
    }

    @Override
    public void requestFailed(String msg) {
        ToastUtils.show(msg);
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void queryDetailSuccess(ContentDetailModel data) {
        // Stored even when null, so the null checks elsewhere work; everything below runs only for
        // a loaded detail.
        this.data = data;
        if (data != null) {
            String title = data.getTitle();
            videoTitle.setText(title);
            String source = data.getSrc();
            String contentType = data.getContentType();
            // Content counts as media-number content when its source equals the "媒体号" literal or
            // its contentType is "official". Such content shows the publisher block; other content
            // shows the plain source name.
            if ("媒体号".equals(source) || "official".equals(contentType)) {
                isMediaNum = true;
                mediaNumLayout.setVisibility(View.VISIBLE);
                sourceName.setVisibility(View.GONE);
                mediaId = data.getUserid();
                // Uses the creator's user id when the content has no user id.
                if (TextUtils.isEmpty(mediaId)) {
                    mediaId = data.getCuserId();
                }
                ImageBinder.bind(headThumbnail, ImageSizeUtils.getLoadedImageSize(data.getFansThumbnail(), 320), R.drawable.tx);
                name.setText(data.getFansName());
                volumeOfFollowed = data.getVolumeOfFollowed();
                fansCount.setText(volumeOfFollowed + "粉丝");
                //判断是否为自己

                if (IService.getService(IUserData.class).getUserId().equals(mediaId)) {
                    focus.setVisibility(View.GONE);
                } else {
                    focus.setVisibility(View.VISIBLE);
                }

            } else {
                isMediaNum = false;
                sourceName.setVisibility(View.VISIBLE);
                mediaNumLayout.setVisibility(View.GONE);
                sourceName.setText(data.getSource());
            }
            // The fragment is created here with a flag saying whether the viewer is the publisher.
            // setCommentListen must run after it, because the fragment's callbacks are attached
            // there.
            commentFragment = VideoCommentFragment.newInstance(videoId, IService.getService(IUserData.class).getUserId().equals(mediaId));
            commentFragment.setNewsOrPictures();
            adapter = new VideoDetailPageAdapter(getSupportFragmentManager(), commentFragment);
            viewPager.setAdapter(adapter);
            String showPublishTime = data.getShowPublishTime();

            String showTotalPv = data.getShowTotalPv();
            // An empty flag or "yes" shows the play count, and any other value hides it; the
            // publish time below follows the same rule.
            if (!TextUtils.isEmpty(showTotalPv)) {
                if ("yes".equals(showTotalPv)) {

                    videoPlayCount.setVisibility(View.VISIBLE);
                } else {
                    videoPlayCount.setVisibility(View.GONE);
                }
            } else {

                videoPlayCount.setVisibility(View.VISIBLE);

            }

            // For content that is not from a media number, mediaId is still empty at this point,
            // so the count query sends an empty fansId.
            queryCounts(mediaId);

            companyId = data.getCompanyid();
            if (TextUtils.isEmpty(companyId)) {
                companyId = data.getCompanyId();
            }

            if (!TextUtils.isEmpty(showPublishTime)) {
                if ("yes".equals(showPublishTime)) {
                    videoPublishTime.setVisibility(View.VISIBLE);
                } else {
                    videoPublishTime.setVisibility(View.GONE);
                }
            } else {
                videoPublishTime.setVisibility(View.VISIBLE);
            }

            // Adds a " · " separator only when the play count is shown in front of the time;
            // without the play count the time reads on its own.
            if (View.GONE == videoPlayCount.getVisibility()) {

                videoPublishTime.setText(RelativeDateFormat.format(data.getPushtime()) + "发布");
            } else {
                videoPublishTime.setText(" · " + RelativeDateFormat.format(data.getPushtime()) + "发布");
            }
            //设置播放链接
            List<ContentDetailModel.VideosBean> videos = data.getVideos();
            if (videos != null && videos.size() > 0) {
                String vh5url = "";
                // Goes through the beans in order until one has a non-empty vh5url. Each non-null
                // bean visited overwrites the orientation, desc and thumbnail, so with [empty url,
                // url] the second bean's values win.
                for (ContentDetailModel.VideosBean bean : videos) {
                    if (bean != null) {
                        vh5url = bean.getVh5url();
                        int width = bean.getWidth();
                        int height = bean.getHeight();
                        // Decides full-screen orientation from the video's shape: width >= height
                        // gives landscape, so a square video also goes landscape. These are static
                        // settings, and onDestroy sets them back.
                        if (width >= height) {
                            //横屏
                            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        } else {
                            //竖屏
                            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        }
                        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        desc = bean.getDescribe();
                        ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 640), R.drawable.default_img);
                    }
                    if (!TextUtils.isEmpty(vh5url)) {
                        break;
                    }
                }
                if (!TextUtils.isEmpty(desc) && !"null".equals(desc)) {
                    videoDesc.setText(desc);
                } else {
                    descOpenOrClose.setVisibility(View.GONE);
                    videoDesc.setVisibility(View.GONE);
                }
                jz_video.setUp(vh5url, 0, "");
                //自动播放
                jz_video.startButton.performClick();
            }
            // When there is no usable description, shows the HTML content in the WebView instead;
            // with no HTML either, the expand arrow is hidden.
            if (TextUtils.isEmpty(desc) || "null".equals(desc)) {
                String contentHtmlV1 = data.getContentHtmlV1();
                if (TextUtils.isEmpty(contentHtmlV1)) {
                    descOpenOrClose.setVisibility(View.GONE);
                } else {
                    descOpenOrClose.setVisibility(View.VISIBLE);
                    wv_videoDesc.setVisibility(View.VISIBLE);
                    wv_videoDesc.loadDataWithBaseURL(null, contentHtmlV1, "text/html", "UTF-8", null);
                }
            }
        }
        if (data != null) {
            pvUploadLog();
        }
        setCommentListen();
        // Set last, after companyId is known; like, collect and comment requests made before this
        // point carry an empty productId.
        productId = OnAirConsts.getProductId(companyId);
    }

    private void setCommentListen() {
        if (commentFragment != null) {
            // Attaches to whatever fragment queryDetailSuccess created; when no detail loaded,
            // there is no fragment and nothing is attached.
            commentFragment.setCallBack(new VideoCommentFragment.CallBack() {
                @Override
                public void updateNumStatus(int newValue) {
                    commentTotal = newValue;
                    // A negative total is clamped; for example -1 becomes 0 before it is stored in
                    // commentTotal and ViewCountApi.
                    if (commentTotal < 0) {
                        commentTotal = 0;
                    }
                    ViewCountApi.getInstance().setComment(true);
                    ViewCountApi.getInstance().setCommentNum(commentTotal);
                }

                @Override
                public void showSecondLayout(CommentInfo commentInfo) {
                    commentBg.setVisibility(View.VISIBLE);
                    inputLayout.setEnabled(true);
                    // Opens the thread panel for the tapped comment and makes that comment the
                    // default reply target. Here scid is the comment's own id, whereas
                    // secondCreateComment uses the info's scid.
                    slideUp.show();
                    commentTreeListLayout.setCommentsTotal(commentTotal);
                    commentTreeListLayout.setSecondCommentInfo(commentInfo, videoId, mediaId, true, false);
                    //更新lzBeComment
                    lzBeComment = new BeComment();
                    lzBeComment.setPid(commentInfo.getCommentId());
                    lzBeComment.setBeCommentedId(commentInfo.getDoCommentId());
                    lzBeComment.setBeCommentedName(commentInfo.getDoCommentName());
                    lzBeComment.setScid(commentInfo.getCommentId());
                }
            });
        }
    }

    private void queryCounts(String mediaId) {
        JSONObject objects = new JSONObject();
        objects.put("docid", videoId);
        // Unlike the follow requests, this body sends mediaId as fansId and the current user as
        // attentionFansId.
        objects.put("fansId", mediaId);
        objects.put("attentionFansId", IService.getService(IUserData.class).getUserId());
        mPresenter.queryContentNum(objects.toString());
    }

    @Override
    public void queryVedioStatisticsSuccess(StatisticsModel value) {
        if (value != null) {
            // An attention value of 0 counts as followed and any other value as not followed. The
            // result goes through updateFocusStatus, so it also posts an AttentionEvent.
            if (value.getAttention() == 0) {
                //已关注
                focusFlag = true;
            } else {
                focusFlag = false;
            }
            updateFocusStatus(focusFlag);
        }
    }

    @Override
    public void addPvSuccess(int newValue) {
        // Shows the returned count plus one for this view; for example 41 shows "42次播放", and the
        // same number goes into ViewCountApi.
        videoPlayCount.setText(String.format("%s次播放", newValue + 1));
        ViewCountApi.getInstance().setRefreshViewCount(newValue+1);

    }


    @Override
    public void updateFansCount(int num) {
        // num is a change to the count, not a new total, so it is added to the stored count.
        volumeOfFollowed = volumeOfFollowed + num;
        fansCount.setText(String.format("%s粉丝", volumeOfFollowed));
    }


    /**
     * EventBus subscriber for reply requests from other components. beComment is set only for the
     * dialog: showCommentDialog builds the bundle right away, and beComment is then set back to
     * null so later input taps start as top-level comments.
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        this.beComment = beComment;
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
            return;
        }
        showCommentDialog();
        this.beComment = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and pauses the player together with the activity.
        JZVideoPlayer.goOnPlayOnResume();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        JZVideoPlayer.releaseAllVideos();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters before releasing the players, matching the registration in initView.
        EventBus.getDefault().unregister(this);
        //全部内部资源回收
        JZVideoPlayer.releaseAllVideos();
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Sets the static orientations back to landscape full screen and portrait normal, because
        // queryDetailSuccess may have set portrait full screen for a tall video and these values
        // are shared by every player.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 布局延伸到状态栏下
     */
    private void setStatusTitelColor() {
        // The full-screen layout flag is set only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Starts casting only for a result from the device search screen with the "choose" extra
        // set to true.
        boolean choose = data.getBooleanExtra("choose", false);
        if (choose && requestCode == 0x1111) {
            jz_video.startThrowingScreen();
        }
    }

    @Override
    public void queryCommentCheckStatus(String status) {

    }


}
