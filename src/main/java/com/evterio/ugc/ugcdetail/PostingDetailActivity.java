/*
 * Displays one user post. The launch intent carries the post as JSON, which is parsed into a
 * UgcModel. PostingDetailFragment shows the post body and its top-level comments, and this
 * activity owns the bottom bar with the comment count, the like button and the comment input. A
 * slide-up CommentTreeListLayout panel lists the replies to one comment. The beComment and
 * lzBeComment fields record which comment the next CommentDialog answers, and buidlBundle turns
 * that target into dialog arguments. Like requests share one supportCallback, which updates
 * checkFlag, the model's like count and the icon. handleIntent must run before initViews and the
 * fragment setup, because both read ugcModel.
 */
package com.evterio.ugc.ugcdetail;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostingDetailActivity extends BaseActivity {

    private TextView tvCommentNum, tvLikeNum;
    private LinearLayout likeLayout;
    private ImageView likePic;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    /**
     * True when the current user has liked the post, as last reported by supportCallback; the like
     * click reads it to choose between cancelLike and addLike.
     */
    private boolean checkFlag = false;
    /**
     * Comment count last reported by the fragment through updateNumStatus; it is shown in the
     * bottom bar and handed to the reply panel.
     */
    private int commentTotal = 0;

    private UgcModel ugcModel;
    private String type, pageType;

    private FrameLayout inputLayout;
    private View commentBg;
    private CommentTreeListLayout commentTreeListLayout;
    private TextView commentContent;
    private SlideUp slideUp;
    private PostingDetailFragment postingDetailFragment;
    /**
     * beComment is the target of the next comment dialog, and null means a top-level comment on
     * the post. lzBeComment is the comment whose replies the panel is showing; it is set when the
     * panel opens and cleared when it closes.
     */
    private BeComment beComment, lzBeComment;

    /**
     * info must be a JSON string that parses into UgcModel. type becomes the stype of top-level
     * comments, and pageType is passed on to the fragment.
     */
    public static void launch(Context context, String info, String type, String pageType) {
        Intent intent = new Intent(context, PostingDetailActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("type", type);
        intent.putExtra("pageType", pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; while registered, BeComment events reach
        // replayComment.
        EventBus.getDefault().register(this);
        setContentView(R.layout.ugc_activity_posting_detail_layout);
        this.setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // Must run first because initViews calls checkLike and the fragment is built from
        // ugcModel; a null model would throw there.
        handleIntent();
        initTitle();
        initViews();
        // Speaking status is only queried for logged-in users; for anyone else the input keeps its
        // layout state, and a tap on it opens login instead.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean b) {
                    if (b) {
                        commentContent.setEnabled(true);
                        commentContent.setHint("写个评论吧...");
                    } else {
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        // After recreation the fragment manager already holds the fragment, so it is reused rather
        // than added a second time.
        postingDetailFragment = (PostingDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailContent);
        if (postingDetailFragment == null) {
            postingDetailFragment = PostingDetailFragment.newInstance(ugcModel, type, pageType);
            this.getSupportFragmentManager().beginTransaction().add(R.id.detailContent, postingDetailFragment).commitAllowingStateLoss();
        }
        // Must come after the fragment lookup, since the fragment callback is only attached when
        // postingDetailFragment is non-null.
        setListen();
    }

    private void setListen() {
        if (postingDetailFragment != null) {
            postingDetailFragment.setCallBack(new PostingDetailFragment.CallBack() {
                @Override
                public void updateNumStatus(int num) {
                    commentTotal = num;
                    setCommentNum();
                }


                @Override
                public void showSecondCommentList(CommentInfo item) {
                    // Opens the reply panel for a top-level comment and records it in lzBeComment,
                    // so text typed into the bottom input while the panel is open replies to that
                    // comment. Its scid is the comment's own id.
                    commentBg.setVisibility(View.VISIBLE);
                    inputLayout.setEnabled(true);
                    slideUp.show();
                    commentTreeListLayout.setCommentsTotal(commentTotal);
                    commentTreeListLayout.setSecondCommentInfo(item, ugcModel.getDocid(), ugcModel.getUgc_userId(), true, false);

                    lzBeComment = new BeComment();
                    lzBeComment.setPid(item.getCommentId());
                    lzBeComment.setBeCommentedId(item.getDoCommentId());
                    lzBeComment.setBeCommentedName(item.getDoCommentName());
                    lzBeComment.setScid(item.getCommentId());
                }
            });
        }
        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void setLzCommentInfo(CommentInfo item) {

            }

            @Override
            public void secondCreateComment(CommentInfo item) {
                // A tap on a reply inside the panel targets that reply. Unlike lzBeComment, scid
                // comes from item.getScid().
                beComment = new BeComment();
                beComment.setPid(item.getCommentId());
                beComment.setBeCommentedId(item.getDoCommentId());
                beComment.setBeCommentedName(item.getDoCommentName());
                beComment.setScid(item.getScid());
                showCommentDialog();
            }

            @Override
            public void updateCommentList(int groupPositon, int childPosition, String num) {
                // Forwards a changed reply count so the fragment can update the matching row in
                // its list.
                if (postingDetailFragment != null) {
                    postingDetailFragment.updateCommentList(groupPositon, childPosition, num);
                }

            }
        });
        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                // Clearing lzBeComment means a later tap on the input targets the post itself
                // again.
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                inputLayout.setEnabled(false);
                slideUp.hide();
            }
        });
    }

    private void setCommentNum() {
        // Negative totals display as "0", but ViewCountApi still receives the raw value; for
        // example, -1 shows "0" while -1 is passed to setCommentNum.
        if (commentTotal > 0) {
            tvCommentNum.setText(commentTotal + "");
        } else {
            tvCommentNum.setText("0");
        }
        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(commentTotal);
    }

    private void handleIntent() {

        String info = getIntent().getStringExtra("info");
        type = getIntent().getStringExtra("type");
        pageType = getIntent().getStringExtra("pageType");
        ugcModel = JSON.parseObject(info, UgcModel.class);
    }


    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostingDetailActivity.this.finish();
            }
        });
        TextView titleText = findViewById(R.id.title);
        View line = findViewById(R.id.line);
        line.setVisibility(View.GONE);
        titleText.setText("详情");
    }

    private void initViews() {

        inputLayout = findViewById(R.id.input_layout);
        commentBg = findViewById(R.id.comment_bg);
        likeLayout = findViewById(R.id.like_layout);
        tvCommentNum = findViewById(R.id.commentNum);
        tvLikeNum = findViewById(R.id.likeNum);
        likePic = findViewById(R.id.likePic);
        // The like animation overlay comes from the base module's resources, not this module's R.
        baseLikeAnimLayout = findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        lottieView = findViewById(com.evterio.base.R.id.lottieView);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the overlay once the Lottie animation finishes so it stops covering the
                // page.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        commentTreeListLayout = findViewById(R.id.comment_tree_layout);
        commentContent = findViewById(R.id.commentContent);
        int height = DPUtils.getScreenHeight(this);
        // The panel is sized to the full screen height.
        commentTreeListLayout.setViewWH(height);
        // Starts INVISIBLE. The comment click and onSuccess compare its visibility with VISIBLE to
        // tell whether the reply panel is open.
        commentTreeListLayout.setVisibility(View.INVISIBLE);

        slideUp = new SlideUpBuilder(commentTreeListLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // Keeps the dim background and the input layout in step with the panel:
                        // both are off when the panel is GONE and on otherwise.
                        if (visibility == View.GONE) {
                            inputLayout.setEnabled(false);
                            commentBg.setVisibility(View.GONE);
                        } else {
                            commentBg.setVisibility(View.VISIBLE);
                            inputLayout.setEnabled(true);
                        }
                    }
                })
                .withTouchableAreaPx(height * 2 / 3)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
        commentContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IService.getService(IUserData.class).isLogined()) {
                    // An open panel means replying to the comment it shows; otherwise the comment
                    // goes to the post.
                    if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                        beComment = lzBeComment;
                    } else {
                        beComment = null;
                    }
                    // Blocks replying to oneself. A comment is allowed when there is no target or
                    // when the target's beCommentedId differs from the logged-in user's id.
                    if (beComment == null || !IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                        showCommentDialog();
                    } else {
                        ToastUtils.show("不能回复自己~");
                    }

                } else {
                    Router.launchLoginActivity(view.getContext());
                }
            }
        });
        commentBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the panel the same way close() does; the SlideUp visibility listener then
                // updates the input layout.
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                slideUp.hide();
            }
        });
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                } else {
                    // The button stays disabled until addSupportSuccess, cancelSupportSuccess or
                    // failed re-enables it, so a second tap cannot send another request meanwhile.
                    likeLayout.setEnabled(false);
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
            }
        });
        // Loads the initial like state; the answer arrives in supportCallback.supportStatus.
        checkLike();
    }

    private CommentDialog commentDialog;

    private void showCommentDialog() {
        // A new dialog is built for each comment, with arguments taken from beComment as it is at
        // this moment.
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            // After a successful comment, an open reply panel refreshes itself; otherwise the
            // fragment scrolls to the top and reloads.
            commentDialog.dismiss();
            if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                commentTreeListLayout.startRefesh(2);
            } else {
                if (postingDetailFragment != null) {
                    postingDetailFragment.moveFirstAndRefresh();

                }
            }

        }
    };

    /**
     * Builds the arguments in one of two shapes. With no beComment it is a top-level comment: pid
     * is the post id, the commented fields are empty and stype is the launch type. With a
     * beComment it is a reply: commentId, scid and the target user come from beComment, and stype
     * is "comment". All other keys are the same in both cases.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", ugcModel.getDocid());
        boolean secondComment = false;
        String stype = "";
        if (beComment == null) {
            bundle.putString("pid", ugcModel.getDocid());
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            stype = type;
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid", beComment.getScid());
            stype = "comment";
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);
        bundle.putString("title", ugcModel.getSrcontent());
        bundle.putString("commentLink", "");
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", ugcModel.getCompanyid());
        bundle.putString("sourceType", "3");
        bundle.putString("docCompanyId", ugcModel.getCompanyid());
        bundle.putString("docUserId", ugcModel.getUgc_userId());
        bundle.putString("source", "ugc");
        bundle.putString("pageId", "ugcDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(-2));
        bundle.putString("userName", ugcModel.getAuthor());
        return bundle;
    }


    /**
     * Sets the count text and the selected state together, so the text color and the icon both
     * follow the like state.
     */
    private void updateLike(boolean status) {
        // Negative counts display as "0".
        if (ugcModel.getLikeNum() > 0) {
            tvLikeNum.setText(ugcModel.getLikeNum() + "");
        } else {
            tvLikeNum.setText("0");
        }
        tvLikeNum.setSelected(status);
        if (status) {
            likePic.setImageResource(R.drawable.icon_note_like_yes);
        } else {
            likePic.setImageResource(R.drawable.icon_note_like);
        }
    }

    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(ugcModel.getDocid(), supportCallback);
    }


    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = ugcModel.getDocid();
        supportInfo.name = ugcModel.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        // Only addLike sets sid; cancelLike leaves it unset.
        supportInfo.sid = ugcModel.getDocid();
        IService.getService(IInteract.class).addSupport(supportInfo, supportCallback);
    }

    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = ugcModel.getDocid();
        supportInfo.name = ugcModel.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        IService.getService(IInteract.class).cancelSupport(supportInfo, supportCallback);

    }

    /**
     * Shared by checkLike, addLike and cancelLike. Each success path stores the server count in
     * ugcModel before updateLike reads it.
     */
    private SupportCallback supportCallback = new SupportCallback() {

        @Override
        public void supportStatus(boolean isLike, int count) {
            // The initial status check does not touch likeLayout's enabled state, because the
            // button was never disabled for it.
            checkFlag = isLike;
            ugcModel.setLikeNum(count);
            updateLike(isLike);
        }

        @Override
        public void addSupportSuccess(int count) {
            likeLayout.setEnabled(true);
            checkFlag = true;
            ugcModel.setLikeNum(count);
            updateLike(true);
            // The new like count is handed to ViewCountApi through setViewCount, together with a
            // flag asking for the item to be refreshed.
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(count);
            baseLikeAnimLayout.setVisibility(View.VISIBLE);
            lottieView.playAnimation();
            // Only a successful add plays the animation and sends the like log entry; a cancel
            // does neither.
            likeUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int count) {
            likeLayout.setEnabled(true);
            checkFlag = false;
            ugcModel.setLikeNum(count);
            updateLike(false);
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(count);
        }

        @Override
        public void failed(boolean b) {
            // Any failure only re-enables the button; checkFlag and the displayed count keep their
            // previous values.
            likeLayout.setEnabled(true);
        }
    };

    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        // Each id prefers the lower-case getter and falls back to the camel-case one when that is
        // empty; the same applies to the company id below.
        if (TextUtils.isEmpty(ugcModel.getDocid())) {
            info.docId = ugcModel.getDocId();
        } else {
            info.docId = ugcModel.getDocid();
        }
        if (TextUtils.isEmpty(ugcModel.getCompanyid())) {
            info.docCompanyId = ugcModel.getCompanyId();
        } else {
            info.docCompanyId = ugcModel.getCompanyid();
        }
        info.source = "ugc";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(-2);
        info.title = ugcModel.getTitle();
        info.type = "ugc";
        info.pageId = "ugcDetails";
        info.docUserId = ugcModel.getUgc_userId();
        info.userName = ugcModel.getAuthor();//用户名
        return info;
    }

    private void likeUploadLog() {
        IService.getService(ILog.class).addActionLogByLike(getInfo());
    }

    /**
     * Receives BeComment events posted on the default EventBus. When the target is the current
     * user, it shows a toast and clears beComment; lzBeComment is left unchanged.
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        if (IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //全屏和普通模式都使用竖屏方向
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first, for example to leave fullscreen; the
        // activity only closes when the player does not use it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases all players whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
