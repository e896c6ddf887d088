/*
 * Shows a vertical, page-at-a-time feed of short videos, with one shared VideoView and controller
 * moved into whichever page is selected. The list comes from ShortVideoSession and is shared with
 * the adapter. The layout manager's page callbacks start and release playback, and also log a view
 * and post the author's UserEvent. A bottom-sheet comment tree sets reply targets in lzComment and
 * beComment, which buidlBundle turns into arguments for the comment dialog. Like, follow and share
 * go through service lookups whose callbacks update the list item and the visible row. EventBus
 * events handle back, play/pause and follow changes.
 */
package com.evterio.shortvideo.detail;

import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.event.ShortVideoFocusFansEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.cache.PreloadManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.controller.TikTokController;
import com.evterio.shortvideo.event.CloseBackEvent;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.evterio.shortvideo.event.SwitchPageEvent;
import com.evterio.shortvideo.render.TikTokRenderViewFactory;
import com.evterio.shortvideo.util.Utils;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class ShortVideoDetailFragment2 extends BaseFragment<ShortVideoDetailPresenter> implements ShortVideoDetailConst.ShortVideoDetailView {

    public static final String TAG = "ShortVideoDetailFragment";
    private CustomViewPagerLayoutManager2 douYinLayoutManager;
    private ShortVideoDetailAdapter2 mAdapter;
    private VideoView mVideoView;
    private TikTokController mController;
    /**
     * Index of the item whose page now holds the shared player. It is -1 until the first startPlay
     * and is assigned only at the end of startPlay.
     */
    private int mCurrentPosition = -1;
    /**
     * Set by onPageRelease when the playing page is released, so that onPageSelected restarts that
     * same position instead of treating it as already playing.
     */
    private int mLastStopPosition = -1;
    /**
     * The same list instance is passed to the adapter, so clear, addAll and set here only show on
     * screen after a notify call.
     */
    private List<ShortVideoInfoModel> shortVideoInfos;
    /**
     * Start index read from the session. It is used for the initial scroll and again by
     * onInitComplete to start the first playback.
     */
    private int mIndex;


    private BottomSheetBehavior<View> bottomSheetBehavior;
    private CommentTreeListLayout commentTreeListLayout;
    private View emptyView;
    private NoPicCommentDialog commentDialog;
    /**
     * Reply target set by setLzCommentInfo. It is cleared when the sheet hides or on the reset
     * callback, and onAdd copies it into beComment.
     */
    private BeComment lzComment;
    /**
     * Target that buidlBundle reads: null means a top-level comment on the video, non-null means a
     * reply to that comment.
     */
    private BeComment beComment;
    /**
     * The value "1" selects the articleList page id and doc type 1 in buidlBundle and getInfo. Any
     * other value, null included, selects shortVideoDetial and doc type 0.
     */
    private String typeSrc;
    /**
     * Threshold for isNextPage. With 1, a page of 10 items gives 10 < 1 false, so isNextPage is
     * true; an empty page gives 0 < 1, so isNextPage is false.
     */
    private int pageCount = 1;

    /**
     * Stores four arguments under keys read back later: TYPE_SRC and my_pageno in initViews,
     * channelItem and myMoudleId in requestData. The keys here and at the reads must stay
     * identical.
     */
    public static ShortVideoDetailFragment2 newInstance(String typeSrc, ChannelItem channelItem, String moudleId, int pageNo) {
        ShortVideoDetailFragment2 shortVideoDetailFragment = new ShortVideoDetailFragment2();
        Bundle args = new Bundle();
        args.putString("TYPE_SRC", typeSrc);
        args.putParcelable("channelItem", channelItem);
        args.putString("myMoudleId", moudleId);
        args.putInt("my_pageno", pageNo);
        shortVideoDetailFragment.setArguments(args);
        return shortVideoDetailFragment;
    }


    @Override
    protected int getLayoutId() {
        // Registers with EventBus while the layout id is fetched, so the three @Subscribe handlers
        // receive events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        return R.layout.sv_fragment_shortvideodetail_layout2;
    }

    @Override
    protected ShortVideoDetailPresenter createPresenter() {
        return new ShortVideoDetailPresenter();
    }

    @Override
    protected void initViews(View rootView) {
        // A pageNo of -1 takes the else branch, which turns off refresh, load-more and overscroll.
        // Any other value enables auto load-more while keeping pull-to-refresh off.
        pageNo = getArguments().getInt("my_pageno");
        RelativeLayout commonTitle = rootView.findViewById(R.id.commonTitle);
        ImageView leftButton = rootView.findViewById(R.id.leftButton);
        leftButton.setImageResource(R.drawable.video_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes the host activity outright; it does not pop this
                // fragment.
                getActivity().finish();
            }
        });
        TextView title = rootView.findViewById(R.id.line);
        title.setVisibility(View.GONE);

        // One VideoView serves every page. startPlay detaches it from the previous page and
        // inserts it into the selected page's container.
        mVideoView = new VideoView(getContext());
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        //视频循环播放
        mVideoView.setLooping(true);
        // The controller is shared as well; startPlay adds each selected page's mTikTokView to it
        // as a control component.
        mController = new TikTokController(getContext());
        mVideoView.setVideoController(mController);

        rootView.findViewById(R.id.addComment).setOnClickListener(view -> {
            showCommentDialog();
        });

        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        // Vertical pager layout manager. The listener set in initListener receives its init,
        // select and release callbacks.
        douYinLayoutManager = new CustomViewPagerLayoutManager2(getActivity(), OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(douYinLayoutManager);

        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        if (pageNo != -1) {
            //设置是否启用刷新功能
            mSmartRefreshLayout.setEnableRefresh(false);
            //设置是否启用自动加载更多功能，这个开关打开之后，会在手指拖动到Footer的时候自动触发
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            //设置滚动时列表是否跟随滚动
            mSmartRefreshLayout.setEnableScrollContentWhenLoaded(false);
        } else {
            //禁止首页首次自动加载
            mSmartRefreshLayout.setEnableAutoLoadMore(false);
            //设置是否启用刷新功能
            mSmartRefreshLayout.setEnableRefresh(false);
            //设置是否启用加载更多功能
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setEnableOverScrollBounce(false);
            mSmartRefreshLayout.setEnableOverScrollDrag(false);
            //设置滚动时列表是否跟随滚动
            mSmartRefreshLayout.setEnableScrollContentWhenLoaded(false);
        }

        shortVideoInfos = new ArrayList<>();
        // The session's detail play list becomes the list shared with the adapter. It must be
        // assigned before the adapter is built so both hold the same instance.
        shortVideoInfos = ShortVideoSession.getInstance().getDetailPlayList();
        mAdapter = new ShortVideoDetailAdapter2(getContext(), shortVideoInfos);
        mRecyclerView.setAdapter(mAdapter);
        // The scroll is requested before the first layout, so the first page shown is the
        // session's current item. onInitComplete then plays it.
        mIndex = ShortVideoSession.getInstance().getCurrentPosition();
        douYinLayoutManager.scrollToPosition(mIndex);

        commentTreeListLayout = rootView.findViewById(R.id.commentTreeListLayout);
        bottomSheetBehavior = BottomSheetBehavior.from(rootView.findViewById(R.id.bottomSheetView));
        // The comment sheet starts hidden; the comments icon or count expands it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        emptyView = rootView.findViewById(R.id.emptyView);
        // emptyView is the tap area over the feed that closes the sheet. It is shown only while
        // the sheet is expanded.
        emptyView.setVisibility(View.GONE);

        typeSrc = getArguments().getString("TYPE_SRC");
        // initListener sets listeners on douYinLayoutManager, mAdapter, emptyView,
        // bottomSheetBehavior and commentTreeListLayout, so each of them must already be assigned
        // above.
        initListener();
        // The like state is fetched only for a single-item list, from item 0. The callback writes
        // to item 0.
        if (shortVideoInfos != null && shortVideoInfos.size() == 1) {
            checkLike();
        }
    }

    /**
     * Points mSupportPosition at 0 before the request, so the supportStatus callback writes item
     * 0's like count and liked flag, and updates row 0 if it is laid out.
     */
    private void checkLike() {
        ShortVideoInfoModel shortVideoInfoModel = shortVideoInfos.get(0);
        String docid = shortVideoInfoModel.getDocid();
        mSupportPosition = 0;
        IService.getService(IInteract.class).checkSupport(docid, supportCallback);
    }

    private void initListener() {
        douYinLayoutManager.setOnViewPagerListener(new OnViewPagerListener2() {
            @Override
            public void onInitComplete() {
                // Plays the start index once the pager has laid out. isBottom is true only for a
                // one-item list.
                if (shortVideoInfos != null) {
                    onPageSelected(mIndex, shortVideoInfos.size() == 1);
                }

            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Acts only when the page being released is the one playing. It records that page
                // so a later selection of the same position restarts playback.
                if (mCurrentPosition == position) {
                    mLastStopPosition = mCurrentPosition;
                    mVideoView.release();
                }

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Ignores reselecting the page already playing unless it was released. Example:
                // current 3 and last stop -1, selecting 3 returns. After page 3 is released, last
                // stop becomes 3, and selecting 3 again calls startPlay.
                if (mCurrentPosition == position && mLastStopPosition != position) {
                    return;
                }
                // startPlay sets mCurrentPosition to position, so the log, the content type and
                // the event below all read the newly selected item.
                startPlay(position);
                pvUploadLog(shortVideoInfos.get(mCurrentPosition));
                ShortVideoSession.getInstance().setCurrentPosition(position);

                String contentType = shortVideoInfos.get(mCurrentPosition).getContentType();
                // Content type "official" marks the UserEvent as official. The event carries the
                // author's user id for any subscriber.
                boolean b = "official".equals(contentType);

                UserEvent event = new UserEvent();
                event.fansId = shortVideoInfos.get(mCurrentPosition).getUserid();
                event.isOfficial = b;
                EventBus.getDefault().post(event);

            }
        });

        mAdapter.setOnItemChildClickListener(new ShortVideoDetailAdapter2.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View childView, int position) {
                int id = childView.getId();
                // The heart area toggles playback: pause while playing, resume otherwise.
                if (id == R.id.loveView) {
                    VideoView videoPlayer = getVideoPlayer(mCurrentPosition);
                    playOrPauseVideo(videoPlayer.isPlaying());
                } else if (id == R.id.userHeaderImage) {
                    // The avatar posts SwitchPageEvent with switchPage 1 rather than opening a
                    // screen here.
                    SwitchPageEvent event = new SwitchPageEvent();
                    event.switchPage = 1;
                    EventBus.getDefault().post(event);
                } else if (id == R.id.unLikeView) {
                    addLike();
                } else if (id == R.id.addLikeView) {
                    cancelLike();
                } else if (id == R.id.addComment) {
                    showCommentDialog();
                } else if (id == R.id.commentsIV || id == R.id.commentsCount) {
                    // Fills the sheet for the current item, taking the doc id from getDocid with
                    // getDocId as fallback. It expands the sheet, starts a refresh with mode 1 and
                    // seeds the total from the item's comment count.
                    ShortVideoInfoModel infoModel = shortVideoInfos.get(mCurrentPosition);
                    commentTreeListLayout.setFirstDocData(!TextUtils.isEmpty(infoModel.getDocid()) ? infoModel.getDocid() : infoModel.getDocId(), infoModel.getUserid(), true);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    emptyView.setVisibility(View.VISIBLE);
                    commentTreeListLayout.startRefesh(1);
                    commentTreeListLayout.setCommentsTotal(infoModel.getCommentNum());
                } else if (id == R.id.shareIV || id == R.id.shareTV) {
                    doShare();
                } else if (id == R.id.focusButton) {
                    addFocus();
                } else if (id == R.id.tv_playFull) {
                    // Takes the first non-empty vh5url among the videos. If all are empty it keeps
                    // the last value examined, and with no videos it stays null. PreloadManager
                    // maps it to a play URL, which opens the full-screen activity.
                    ShortVideoInfoModel shortVideoInfoModel = shortVideoInfos.get(mCurrentPosition);
                    String videoUrl = null;
                    List<ShortVideoInfoModel.VideosBean> videos = shortVideoInfoModel.getVideos();
                    if (videos != null && videos.size() > 0) {
                        for (ShortVideoInfoModel.VideosBean videosBean : videos) {
                            videoUrl = videosBean.getVh5url();
                            if (!TextUtils.isEmpty(videoUrl)) {
                                break;
                            }
                        }
                    }

                    String playUrl = PreloadManager.getInstance(getContext())
                            .getPlayUrl(videoUrl);

                    FullVideoDetailActivity.launch(getActivity(), playUrl);
                }
            }
        });

        mAdapter.setOnDoubleClickListener(new ShortVideoDetailAdapter2.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(ShortVideoInfoModel shortVideoInfoModel) {
                // A double tap likes only items whose isPushUp is exactly "no". Liked items, and
                // any other value, are ignored.
                if ("no".equals(shortVideoInfoModel.getIsPushUp())) {
                    addLike();
                }
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap outside the sheet hides it; the hidden-state callback then clears the
                // reply targets.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Hiding clears both reply targets, so the next dialog opened from the feed is a
                // top-level comment.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    beComment = null;
                    lzComment = null;
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    emptyView.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // emptyView is hidden during any drag and shown again only when the sheet settles
                // in the expanded state.
                emptyView.setVisibility(View.GONE);
            }
        });

        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        commentTreeListLayout.setResetBeComment(new CommentTreeListLayout.ResetBeComment() {
            @Override
            public void resetBeComment() {
                // Clears only lzComment; beComment stays until the sheet hides or is replaced.
                lzComment = null;
            }
        });

        commentTreeListLayout.setBottomAddCommentLayoutVisibility(true);
        commentTreeListLayout.setAddCommentOrRecallListener(new CommentTreeListLayout.AddCommentOrRecallListener() {
            @Override
            public void onAdd() {
                // Copies the pending reply target into beComment so the dialog replies to it; with
                // no target the dialog posts a top-level comment. A target whose commented id
                // equals the logged-in user's id shows a toast and opens nothing.
                beComment = lzComment;
                if (beComment != null && IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                    ToastUtils.show("不能回复自己~");
                    return;
                }
                showCommentDialog();
            }

        });
        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {
                // Records a reply target: pid is the comment's id, and the commented id and name
                // come from the comment's author. No dialog opens until onAdd.
                lzComment = new BeComment();
                lzComment.setPid(commentInfo.getCommentId());
                lzComment.setBeCommentedId(commentInfo.getDoCommentId());
                lzComment.setBeCommentedName(commentInfo.getDoCommentName());
            }

            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // Unlike setLzCommentInfo, this sets beComment directly and opens the dialog at
                // once with that comment as its target.
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                showCommentDialog();
            }

            @Override
            public void updateCommentList(int mTotal, int start, String id) {
                // Only the total is used; start and id are ignored.
                updateCommentSize(mTotal);
            }
        });
    }

    private void updateCommentSize(int commentSize) {
        // If the current row is not laid out, this returns before the model is updated, so the
        // stored comment count stays unchanged. Otherwise the count is written to the model and to
        // the counter view.
        ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
        if (viewHolder == null)
            return;

        shortVideoInfos.get(mCurrentPosition).setCommentNum(commentSize);
        TextView commentsCount = viewHolder.getView(R.id.commentsCount);
        commentsCount.setText("" + commentSize);
    }


    private void doShare() {
        ShortVideoInfoModel dynamicInfo = shortVideoInfos.get(mCurrentPosition);
        if (dynamicInfo == null) {
            return;
        }
        String dyCompanyId = dynamicInfo.getCompanyId();
        // Link built from the company id (getCompanyId, falling back to getCompanyid), the docid
        // and fixed query parameters. The copy action below puts this same URL on the clipboard.
        final String currentUrl = CommonApi.getSmallVideoDetailsH5Url(TextUtils.isEmpty(dyCompanyId) ? dynamicInfo.getCompanyid() : dyCompanyId) + dynamicInfo.getDocid() + "&isNew=yes&downloadTips=true&jumpCode=QCYD&type=video";
        ShareInfo shareInfo = new ShareInfo();
        String videoUrl = null;
        List<ShortVideoInfoModel.VideosBean> videos = dynamicInfo.getVideos();
        if (videos != null && videos.size() > 0) {
            // The first non-empty vthumburl is used as the image only when the item has no
            // thumbnail.
            for (ShortVideoInfoModel.VideosBean videosBean : videos) {
                videoUrl = videosBean.getVthumburl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    break;
                }
            }
        }

        shareInfo.imgUrl = !TextUtils.isEmpty(dynamicInfo.getThumbnail()) ? dynamicInfo.getThumbnail() : videoUrl;
        // Uses the item's title unless it is empty or equals the fixed placeholder string; in that
        // case it joins the author name with a fixed phrase.
        shareInfo.title = !TextUtils.isEmpty(dynamicInfo.getTitle()) && !"暂无标题".equals(dynamicInfo.getTitle()) ? dynamicInfo.getTitle() : dynamicInfo.getAuthor() + "发布了一个小视频，快来围观吧～";
        shareInfo.description = "";
        shareInfo.pathUrl = currentUrl;
        // Both listeners are registered on the share service before share() is called. The start
        // callback logs the share with the chosen platform.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(dynamicInfo, platform);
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
        // Shows the copy action and hides the report action in the share panel.
        shareInfo.copyShow = true;
        shareInfo.reportShow = false;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copying puts the share link on the clipboard and logs the share under
                // Platform.COPY.
                CopyUtils.copy(RippleApi.getInstance().getContext(), currentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(dynamicInfo, IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    private void addFocus() {
        boolean logined = IService.getService(IUserData.class).isLogined();
        // A logged-out user is sent to login, and neither the log nor the request is made.
        if (!logined) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        // The follow is logged before the request is sent, so it is logged whatever the request's
        // outcome.
        attentionUploadLog(shortVideoInfos.get(mCurrentPosition));
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());//粉丝id
        params.put("companyId", OnAirConsts.COMPANY_ID);
        ShortVideoInfoModel infoModel = shortVideoInfos.get(mCurrentPosition);
        // The JSON carries the current user as fansId, a fixed company id and the author id, or ""
        // when the item is null. mPresenter.attention sends it.
        params.put("attentionFansId", infoModel != null ? infoModel.getUserid() : "");
        mPresenter.attention(params.toString());
    }

    private void addLike() {
        // Debounce through a stored timestamp. A tap within 1000 ms of the previous one is dropped
        // but still resets the timestamp. Example: taps at 0, 600 and 1300 ms pass the first, drop
        // the second and store 600, then drop the third because 700 < 1000.
        long clickTime = SpManager.getInstance().get("single_click_time", 0L);
        if (System.currentTimeMillis() - clickTime < 1000) {
            SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
            return;
        }
        SpManager.getInstance().set("single_click_time", System.currentTimeMillis());

        // The login check comes after the debounce, so a tap while logged out still stamps the
        // time.
        boolean logined = IService.getService(IUserData.class).isLogined();
        if (!logined) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        ShortVideoInfoModel shortVideoInfoModel = shortVideoInfos.get(mCurrentPosition);
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = !TextUtils.isEmpty(shortVideoInfoModel.getDocid()) ? shortVideoInfoModel.getDocid() : shortVideoInfoModel.getDocId();
        supportInfo.name = shortVideoInfoModel.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = shortVideoInfoModel.getUserid();
        // Captures the item index so the callback updates this item even if the user scrolls
        // before the reply arrives.
        mSupportPosition = mCurrentPosition;
        IService.getService(IInteract.class).addSupport(supportInfo, supportCallback);
    }

    private void cancelLike() {
        // Unlike addLike, there is no debounce, no login check and no sid.
        ShortVideoInfoModel shortVideoInfoModel = shortVideoInfos.get(mCurrentPosition);
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = !TextUtils.isEmpty(shortVideoInfoModel.getDocid()) ? shortVideoInfoModel.getDocid() : shortVideoInfoModel.getDocId();
        supportInfo.name = shortVideoInfoModel.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        mSupportPosition = mCurrentPosition;
        IService.getService(IInteract.class).cancelSupport(supportInfo, supportCallback);
    }

    /**
     * Index that every SupportCallback method writes to. checkLike, addLike and cancelLike each
     * set it just before their request, so a newer request redirects the callback of an older one
     * still pending.
     */
    private int mSupportPosition = -1;

    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean supportStatus, int num) {
            ShortVideoInfoModel shortVideoInfoModel = shortVideoInfos.get(mSupportPosition);
            shortVideoInfoModel.setLikeNum(num);
            shortVideoInfos.set(mSupportPosition, shortVideoInfoModel);
            shortVideoInfoModel.setIsPushUp(supportStatus ? "yes" : "no");
            ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = getViewHolder(mSupportPosition);
            if (viewHolder == null) {
                return;
            }
            TextView likeCount = viewHolder.getView(R.id.likeCount);
            likeCount.setText("" + shortVideoInfoModel.getLikeNum());
            ImageView unLikeView = viewHolder.getView(R.id.unLikeView);
            LikeAnimationView addLikeView = viewHolder.getView(R.id.addLikeView);
            unLikeView.setVisibility(supportStatus ? View.GONE : View.VISIBLE);
            addLikeView.setVisibility(supportStatus ? View.VISIBLE : View.GONE);
        }

        @Override
        public void addSupportSuccess(int num) {
            ShortVideoInfoModel shortVideoInfoModel = shortVideoInfos.get(mSupportPosition);
            shortVideoInfoModel.setLikeNum(shortVideoInfoModel.getLikeNum() + 1);
            shortVideoInfos.set(mSupportPosition, shortVideoInfoModel);
            shortVideoInfoModel.setIsPushUp("yes");
            likeUploadLog(shortVideoInfoModel);
            ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = getViewHolder(mSupportPosition);
            if (viewHolder == null) {
                return;
            }
            TextView likeCount = viewHolder.getView(R.id.likeCount);
            likeCount.setText("" + shortVideoInfoModel.getLikeNum());
            ImageView unLikeView = viewHolder.getView(R.id.unLikeView);
            LikeAnimationView addLikeView = viewHolder.getView(R.id.addLikeView);
            unLikeView.setVisibility(View.GONE);
            addLikeView.setVisibility(View.VISIBLE);
            addLikeView.start();
        }

        @Override
        public void cancelSupportSuccess(int num) {
            ShortVideoInfoModel shortVideoInfoModel = shortVideoInfos.get(mSupportPosition);
            // Subtracts one and clamps at zero, e.g. a count of 0 gives -1 and is stored as 0.
            int likeNum = shortVideoInfoModel.getLikeNum() - 1;
            shortVideoInfos.set(mSupportPosition, shortVideoInfoModel);

            likeNum = likeNum < 0 ? 0 : likeNum;
            shortVideoInfoModel.setLikeNum(likeNum);
            shortVideoInfoModel.setIsPushUp("no");
            ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = getViewHolder(mSupportPosition);
            if (viewHolder == null) {
                return;
            }
            TextView likeCount = viewHolder.getView(R.id.likeCount);
            likeCount.setText("" + shortVideoInfoModel.getLikeNum());
            ImageView unLikeView = viewHolder.getView(R.id.unLikeView);
            LikeAnimationView addLikeView = viewHolder.getView(R.id.addLikeView);
            unLikeView.setVisibility(View.VISIBLE);
            addLikeView.setVisibility(View.GONE);
        }

        @Override
        public void failed(boolean isFailed) {

        }
    };


    private void showCommentDialog() {
        // The bundle captures the current item and beComment at the moment of the call; the result
        // listener is attached after show.
        commentDialog = NoPicCommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    private NoPicCommentDialog.CommentResultListener resultListener = new NoPicCommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            // After posting, the tree refreshes with mode 2 when a reply target was pending and
            // with mode 1 otherwise.
            commentDialog.dismiss();
            if (lzComment != null) {
                commentTreeListLayout.startRefesh(2);
            } else {
                commentTreeListLayout.startRefesh(1);
            }
        }
    };


    private Bundle buidlBundle() {
        // Returns null when the current item is null. When beComment is null, pid is the doc id,
        // the commented fields are empty and secondComment is false. Otherwise commentId and the
        // commented fields come from beComment and secondComment is true.
        ShortVideoInfoModel shortVideoInfoModel = shortVideoInfos.get(mCurrentPosition);
        if (shortVideoInfoModel == null)
            return null;

        Bundle bundle = new Bundle();
        bundle.putString("sid", !TextUtils.isEmpty(shortVideoInfoModel.getDocid()) ? shortVideoInfoModel.getDocid() : shortVideoInfoModel.getDocId());
        boolean secondComment = true;
        if (beComment == null) {
            bundle.putString("pid", !TextUtils.isEmpty(shortVideoInfoModel.getDocid()) ? shortVideoInfoModel.getDocid() : shortVideoInfoModel.getDocId());
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            secondComment = false;
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            secondComment = true;
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", "mthContent");
        bundle.putString("title", shortVideoInfoModel.getTitle());
        // The comment link is the company's H5 url followed by the doc id, with the same id
        // fallback as sid.
        bundle.putString("commentLink", CommonApi.getH5Url(!TextUtils.isEmpty(shortVideoInfoModel.getCompanyid()) ? shortVideoInfoModel.getCompanyid() : shortVideoInfoModel.getCompanyId()) + (!TextUtils.isEmpty(shortVideoInfoModel.getDocid()) ? shortVideoInfoModel.getDocid() : shortVideoInfoModel.getDocId()));
        bundle.putBoolean("oldInterface", false);
        bundle.putString("docCompanyId", !TextUtils.isEmpty(shortVideoInfoModel.getCompanyid()) ? shortVideoInfoModel.getCompanyid() : shortVideoInfoModel.getCompanyId());
        bundle.putString("docUserId", shortVideoInfoModel.getUserid());
        bundle.putString("source", shortVideoInfoModel.getContentType());
        if ("1".equals(typeSrc)) {
            bundle.putString("pageId", "articleList");
            bundle.putString("docType", StatisticsInfo.getDocType(1));
        } else {
            bundle.putString("pageId", "shortVideoDetial");
            bundle.putString("docType", StatisticsInfo.getDocType(0));
        }
        bundle.putString("userName", shortVideoInfoModel.getAuthor());
        return bundle;
    }

    @Override
    protected void initData() {
        // Only ends the refresh state; no request is made here.
        finishRefresh();
    }

    @Override
    public void showToast(String text) {
    }

    @Override
    public void requestData() {
        // Without a channel item nothing is requested. The modules value is module id, page number
        // and size 10 joined by underscores, e.g. module id 42 on page 2 gives "42_2_10". pageId
        // falls back to get_id when empty.
        ChannelItem channelItem = getArguments().getParcelable("channelItem");
        if (channelItem == null) {
            return;
        }
        String myMoudleId = getArguments().getString("myMoudleId");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(myMoudleId + "_");
        stringBuffer.append(pageNo + "_");
        stringBuffer.append("10");

        Map<String, String> params = new HashMap<>();
        String modules = stringBuffer.toString();
        params.put("modules", modules);
        String pageId = channelItem.getPageId();
        pageId = TextUtils.isEmpty(pageId) ? channelItem.get_id() : pageId;
        params.put("pageId", pageId);
        mPresenter.queryShortVideoSquareList(params, channelItem, myMoudleId);
    }

    /**
     * 播放或暂停
     */
    private void playOrPauseVideo(boolean isPlaying) {
        // Whatever the position, the player is the shared view, so this always pauses or resumes
        // the current playback.
        VideoView videoPlayer = getVideoPlayer(mCurrentPosition);
        if (isPlaying) {
            videoPlayer.pause();
        } else {
            videoPlayer.resume();
        }
    }

    /**
     * 释放视频播放器
     */
    private void releaseVideo(int position) {
        // Null check before release.
        VideoView videoPlayer = getVideoPlayer(position);
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * 播放视频
     */
    private void startPlay(int position) {
        // The holder is read from the tag of the recycler's first attached child, not looked up by
        // position, so it is the page the layout manager holds at child index 0.
        ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = (ShortVideoDetailAdapter2.MyBaseViewHolder) mRecyclerView.getChildAt(0).getTag();
        // Stops the previous playback before the view is moved and given a new URL.
        mVideoView.release();
        //设置唯一的一个VideoView
        Utils.removeViewFormParent(mVideoView);
        // Same URL choice as the full-play button: the first non-empty vh5url, else the last one
        // examined, or null.
        List<ShortVideoInfoModel.VideosBean> videos = shortVideoInfos.get(position).getVideos();
        String videoUrl = null;
        if (videos != null && videos.size() > 0) {
            for (ShortVideoInfoModel.VideosBean videosBean : videos) {
                videoUrl = videosBean.getVh5url();
                if (!TextUtils.isEmpty(videoUrl)) {
                    break;
                }
            }
        }

        String playUrl = PreloadManager.getInstance(getContext())
                .getPlayUrl(videoUrl);
        L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
        mVideoView.setUrl(playUrl);
        // The page's overlay joins the shared controller, then the player is inserted at index 0
        // so it sits below the page's other children.
        mController.addControlComponent(viewHolder.mTikTokView, true);
        viewHolder.listItemContainer.addView(mVideoView, 0);
        mVideoView.start();
        // Set last, so getViewHolder and the other code reading mCurrentPosition during startPlay
        // still see the previous page.
        mCurrentPosition = position;
    }

    private ShortVideoDetailAdapter2.MyBaseViewHolder getViewHolder(int position) {
        // A negative position returns null. The lookup by layout position returns null for items
        // that are not laid out.
        if (position < 0 || position > shortVideoInfos.size()) {
            return null;
        }
        ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = (ShortVideoDetailAdapter2.MyBaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder == null) {
            return null;
        }
        return viewHolder;
    }

    private VideoView getVideoPlayer(int position) {
        // The position is ignored; every caller receives the single shared player.
        return mVideoView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses with the fragment; onResume resumes the same shared player.
        VideoView videoPlayer = getVideoPlayer(mCurrentPosition);
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoView videoPlayer = getVideoPlayer(mCurrentPosition);
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player, releases all GSY players and unregisters from EventBus.
        releaseVideo(mCurrentPosition);
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBackPressed(CloseBackEvent closeBackEvent) {
        // Back first closes an expanded comment sheet, and only otherwise finishes the activity.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            getActivity().finish();
        }
    }


    @Subscribe
    public void onPlayOrPause(PlayOrPauseEvent playOrPauseEvent) {
        // A playState of 2 counts as playing and pauses; any other value resumes.
        playOrPauseVideo(playOrPauseEvent.playState == 2);
    }


    @Override
    public void attentionSuccess() {
        ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
        ImageView focusButton = viewHolder.getView(R.id.focusButton);
        // A 300 ms linear 360° spin about the button's centre, with fillAfter keeping the last
        // frame. When it ends the followed icon shows, and 300 ms later the image is cleared.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(300);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                focusButton.setImageResource(R.drawable.sv_shortvideo_focused_icon);
                focusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusButton.setImageResource(0);
                    }
                }, 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        focusButton.startAnimation(rotateAnimation);
        // Following the author marks every loaded item by that author as followed, and then
        // rebinds the whole list.
        String authorId = shortVideoInfos.get(mCurrentPosition).getUserid();
        for (ShortVideoInfoModel fansModel : mAdapter.getData()) {
            if (authorId != null && authorId.equals(fansModel.getUserid())) {
                fansModel.setIsFollow("yes");
            }
        }
        mAdapter.notifyDataSetChanged();
        // Posts with PAGE_VIDEO_DETAIL. onFocusFansStateChange here reacts only to
        // PAGE_FGANSPROFILE_DETAIL, so this fragment ignores its own post.
        ShortVideoFocusFansEvent shortVideoFocusFansEvent = new ShortVideoFocusFansEvent();
        shortVideoFocusFansEvent.isFocused = true;
        shortVideoFocusFansEvent.page = ShortVideoFocusFansEvent.PAGE_VIDEO_DETAIL;
        EventBus.getDefault().post(shortVideoFocusFansEvent);
    }

    @Override
    public void queryShortVideoSquareListSuccess(List<ShortVideoInfoModel> shortVideoInfoModels) {
        notDataView.setVisibility(View.GONE);
        if (shortVideoInfoModels == null || (pageNo == 1 && shortVideoInfoModels.isEmpty())) {
            // A null or empty result on page 1 empties the list and shows the no-data view. On
            // later pages a null result only ends the load state.
            if (pageNo == 1) {
                showFinish(false);
                shortVideoInfos.clear();
                mAdapter.notifyDataSetChanged();
                notDataView.setVisibility(View.VISIBLE);
            } else {
                showFinish(false);
            }
            return;
        }
        // Example with pageCount 1: 10 results give isNextPage true, and a result that is empty
        // but not on page 1 gives false.
        if (shortVideoInfoModels.size() < pageCount) {
            isNextPage = false;
        } else {
            isNextPage = true;
        }
        // Page 1 replaces the list; later pages append.
        if (pageNo == 1) {
            shortVideoInfos.clear();
        }
        // Captured before addAll, e.g. 10 items plus 10 new gives an inserted range starting at 10
        // with count 10.
        int insertStart = shortVideoInfos.size();
        shortVideoInfos.addAll(shortVideoInfoModels);
        // A full rebind on page 1 or when the adapter reports no data; otherwise only the new
        // range is announced, so rows already bound stay as they are.
        if (pageNo == 1 || mAdapter.getData().size() < 1 || shortVideoInfoModels.size() == 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemRangeInserted(insertStart, shortVideoInfoModels.size());
        }
        showFinish(true);
    }

    private StatisticsInfo getInfo(ShortVideoInfoModel shortVideoInfoModel) {
        // Builds the shared log record. Doc and company ids use the same fallbacks as elsewhere,
        // type is mthContent for official content and content otherwise, and pageId follows
        // typeSrc.
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = !TextUtils.isEmpty(shortVideoInfoModel.getDocid()) ? shortVideoInfoModel.getDocid() : shortVideoInfoModel.getDocId();
        statisticsInfo.source = shortVideoInfoModel.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = !TextUtils.isEmpty(shortVideoInfoModel.getCompanyid()) ? shortVideoInfoModel.getCompanyid() : shortVideoInfoModel.getCompanyId();
        statisticsInfo.docType = StatisticsInfo.getDocType(shortVideoInfoModel.getArticleType());
        statisticsInfo.title = shortVideoInfoModel.getTitle();
        statisticsInfo.type = "official".equals(shortVideoInfoModel.getContentType()) ? "mthContent" : "content";
        if ("1".equals(typeSrc)) {
            statisticsInfo.pageId = "articleList";
        } else {
            statisticsInfo.pageId = "shortVideoDetial";
        }
        statisticsInfo.docUserId = shortVideoInfoModel.getUserid();
        statisticsInfo.userName = shortVideoInfoModel.getAuthor();
        return statisticsInfo;
    }

    private void shareUploadLog(ShortVideoInfoModel shortVideoInfoModel, IShare.Platform type) {
        StatisticsInfo statisticsInfo = getInfo(shortVideoInfoModel);
        // Share logs add the channel derived from the platform, COPY included.
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(type);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    private void pvUploadLog(ShortVideoInfoModel shortVideoInfoModel) {
        // Runs on every page selection that starts playback.
        StatisticsInfo statisticsInfo = getInfo(shortVideoInfoModel);
        IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
    }


    private void attentionUploadLog(ShortVideoInfoModel shortVideoInfoModel) {
        // Called from addFocus before the follow request is sent.
        StatisticsInfo statisticsInfo = getInfo(shortVideoInfoModel);
        IService.getService(ILog.class).addActionLogByAttention(statisticsInfo);
    }

    private void likeUploadLog(ShortVideoInfoModel shortVideoInfoModel) {
        // Called only from addSupportSuccess, after the local count has been raised.
        StatisticsInfo statisticsInfo = getInfo(shortVideoInfoModel);
        IService.getService(ILog.class).addActionLogByLike(statisticsInfo);
    }

    @Subscribe
    public void onFocusFansStateChange(ShortVideoFocusFansEvent event) {
        // Reacts only to follow changes made on the profile page. Followed clears the focus image
        // after 300 ms; unfollowed shows the add-follow icon at once.
        if (event.page == ShortVideoFocusFansEvent.PAGE_FGANSPROFILE_DETAIL) {
            ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
            ImageView focusButton = viewHolder.getView(R.id.focusButton);
            if (event.isFocused) {
                focusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusButton.setImageResource(0);
                    }
                }, 300);
            } else {
                focusButton.setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
            }
        }
    }
}
