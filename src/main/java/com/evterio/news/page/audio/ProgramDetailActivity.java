/*
 * Shows one audio program's detail page. It has the cover, the title, a seek bar with times,
 * play/pause and previous/next buttons, and like, share and a slide-up comment panel. Playback
 * belongs to the shared PlayService. The page keeps its controls in step through a
 * SimplePlayEventListener, plus AudioPlayEvent and String events on the default EventBus. The
 * content detail is queried through the presenter and kept in data, and commenting and sharing
 * wait for it. When opened with only a docId, the page starts playback from the detail's first
 * audio and stops it in onDestroy.
 */
package com.evterio.news.page.audio;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.model.AudiosEntry;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.network.Api;
import com.evterio.news.page.audio.fragment.SwitchProgram_Status;
import com.evterio.news.page.audio.model.ProgramDetailPresenter;
import com.evterio.news.page.audio.model.ProgramDetailViewI;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgramDetailActivity extends BaseActivity<ProgramDetailPresenter> implements ProgramDetailViewI, View.OnClickListener {

    private ImageView iv_program_detail_img;
    private TextView iv_program_detail_name;
    private ImageView iv_program_playlast, iv_program_playStatus, iv_program_playnext;
    private SeekBar sb_program_detail;
    private TextView tv_audio_currentTime, tv_audio_endTime;
    private PlayService playService;
    private PlayService.SimplePlayEventListener playEventListener;
    /**
     * True while the user drags the seek bar; onPublish skips its updates then so the thumb does
     * not jump back under the finger.
     */
    private boolean isTouchSeekBar;
    /**
     * Set only by playBtn: 3 when the icon shows playing, 5 when it shows stopped; -1 until the
     * first playBtn call.
     */
    private int currentState = -1;
    private String storyName = "";
    private String docid, mediaId;
    private static final String THUMBNAIL_KEY = "thumbnial";
    private static final String STORYNAME_KEY = "storyName";
    private static final String DOCID_KEY = "docid";
    private static final String IS_OUTSIDE_SKIP = "is_outside_skip";
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    private View rootView;
    private NumImageView ivPingLun;
    private RelativeLayout like_layout;
    private RelativeLayout comment_layout;
    private NumImageView likePic;
    private ImageView sharePic;
    private ImageView focusPic;
    private TextView tvPingLun;
    private NoPicCommentDialog commentDialog;
    private View emptyView2;
    private CommentTreeListLayout commentLayout;
    private SlideUp slideUp;
    private BeComment beComment; //准备评论的二级评论
    private BeComment lzComment; //准备评论的楼主评论
    /**
     * Whether the current user has liked this document; it decides whether a tap on the like area
     * adds or cancels.
     */
    private boolean checkFlag = false;
    /**
     * Last like count from the interact service, sent back as countNum on the next add or cancel
     * request.
     */
    private int currentSupportNum = 0;
    private boolean isMediaNum;
    private String productId;
    private String companyId;
    /**
     * Detail from queryDetailSuccess; null until that query succeeds.
     */
    private ContentDetailModel data;
    /**
     * Description shown in the share card, taken from the detail's videos.
     */
    private String desc;
    /**
     * True only when opened through the docId-only Launch; it hides previous/next, makes the page
     * start playback itself and stop it on leave.
     */
    private boolean isOutSideSkip;
    private View commonnews_bottom_layout;

    /**
     * Opens the page for a program already known to the caller; the cover and name come in the
     * intent, so they show before the detail query returns.
     */
    public static void Launch(Context context, String thumbnailUrl, String name, String docId) {
        Intent intent = new Intent(context, ProgramDetailActivity.class);
        intent.putExtra(THUMBNAIL_KEY, thumbnailUrl);
        intent.putExtra(STORYNAME_KEY, name);
        intent.putExtra(DOCID_KEY, docId);
        context.startActivity(intent);
    }

    /**
     * Opens the page with only a docId; the cover, title and audio are filled in later by
     * queryDetailSuccess.
     */
    public static void Launch(Context context, String docId) {
        Intent intent = new Intent(context, ProgramDetailActivity.class);
        intent.putExtra(DOCID_KEY, docId);
        intent.putExtra(IS_OUTSIDE_SKIP, true);
        context.startActivity(intent);
    }

    @Override
    protected ProgramDetailPresenter createPresenter() {
        return new ProgramDetailPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_program_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so bus events are
        // received for the whole life of the page.
        EventBus.getDefault().register(this);
        // Fetched before super.onCreate, so playService is already set for any setup the base
        // class runs from there.
        playService = RippleApi.getInstance().getPlayService();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        findViewById(R.id.line).setVisibility(View.GONE);
        tv_audio_currentTime = findViewById(R.id.tv_audio_currentTime);
        tv_audio_endTime = findViewById(R.id.tv_audio_endTime);
        iv_program_detail_img = findViewById(R.id.iv_program_detail_img);
        iv_program_detail_name = findViewById(R.id.iv_program_detail_name);
        String thumbnailUrl = getIntent().getStringExtra(THUMBNAIL_KEY);
        ImageBinder.bindRoundImage(iv_program_detail_img, thumbnailUrl, R.drawable.default_img, 4);
        storyName = getIntent().getStringExtra(STORYNAME_KEY);
        docid = getIntent().getStringExtra(DOCID_KEY);
        // Read before the buttons are wired so previous/next can be hidden for the docId-only
        // launch.
        isOutSideSkip = getIntent().getBooleanExtra(IS_OUTSIDE_SKIP, false);
        iv_program_detail_name.setText(storyName);
        iv_program_playlast = findViewById(R.id.iv_program_playlast);
        iv_program_playnext = findViewById(R.id.iv_program_playnext);
        sb_program_detail = findViewById(R.id.sb_program_detail);
        iv_program_playStatus = findViewById(R.id.iv_program_playStatus);
        if (isOutSideSkip) {
            iv_program_playlast.setVisibility(View.GONE);
            iv_program_playnext.setVisibility(View.GONE);
        }
        iv_program_playlast.setOnClickListener(this);
        iv_program_playnext.setOnClickListener(this);
        sb_program_detail.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar is treated as a 0..100 percent; with progress 25 and duration 180000 the
                // seek target is 25*180000/100 = 45000.
                isTouchSeekBar = false;
                //当拖动停止的时候去设置播放位置
                int max = 100;
                Music playingMusic = playService.getPlayingMusic();
                // With nothing loaded there is nothing to seek, so the drag only clears the touch
                // flag.
                if (playingMusic == null) {
                    return;
                }
                long duration = playingMusic.getDuration();
                Log.i("onProgressChanged", "duration: " + duration);
                int progress = seekBar.getProgress();
                // progress is widened to long by the multiplication with duration, so the product
                // does not overflow int before the division.
                long value = (progress * duration) / max;
                playService.seekTo((int) value);
            }
        });

        // When the service holds no music, a RePlayMusic string is posted on the bus to ask for
        // playback to resume; this page's own String subscriber ignores it because it has no
        // separator.
        if (playService.getPlayingMusic() == null) {
            EventBus.getDefault().post("RePlayMusic");
        }
        // Always attaches the listener and shows the playing icon, whether or not anything is
        // playing yet.
        playVoice(true, true);
        iv_program_playStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5 表示当前为停止状态
                boolean isStopped = (currentState == 5);
                Music playingMusic = playService.getPlayingMusic();
                if (playingMusic == null) {
                    EventBus.getDefault().post("RePlayMusic");
                }
                // With no music, init is true. The toggle is skipped, the listener is added again
                // if it was dropped, and the icon is set to playing while the RePlayMusic
                // subscriber restarts playback.
                playVoice(isStopped, playingMusic == null ? true : false);
            }
        });

        initCommentView();
        checkLike();
        // 查询文章是否已关闭评论
        checkBanned();
    }

    @Override
    protected void initData() {
        // The query body is {"docid": docid, "isNew": "yes"}; the presenter answers through
        // queryDetailSuccess or requestFailed.
        JSONObject object = new JSONObject();
        object.put("docid", docid);
        object.put("isNew", "yes");
        mPresenter.queryContentByDocId(object.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the comment badge is refreshed after comments are
        // made elsewhere.
        mPresenter.getMessageBoardData(docid);
    }

    @Subscribe
    public void setPlayInfo(String str) {
        // Receives every String posted on the default bus; only strings of the form cover URL,
        // "&&&", name are used, e.g. "a.jpg&&&Morning" sets the cover to a.jpg and the name to
        // Morning.
        if (!str.contains("&&&")) {
            return;
        }
        String url = str.split("&&&")[0];
        storyName = str.split("&&&")[1];
        ImageBinder.bindRoundImage(iv_program_detail_img, url, R.drawable.default_img, 4);
        iv_program_detail_name.setText(storyName);
    }

    //init 为 true 时只注册播放监听，否则切换播放/暂停
    private void playVoice(boolean isPlaying, boolean init) {
        // isPlaying is only read in the toggle branch, where it is the state the icon should show
        // after playPause.
        if (init) {
            if (playService.isPlaying()) {
                // The end time is filled at once only when playback is already running; otherwise
                // onPlayerStart fills it later.
                tv_audio_endTime.setText(JZUtils.stringForTime(playService.getPlayingMusic().getDuration()));
            }
            Music playingMusic = playService.getPlayingMusic();
            // The page's one listener is added once; onDestroy removes it.
            if (playEventListener == null) {
                playEventListener = getPlayEventListener(playingMusic);
            }
            playService.addOnPlayEventListener(playEventListener);
            playBtn(true);
        } else {
            // playPause switches the service between playing and paused; the icon is set from the
            // caller's expectation and later corrected by AudioPlayEvent PLAY or PAUSE.
            playService.playPause();
            playBtn(isPlaying);
        }
    }

    /**
     * The playingMusic argument is not read; every callback asks the service for the current music
     * instead.
     */
    private PlayService.SimplePlayEventListener getPlayEventListener(Music playingMusic) {
        return new PlayService.SimplePlayEventListener() {
            @Override
            public void onChange(Music music) {
                super.onChange(music);
                //监听到切歌后，将seekbar重置
                sb_program_detail.setProgress(0);
                tv_audio_currentTime.setText(JZUtils.stringForTime(0L));
                tv_audio_endTime.setText(JZUtils.stringForTime(0L));
            }

            @Override
            public void onPlayerStart() {
                super.onPlayerStart();
                Music music = playService.getPlayingMusic();
                // Shows the full length once the player reports it has started, since the duration
                // is what the seek math and the time label depend on.
                tv_audio_endTime.setText(JZUtils.stringForTime(music.getDuration()));
            }

            @Override
            public void onPublish(int progress) {
                super.onPublish(progress);
                // Skipped while dragging, so the drag position wins until onStopTrackingTouch
                // seeks.
                if (isTouchSeekBar) {
                    return;
                }
                long duration = playService.getPlayingMusic().getDuration();
                // Clamps a position reported past the end, so the label never shows more than the
                // total time.
                if (progress > duration) {
                    progress = (int) duration;
                }
                tv_audio_currentTime.setText(JZUtils.stringForTime(progress));
                if (progress != 0 && duration > 0) {
                    // Converts the play position to a percent of the duration of the music
                    // now playing. It uses float so that progress*100
                    // cannot overflow int; 45000 of 180000 gives 25. A zero position, or an
                    // unknown duration, leaves the bar where it is.
                    int value = (int) ((progress * 100f) / duration);
                    sb_program_detail.setProgress(value);
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                super.onBufferingUpdate(percent);
                // The buffered percent goes straight into the secondary bar, which uses the same
                // 0..100 scale as the seek math.
                sb_program_detail.setSecondaryProgress(percent);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playStatusChange(AudioPlayEvent audioPlayEvent) {
        // COMPLETE resets the bar and both times and shows the paused icon; PLAY shows playing; PAUSE
        // shows paused; any other type is ignored. This runs on the main thread because it touches
        // views.
        switch (audioPlayEvent.type) {
            case AudioPlayEvent.COMPLETE:
                sb_program_detail.setProgress(0);
                tv_audio_currentTime.setText(JZUtils.stringForTime(0L));
                tv_audio_endTime.setText(JZUtils.stringForTime(0L));
                playBtn(false);
                break;
            case AudioPlayEvent.PLAY:
                playBtn(true);
                break;
            case AudioPlayEvent.PAUSE:
                playBtn(false);
                break;
        }
    }

    /**
     * The only place currentState and the play icon change, so the click handler's stopped check
     * always matches the icon shown.
     */
    private void playBtn(boolean isPlaying) {
        if (isPlaying) {
            currentState = 3;
            iv_program_playStatus.setImageResource(R.mipmap.red_play_start_icon);
        } else {
            currentState = 5;
            iv_program_playStatus.setImageResource(R.mipmap.red_play_stop_icon);
        }
    }

    @Override
    public void onDestroy() {
        // The listener field is removed after the branch on both launch paths, so the service
        // keeps no callback into this destroyed page.
        super.onDestroy();
        // Only the docId-only Launch sets this flag. On that path this page started the playback,
        // so it is stopped here and every listener is dropped. From the other launch path,
        // playback stays with the service after leaving, and only this page's listener goes.
        if (isOutSideSkip) {
            //  在播放详情页返回的时候，如果是从其它地方过来的，就先停止播放，再移除所有监听器
            if (playService.getPlayingMusic() != null) {
                // Stopping also cancels the playback notification, so nothing is left showing for
                // audio that no longer plays.
                playService.stop();
                Notifier.cancel();
            }
            playService.removeAllEventListener();
        }
        playService.removeOnPlayEventListener(playEventListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Previous and next post SwitchProgram_Status events on the bus; this class has no
        // subscriber for them, so the switch is handled elsewhere.
        int i = v.getId();
        if (i == R.id.iv_program_playnext) {
            EventBus.getDefault().post(new SwitchProgram_Status("tonext"));
        } else if (i == R.id.iv_program_playlast) {
            EventBus.getDefault().post(new SwitchProgram_Status("tolast"));
        }

        // A tap outside the panel closes it; the comment icon toggles it; the share icon starts
        // sharing.
        if (v.getId() == R.id.emptyView2) {
            hideComments();
        } else if(v.getId() == R.id.comment_layout) {
            if (!slideUp.isVisible()) {
                showComments();
            } else {
                hideComments();
            }
        } else if(v.getId()==R.id.sharePic){
            doShare(v);
        }
    }

    private void initCommentView() {
        like_layout = findViewById(R.id.like_layout);
        likePic = findViewById(R.id.likePic);
        ivPingLun = findViewById(R.id.commentPic);
        rootView = findViewById(R.id.rootView);
        rootView.setVisibility(View.VISIBLE);
        sharePic = findViewById(R.id.sharePic);
        sharePic.setOnClickListener(this);
        focusPic = findViewById(R.id.focusPic);
        focusPic.setVisibility(View.GONE);
        lottieView = findViewById(R.id.lottieView);
        baseLikeAnimLayout = findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        emptyView2 = findViewById(R.id.emptyView2);
        commentLayout = (CommentTreeListLayout) findViewById(R.id.commentLayout);
        // The panel's height is set to the full screen height in pixels, and it starts invisible
        // until the slide-up shows it.
        commentLayout.setGongOrAll("全部");
        int height = DPUtils.getScreenHeight(this);
        commentLayout.setViewWH(height);
        commentLayout.setVisibility(View.INVISIBLE);
        slideUp = new SlideUpBuilder(commentLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        if (visibility == View.GONE) {
                            emptyView2.setVisibility(View.GONE);
                            rootView.setEnabled(false);
                            lzComment = null;  //是否要回复评论置空
                        } else {
                            rootView.setEnabled(true);
                            emptyView2.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .withTouchableAreaPx(height * 1 / 2)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
        emptyView2.setOnClickListener(this);
        comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
        comment_layout.setOnClickListener(this);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation layer is hidden at the end of each like or collect animation, so
                // it does not block touches afterwards.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        tvPingLun = findViewById(R.id.editview1);
        tvPingLun.setOnClickListener(v -> {
            if (IService.getService(IUserData.class).isLogined()) {
                // A selected top-level comment becomes the reply target; when none is selected the
                // dialog comments on the article.
                beComment = lzComment;
                /**
                 * 此处判断是否可以评论，并提示原因
                 */
                if (beComment != null) {
                    // Replying to one's own comment is refused before the dialog opens.
                    if (IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                        ToastUtils.show("不能回复自己~");
                        return;
                    }
                }
                showCommentDialog();
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        });

        like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(ProgramDetailActivity.this);
                    return;
                }
                // Disabled until the interact callback answers; updateLikePicStatus or failed
                // re-enables it, so a second tap cannot send a second request.
                like_layout.setEnabled(false);
                if (checkFlag) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
        });

        //关闭评论页面回调
        commentLayout.setCloseListener(() -> {
            // Closing the panel from its own close control also drops the reply target, like the
            // slide-up visibility listener does.
            lzComment = null;
            emptyView2.setVisibility(View.GONE);
            slideUp.hide();
        });

        //重置 楼主 评论对象
        commentLayout.setResetBeComment(() -> lzComment = null);

        //默认隐藏
        rootView.setEnabled(false);

        commentLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) { //二级评论
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());  //评论id
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {
                lzComment = new BeComment();
                lzComment.setPid(commentInfo.getCommentId());  //评论id
                lzComment.setBeCommentedId(commentInfo.getDoCommentId());
                lzComment.setBeCommentedName(commentInfo.getDoCommentName());
                lzComment.setScid(commentInfo.getCommentId());
            }

            @Override
            public void updateCommentList(int commentOrHuifuSize, int keyConstant, String uploadHeadType) {
                // 评论数量回调
                setProgramCommentData(commentOrHuifuSize);
            }
        });
    }
    private void checkLike() {
        // The answer arrives in supportStatus, which sets the icon, the badge and the count used
        // by later like requests.
        IService.getService(IInteract.class).checkSupport(docid, supportCallback);
    }

    private final SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean support, int supportNum) {
            // Only answers to this page's own requests arrive here, so checkFlag, the icon and the
            // count change together.
            currentSupportNum = supportNum;
            updateLikePicStatus(support, supportNum);
        }

        @Override
        public void addSupportSuccess(int supportNum) {
            updateLikePicStatus(true, supportNum);
            showLikeAnim();
            currentSupportNum = supportNum;
        }

        @Override
        public void cancelSupportSuccess(int supportNum) {
            updateLikePicStatus(false, supportNum);
            currentSupportNum = supportNum;
        }

        @Override
        public void failed(boolean add) {
            // On failure only the like area is re-enabled; the icon and count stay as they were.
            like_layout.setEnabled(true);
        }
    };

    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("like_anim.json");
        lottieView.playAnimation();
    }

    /**
     * Shows the collect animation on the shared animation layer, hidden again by the lottie end
     * listener in initCommentView.
     */
    protected void showCollectAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("collect_anim.json");
        lottieView.playAnimation();
    }
    /**
     * Sends a like for this document as content, with the last known count; the result comes back
     * through supportCallback.
     */
    private void addLike() {
        SupportInfo info = new SupportInfo();
        info.id = docid;
        info.name = storyName;
        info.type = "content";
        info.countType = "support";
        info.countNum = currentSupportNum;
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    /**
     * Same request shape as addLike, sent to the cancel endpoint.
     */
    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = docid;
        info.name = storyName;
        info.type = "content";
        info.countType = "support";
        info.countNum = currentSupportNum;
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }


    private void updateLikePicStatus(boolean check, int num) {
        checkFlag = check;
        like_layout.setEnabled(true);
        if (check) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
        }
        // A count of zero or below hides the badge instead of showing "0".
        if (num > 0) {
            likePic.showPoint(num + "");
        } else {
            likePic.hidePoint();
        }
    }
    private final NoPicCommentDialog.CommentResultListener resultListener = new NoPicCommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            // After a posted comment, a reply refreshes only its thread (mode 2) and an article
            // comment refreshes the whole list (mode 1); then the panel opens and the count
            // reloads.
            commentDialog.dismiss();

            //  评论完后，更新评论列表
            if (lzComment != null) {  //楼中楼，只更新评论的楼即可
                commentLayout.startRefesh(2);
            } else {//楼主评论，全部刷新
                commentLayout.startRefesh(1);
            }
            showComments();

            //评论要更新
            mPresenter.getMessageBoardData(docid);

        }
    };
    private void showCommentDialog() {
        // Does nothing until the detail is loaded, because buidlBundle reads title, author and
        // type from data.
        if (data == null) {
            return;
        }
        commentDialog = NoPicCommentDialog.newInstance(buidlBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        // The listener is set on each new dialog, so every posted comment goes through
        // resultListener.
        commentDialog.setListener(resultListener);
    }
    private void showComments() {
        // Opens only when hidden, so a second call does not reload the list; the list is loaded
        // for docid and mediaId with the current total.
        if (!slideUp.isVisible()) {
            rootView.setEnabled(true);
            emptyView2.setVisibility(View.VISIBLE);
            commentLayout.setCommentsTotal(commentSize);
            commentLayout.setFirstDocData(docid, mediaId, true);
            slideUp.show();
        }
    }

    private void hideComments() {
        rootView.setEnabled(false);
        emptyView2.setVisibility(View.GONE);
        slideUp.hide();
    }
    /**
     * Builds the dialog arguments in one of two shapes: with no reply target the parent is the
     * document itself and stype is mthContent; with a target it carries that comment's id, author
     * and scid and stype comment. All other fields are shared.
     */
    private Bundle buidlBundle() {
        Bundle args = new Bundle();
        args.putString("sid", docid);
        String stype;
        boolean secondComment;
        if (beComment == null) {
            args.putString("pid", docid);
            args.putString("beCommentedId", "");
            args.putString("beCommentedName", "");
            secondComment = false;
            stype = "mthContent";
        } else {
            args.putString("commentId", beComment.getPid());
            args.putString("beCommentedId", beComment.getBeCommentedId());
            args.putString("beCommentedName", beComment.getBeCommentedName());
            args.putString("scid", beComment.getScid());
            secondComment = true;
            stype = "comment";
        }
        args.putBoolean("secondComment", secondComment);
        args.putString("stype", stype);
        args.putString("title", data.getTitle());
        args.putBoolean("oldInterface", false);
        args.putString("companyId", companyId);
        args.putString("productId", productId);
        args.putString("sourceType", "0");
        args.putString("docCompanyId", companyId);
        args.putString("docUserId", data.getUserid());
        args.putString("source", data.getContentType());
        args.putString("pageId", "videoDetails");
        args.putString("docType", StatisticsInfo.getDocType(data.getArticleType()));
        args.putString("userName", data.getAuthor());
        return args;
    }
    // 查询文章是否已关闭评论，已关闭则禁用评论输入
    private void checkBanned() {
        // Sends {"docids": [docid]}; a response with code 0 and a non-empty data array means this
        // document has comments closed.
        String url = Api.queryArticleIsNoComment();
        List<String> docidList = new ArrayList<>();
        docidList.add(docid);
        JSONObject object = new JSONObject();
        object.put("docids", docidList);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject json = JSON.parseObject(s);
                if (json != null) {
                    Integer integer = json.getInteger("code");
                    if (integer == 0) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        // docIds 中有docId， 关闭评论功能
                        if (jsonArray != null && jsonArray.size() > 0) {
                            tvPingLun.setHint("评论已关闭");
                            tvPingLun.setEnabled(false);
                        } else {
                            tvPingLun.setHint(R.string.comment_hint);
                            tvPingLun.setEnabled(true);
                            // With comments open, the user's own permission to speak is checked
                            // next.
                            isNoComment();
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // On a request error only the user's own speak status is checked; a non-zero code
                // leaves the input as laid out.
                isNoComment();
            }
        });
    }

    private void isNoComment() {
        // Guests are not checked here; tapping the input sends them to login instead.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(isAllowSpeak -> {
                if (isAllowSpeak) {
                    //可以评论
                    tvPingLun.setEnabled(true);
                    tvPingLun.setHint(R.string.comment_hint);
                } else {
                    //不可评论
                    tvPingLun.setEnabled(false);
                    tvPingLun.setHint(getResources().getString(R.string.cannot_speak));
                }
            });
        }
    }
    /**
     * Last known comment count, passed to the panel as its total when it opens.
     */
    private int commentSize = 0;
    @Override
    public void setProgramCommentData(int size) {
        // Set both by the presenter's message board data and by the comment panel's count
        // callback.
        commentSize = size;
        Log.d("TAG", "comment size ;" + size);
        if (commentSize > 0) {
            ivPingLun.showPoint(commentSize + "");
        } else {
            ivPingLun.hidePoint();
        }
    }

    @Override
    public void queryDetailSuccess(ContentDetailModel contentDetailModel) {
        // Stored even when null. Commenting and sharing do nothing until this query has
        // succeeded.
        data = contentDetailModel;
        if (contentDetailModel != null) {
            String src = contentDetailModel.getSrc();
            String contentType = contentDetailModel.getContentType();
            // companyId and mediaId each fall back to a second getter when the first is empty;
            // productId is derived from the final companyId.
            companyId = contentDetailModel.getCompanyid();
            if (TextUtils.isEmpty(companyId)) {
                companyId = contentDetailModel.getCompanyId();
            }

            if ("媒体号".equals(src) || "official".equals(contentType)) {
                isMediaNum = true;
            } else {
                isMediaNum = false;
            }
            productId = OnAirConsts.getProductId(companyId);
            mediaId = contentDetailModel.getUserid();
            if (TextUtils.isEmpty(mediaId)) {
                mediaId = contentDetailModel.getCuserId();
            }
            List<ContentDetailModel.VideosBean> videos = contentDetailModel.getVideos();
            if (videos != null && videos.size() > 0) {
                // Each non-null video overwrites desc, so the share text comes from the last one
                // in the list.
                for (ContentDetailModel.VideosBean video : videos) {
                    if (video != null) {
                        desc = video.getDescribe();
                    }
                }
            }
            if (isOutSideSkip) {
                // Only on the docId-only launch does the page fill in the cover and title from the
                // detail and start playback itself.
                String id = contentDetailModel.get_id();
                String coverPath = contentDetailModel.getThumbnail();
                String title = contentDetailModel.getTitle();
                ImageBinder.bindRoundImage(iv_program_detail_img, coverPath, R.drawable.default_img, 4);
                iv_program_detail_name.setText(title);
                List<AudiosEntry> audiosEntries = contentDetailModel.getAudios();
                if (audiosEntries != null && audiosEntries.size() > 0) {
                    // Only the first audio entry is played; an empty h5 URL shows a failure toast
                    // and nothing is played.
                    AudiosEntry audiosEntry = audiosEntries.get(0);
                    String path = audiosEntry.getAh5url();
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.show("播放失败");
                        return;
                    }
                    Music music = new Music();
                    music.setType(Music.Type.BROADCAST);
                    music.setId(id);
                    music.setCoverPath(coverPath);
                    music.setTitle(title);
                    music.setPath(path);
                    // After play, playVoice attaches the listener again and sets the playing icon.
                    playService.play(music);
                    playVoice(true, true);
                }
            }
        }
    }

    @Override
    public void requestFailed(String msg) {
        ToastUtils.show(msg);
    }

    private void doShare(View view){
        // Sharing waits for the detail, since the card's image and title come from data.
        if (data == null) {
            return;
        }
        ShareInfo share = new ShareInfo();
        share.imgUrl = data.getThumbnail();
        share.title = data.getTitle();
        share.description = desc;
        // The share link is the program page URL followed by the docid and fixed query parameters,
        // e.g. docid abc gives ...abc&isNew=yes&downloadTips=true&jumpCode=<app
        // code>&type=audios&articleType=5.
        String currentUrl = CommonApi.getProgramDetailH5Url(companyId, productId) + docid + "&isNew=yes&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE + "&type=" + "audios" + "&articleType=" + "5";
        share.pathUrl = currentUrl;
        IShare.IShareListener shareListener = new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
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
        };

        IShare.IActionListener actionListener = new IShare.IActionListener() {
            @Override
            public void copy() {
                // The copy action copies the same link that is shared.
                CopyUtils.copy(ProgramDetailActivity.this, currentUrl);
                ToastUtils.show("复制成功");
            }
        };

        // Both listeners are added on each share tap before the share sheet opens.
        IService.getService(IShare.class).addShareListener(shareListener);
        IService.getService(IShare.class).addActionListener(actionListener);
        // The view's context is cast to Activity, so the share button must sit in an Activity's
        // window.
        IService.getService(IShare.class).share((Activity) view.getContext(), share);
    }
}
