/*
 * Shows one article's detail page. It loads the article by doc id and renders the response in a
 * web view header, with a collapsing toolbar, an author block for media-number content, a bottom
 * bar for like, comment, collect and share, a voice playback button and an optional list of
 * recommended articles. onCreateView wires the views and listeners, then starts several
 * independent requests: the article detail, like status, comment ban and collection status. Their
 * callbacks fill fields such as isMediaNum, mediaId, companyId and productId, which commenting,
 * sharing, following and action logging read later, so those actions see empty values until the
 * detail response arrives. Comments open in a SlideUp bottom sheet over a tappable overlay.
 * EventBus delivers like-animation, audio-state and web-view-height events between onCreateView's
 * register and onDestroy's unregister.
 */
package com.evterio.news.page.newsdetail;

import android.animation.Animator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.business.listener.AppBarStateChangeListener;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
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
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.model.MediaNumberDetailResult;
import com.evterio.news.model.ReleaseContentResult;
import com.evterio.news.model.configmodel.DocDetailPageBean;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.widget.DragFloatActionButton;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All view clicks except the like button go through onClick, which dispatches on the view id; the
 * like button has its own single-click binding set in addListener.
 */
public class CommonNewSysDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onCreateView with docId. Its results come back through commonNewsDetailListener,
     * and it also runs the follow and unfollow requests for the media author.
     */
    private CommonNewsDetailApi commonNewsDetailApi;
    /**
     * Holds showModels once the detail response hands them over; rows are appended to that same
     * list by queryReleaseContent and handleSuccess.
     */
    private CommonNewsDetailAdapter adapter;
    private Toolbar toolbar;
    /**
     * Starts the detail request; the result arrives asynchronously at
     * commonNewsDetailListener.onDetailInfoSuccess.
     */
    private void queryContentByDocId() {
        commonNewsDetailApi.queryContentByDocId();
    }

    /**
     * Toolbar row that initTitle hides when the detail request yields no data.
     */
    private View rl_toolbar_s2;
    /**
     * Bottom interaction bar; it is hidden on first open and when the detail data is null.
     */
    private View commonnews_bottom_layout;

    private TextView title;//标题（头部），标题（封面）
    private ImageView moreAction;
    private ImageView companyPic;//封面图标
    private TextView newsTitle;//标题（正文）
    private TextView companyName;//媒体号名（封面）
    private TextView time;//时间（封面）
    private TextView focus;//关注按钮（封面）
    private NewSysDetailWebView webHeader;//webview
    private RecyclerView recyclerView;//推荐内容
    private AppBarLayout appBarLayout;

    /**
     * Compact author block in the toolbar. The app-bar listener shows it only when the bar is
     * collapsed and the content is media-number content.
     */
    private LinearLayout companyInfoLayout;
    /**
     * Author block under the title; initTitle shows it only for media-number content and hides it
     * otherwise.
     */
    private LinearLayout mediaInfoLayout;
    private ImageView companyPicTop;//头像（固定的）
    private TextView companyNameTop;//媒体号名（固定的）
    private TextView timeTop;//时间（固定的）
    private TextView focusTop;//关注按钮（固定的）

    /**
     * Receives the page-view count plus one from queryPvUv.
     */
    private TextView viewCount;
    private TextView mediaViewCount;//阅读量
    /**
     * Divider before the page-view row; queryPvUv shows it only while the time label is visible.
     */
    private View viewLine;
    /**
     * Shows cbName for non-media content; tapping it opens an H5 page built from cbId, titled with
     * cbName.
     */
    private TextView wordType;
    private TextView tvNewsSource;
    private TextView tvNewsTime;
    private RelativeLayout like_layout;
    private NumImageView likePic;//点赞图标
    private RelativeLayout comment_layout;
    private NumImageView ivPingLun;//评论图标

    private ImageView focusPic;//收藏图标
    private ImageView sharePic;//分享图标
    /**
     * Hidden unless queryVoice returns a non-empty audio URL. It is looked up late in initViews,
     * but before addListener or any click can use it.
     */
    private DragFloatActionButton voiceBtn;

    private CommentTreeListLayout commentLayout;
    /**
     * Bottom sheet wrapping commentLayout. It starts hidden, and its visibility listener keeps
     * emptyView2, rootView and lzComment in step with it.
     */
    private SlideUp slideUp;


    /**
     * A null value makes the next dialog post a top-level comment on the article. It is set from
     * lzComment when the input is tapped, or by secondCreateComment for a reply.
     */
    private BeComment beComment;//回复的对象
    /**
     * Cleared whenever the sheet goes GONE, on the sheet's close and reset callbacks, and by the
     * GONE branch of the SlideUp listener. Whether it is set decides the refresh code passed after
     * a comment is posted.
     */
    private BeComment lzComment;//楼主的评论
    private View emptyView2;//空白遮挡
    private View rootView;//根布局

    private CommentDialog commentDialog;
    //评论内容
    private TextView tvPingLun;

    private RelativeLayout wordTypeLayout;
    private LinearLayout llNewsPv;
    /**
     * Kept index-aligned with showModels: entry i is the doc id of row i, and "1" stands in for
     * the header row. setViewCount depends on this alignment.
     */
    private List<String> contentIds;
    /**
     * Replaced with a new list on every successful detail response and passed to the adapter
     * there. The web-load callback only creates it when it is still null.
     */
    private List<CommonDetailShowModel> showModels;
    /**
     * Comes from the detail data. getInfo fills it with a default and writes that back when it is
     * empty.
     */
    private String contentType;
    /**
     * HTML source of the article; doShare converts it to plain text for the share description.
     */
    private String srcContent = "";
    /**
     * Last known comment count, passed to commentLayout each time the sheet opens.
     */
    private int commentSize = 0;
    /**
     * Decided from the detail response; it selects the media-number layout, comment type, share
     * URL variant, log type and comment source.
     */
    private boolean isMediaNum = false;
    private String docId;
    private String companyId;

    /**
     * Derived from companyId through OnAirConsts only after a successful detail response, and null
     * until then.
     */
    private String productId;
    /**
     * Mapped to a doc type by StatisticsInfo.getDocType for every action log.
     */
    private int articleType;
    /**
     * The detail's companyid, or its companyId when the first is empty.
     */
    private String docCompanyId;
    /**
     * The detail's userid, or cuserId when the first is empty. Following, media detail, the
     * comment sheet, the like sid and the logs all use it as the author id.
     */
    private String mediaId;
    private String thumbnail;
    /**
     * cbId and cbName come from the first cibiao entry only, and stay null when that list is null
     * or empty.
     */
    private String cbId;
    private String cbName;
    /**
     * Collection state of this article, which drives the focusPic icon and decides whether a tap
     * collects or uncollects.
     */
    private boolean isCollected = false;
    /**
     * Current like state: true sends cancelLike on the next tap, false sends addLike.
     */
    private boolean checkFlag = false;
    /**
     * Empty until queryVoice succeeds; used as the track path when playback starts from this page.
     */
    private String voiceUrl = "";
    /**
     * Follower count of the media author. It is set from onMediaNumInfo and then adjusted locally
     * by one after each follow or unfollow.
     */
    private int currentFocusCount;
    /**
     * Last like count reported by the interaction service, sent back as countNum on the next like
     * or cancel.
     */
    private int currentSupportNum = 0;
    /**
     * Follow state of the media author, shown on focus and focusTop. It is separate from
     * isCollected, which tracks the article itself.
     */
    private boolean isFocused;

    /**
     * Web body height in dp from WebviewHeightEvent; 0 means no event has arrived yet.
     */
    private float webViewHeight = 0.0f;
    /**
     * False unless a non-media detail response carries a non-empty relatedShow flag; only the
     * value "yes" turns it on.
     */
    private boolean relativeShow;//推荐
    private String mediaName;

    /**
     * One callback shared by checkLike, addLike and cancelLike, so a status check and a like
     * toggle update the same icon and count.
     */
    private final SupportCallback supportCallback = new SupportCallback() {

        @Override
        public void supportStatus(boolean supportStatus, int supportCount) {
            // Reports the initial like status from checkLike without animation or logging.
            currentSupportNum = supportCount;
            updateLikePicStatus(supportStatus, supportCount);
        }

        @Override
        public void addSupportSuccess(int supportCount) {
            // Records the new count and liked state in the ViewCountApi singleton and flags its
            // item for refresh.
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(supportCount);
            ViewCountApi.getInstance().setLiked(true);
            updateLikePicStatus(true, supportCount);
            // Only a successful add plays the animation and writes a like log; a cancel does
            // neither.
            showLikeAnim();
            currentSupportNum = supportCount;

            likeUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int supportCount) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(supportCount);
            ViewCountApi.getInstance().setLiked(false);
            updateLikePicStatus(false, supportCount);
            currentSupportNum = supportCount;
        }

        @Override
        public void failed(boolean isAdd) {
            // The click handler disabled the layout before the request, so failure re-enables it
            // and leaves the icon unchanged.
            like_layout.setEnabled(true);
        }
    };

    private String shareTitle = "";
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_sysfragment_commonnew_detail_layout, container, false);
        // Requires arguments built by newInstance; without them getArguments() returns null and
        // this line throws.
        docId = getArguments().getString("docId");
        // initViews must run before addListener, because addListener attaches listeners to the
        // fields it fills.
        initViews(view);
        addListener(view);
        // The API is created after the views exist because its listener callbacks write straight
        // into them.
        commonNewsDetailApi = new CommonNewsDetailApi(docId);
        commonNewsDetailApi.setListener(commonNewsDetailListener);
        queryContentByDocId();
        // The like, comment-ban and collection checks run in parallel with the detail request and
        // may finish in any order.
        checkLike();
        checkBanned();
        // The collection state is only queried for a logged-in user; otherwise isCollected stays
        // false.
        if (IService.getService(IUserData.class).isLogined()) {
            checkIsFocused();
        }
        // Paired with the unregister in onDestroy. A view made again for the same fragment finds
        // it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // FIRST_OPEN defaults to true when unset. While it is true, the page hides voice, bottom
        // bar and more button, and zeroes the root's bottom margin by editing its existing layout
        // params in place.
        if (SpManager.getInstance().get("FIRST_OPEN", true)) {
            voiceBtn.setVisibility(View.GONE);
            commonnews_bottom_layout.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.findViewById(R.id.root).getLayoutParams();
            params.bottomMargin = 0;
            moreAction.setVisibility(View.GONE);
        }
        return view;
   }

    /**
     * Stores docId in the arguments that onCreateView reads back.
     */
    public static CommonNewSysDetailFragment newInstance(String docId) {
        CommonNewSysDetailFragment fragment = new CommonNewSysDetailFragment();
        Bundle args = new Bundle();
        args.putString("docId", docId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The result arrives through supportCallback.supportStatus.
     */
    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(docId, supportCallback);
    }

    /**
     * Stores the state in checkFlag and re-enables the like layout after a pending tap. The badge
     * shows only positive counts: 5 shows "5", 0 hides it.
     */
    private void updateLikePicStatus(boolean supportStatus, int supportCount) {
        checkFlag = supportStatus;
        like_layout.setEnabled(true);
        if (supportStatus) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
        }
        if (supportCount > 0) {
            likePic.showPoint("" + supportCount);
        } else {
            likePic.hidePoint();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait re-applies the saved web height. Before any height event, webViewHeight is
        // 0 and the converted height is used as it stands.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (webHeader != null) {
                webHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(webViewHeight)));
            }
        }
    }

    /**
     * Records the state in the FocusStateChageUtil singleton, then styles both follow buttons the
     * same way, except that focusTop uses its own selected background.
     */
    private void updateFocusBtn(boolean isFocus) {
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(isFocus);
        if (isFocus) {
            focus.setText("已关注");
            focusTop.setText("已关注");
            focus.setTextColor(getActivity().getResources().getColor(R.color.main_gray_color));
            focus.setBackgroundResource(R.drawable.news_focus_btn_selected_bg);
            focusTop.setTextColor(getActivity().getResources().getColor(R.color.main_gray_color));
            focusTop.setBackgroundResource(R.drawable.news_focustop_btn_selected_bg);
        } else {
            focus.setText("关注");
            focusTop.setText("关注");
            focus.setTextColor(getActivity().getResources().getColor(R.color.white));
            focus.setBackgroundResource(R.drawable.news_focus_btn_normal_bg);
            focusTop.setTextColor(getActivity().getResources().getColor(R.color.white));
            focusTop.setBackgroundResource(R.drawable.news_focus_btn_normal_bg);
        }
    }

    /**
     * Requests the page-view count for this article. Only a response with code 0 changes the
     * views; errors are ignored.
     */
    private void queryPvUv() {
        String url = Api.queryPvUv();
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", docId);
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryPvUv: " + response);
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getInteger("code") == 0) {
                    JSONObject data = object.getJSONObject("data");
                    llNewsPv.setVisibility(View.VISIBLE);
                    // When both the time and word-type labels are gone, the page-view row is first
                    // in its line, so it gets new wrap-content params with no left margin.
                    if (View.GONE == tvNewsTime.getVisibility() && View.GONE == wordType.getVisibility()) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = 0;
                        llNewsPv.setLayoutParams(params);
                    }
                    // The divider shows only while the time label is visible.
                    if (View.GONE == time.getVisibility()) {
                        viewLine.setVisibility(View.GONE);
                    } else {
                        viewLine.setVisibility(View.VISIBLE);
                    }
                    mediaViewCount.setVisibility(View.VISIBLE);

                    // The returned pv is incremented before display: a pv of 41 shows 42 in both
                    // labels and is stored as 42 in ViewCountApi.
                    int readCount = data.getInteger("pv");
                    viewCount.setText(String.format(Locale.CHINA, "%d", ++readCount));
                    mediaViewCount.setText(String.format(Locale.CHINA, "%d阅读", readCount));
                    ViewCountApi.getInstance().setRefreshViewCount(readCount);
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    /**
     * Called from the comment-count request and from commentLayout's list callback. It updates the
     * badge, hidden for 0, and publishes the count to ViewCountApi.
     */
    public void updateCommentSize(int size) {
        commentSize = size;
        Log.d("TAG", "comment size ;" + size);
        if (size > 0) {
            ivPingLun.showPoint("" + size);
        } else {
            ivPingLun.hidePoint();
        }
        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(commentSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The comment count is refetched on every resume, so comments added elsewhere appear on
        // return.
        getCommentSizeTaskNew();
        webHeader.onResume();
    }

    /**
     * A network error is shown as a count of 0.
     */
    private void getCommentSizeTaskNew() {
        CommentApi.getCommentSizeTaskNew(docId, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getInteger("code") == 0) {
                    int num = object.getJSONObject("data").getInteger("num");
                    updateCommentSize(num);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                updateCommentSize(0);
                e.printStackTrace();
            }
        });
    }

    /**
     * The raw detail response string is loaded into the web header before the null check, so the
     * body loads even when data is missing.
     */
    private void initTitle(ContentDetailModel data, String result) {
        webHeader.loadData(result, docId);
        if (data == null) {
            rl_toolbar_s2.setVisibility(View.GONE);
            commonnews_bottom_layout.setVisibility(View.GONE);
            newsTitle.setVisibility(View.GONE);
            return;
        }
        // A hasVoice of -1 hides the button; any other value asks the server for an audio URL.
        if (data.getHasVoice() == -1) {
            voiceBtn.setVisibility(View.GONE);
        } else {
            queryVoice();
        }
        srcContent = data.getSrcontent();
        title.setVisibility(View.VISIBLE);
        newsTitle.setText(data.getTitle());
        shareTitle = data.getTitle();
        // A null title is stored as an empty share title.
        if (data.getTitle() == null) {
            shareTitle = "";
        }
        // Hidden here; from now on only the app-bar collapse listener shows it.
        companyInfoLayout.setVisibility(View.GONE);
        String source = data.getSource();
        // The toolbar title shows the source, or fixed text when the source is empty.
        if (TextUtils.isEmpty(source)) {
            tvNewsSource.setVisibility(View.GONE);
            title.setText("文章详情");
        } else {
            tvNewsSource.setVisibility(View.VISIBLE);
            tvNewsSource.setText(source);
            title.setText(source);
        }
        // For media-number content the follower line reads currentFocusCount as it stands now.
        // That is 0 unless onMediaNumInfo has already run, and onMediaNumInfo rewrites the line
        // when it arrives.
        if (isMediaNum) {
            wordTypeLayout.setVisibility(View.GONE);
            mediaInfoLayout.setVisibility(View.VISIBLE);
            companyName.setText(data.getAuthor());
            time.setText(RelativeDateFormat.format(data.getPushtime()));
            companyNameTop.setText(data.getAuthor());
            timeTop.setText(String.format(Locale.CHINA, "%d粉丝", currentFocusCount));
        } else {
            wordTypeLayout.setVisibility(View.VISIBLE);
            mediaInfoLayout.setVisibility(View.GONE);
        }
        // Records a browse entry for this article through addFocus, whose response is only logged
        // for this type, then sends the page-view action log.
        addFocus("browse");
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    /**
     * Asks the server for an audio URL for this article. Any non-zero code, missing URL or network
     * error hides the voice button.
     */
    private void queryVoice() {
        String url = Api.broadcastContent();
        JSONObject object = new JSONObject();
        object.put("docid", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getInteger("code") == 0) {
                    // When data is absent or null, voiceUrl keeps its previous value, which starts
                    // as an empty string.
                    if (object.containsKey("data")) {
                        if (object.getJSONObject("data") != null) {
                            voiceUrl = object.getJSONObject("data").getString("url");
                        }
                    }
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        voiceBtn.setVisibility(View.VISIBLE);
                    } else {
                        voiceBtn.setVisibility(View.GONE);
                    }
                } else {
                    voiceBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                voiceBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run after initViews, since it dereferences the view fields.
     */
    private void addListener(View view) {
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        // Back navigation finishes the host activity, not just this fragment.
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        // On expand, the title replaces the author block. On collapse, the swap happens only for
        // media-number content. Any other state leaves both unchanged.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    companyInfoLayout.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    if (isMediaNum) {
                        companyInfoLayout.setVisibility(View.VISIBLE);
                        title.setVisibility(View.GONE);
                    }
                }
            }
        });
        emptyView2.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        focusPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        moreAction.setOnClickListener(this);
        wordType.setOnClickListener(this);
        companyPic.setOnClickListener(this);
        companyPicTop.setOnClickListener(this);
        focus.setOnClickListener(this);
        focusTop.setOnClickListener(this);
        // Liking requires login. The layout is disabled until supportCallback re-enables it
        // through updateLikePicStatus or failed, which blocks a second request while one is
        // pending.
        ViewUtils.bindSingleClick(view, R.id.like_layout, v -> {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(getActivity());
                return;
            }
            like_layout.setEnabled(false);
            if (checkFlag) {
                cancelLike();
            } else {
                addLike();
            }
        });
    }

    private void initViews(View view) {
        rl_toolbar_s2 = view.findViewById(R.id.rl_toolbar_s2);
        commonnews_bottom_layout = view.findViewById(R.id.commonnews_bottom_layout);
        baseLikeAnimLayout = view.findViewById(R.id.baseLikeAnimLayout);
        rootView = view.findViewById(R.id.rootView);
        commentLayout = view.findViewById(R.id.commentLayout);
        // The sheet is sized to the screen height and starts invisible; the SlideUp built below
        // controls showing it.
        commentLayout.setNewsOrPictures();
        int height = DPUtils.getScreenHeight(getActivity());
        commentLayout.setViewWH(height);
        commentLayout.setVisibility(View.INVISIBLE);
        // The gesture area is two thirds of the screen height: 1920 px gives 1280 px.
        slideUp = new SlideUpBuilder(commentLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // When the sheet goes GONE it hides the overlay, disables rootView and
                        // drops the reply target. Any other visibility does the reverse, except
                        // lzComment is left alone.
                        if (visibility == View.GONE) {
                            emptyView2.setVisibility(View.GONE);
                            rootView.setEnabled(false);
                            lzComment = null;
                        } else {
                            rootView.setEnabled(true);
                            emptyView2.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .withTouchableAreaPx(height * 2 / 3)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
        // emptyView2 is assigned after the SlideUp listener is built, but the listener reads it
        // only when it fires later.
        lottieView = view.findViewById(R.id.lottieView);
        emptyView2 = view.findViewById(R.id.emptyView2);
        toolbar = view.findViewById(R.id.toolbar);
        title = view.findViewById(R.id.title);
        moreAction = view.findViewById(R.id.moreAction);
        companyPic = view.findViewById(R.id.companyPic);
        newsTitle = view.findViewById(R.id.newsTitle);
        companyName = view.findViewById(R.id.companyName);
        time = view.findViewById(R.id.time);
        mediaViewCount = view.findViewById(R.id.media_viewCount);
        viewLine = view.findViewById(R.id.view_line);
        focus = view.findViewById(R.id.focus);
        webHeader = view.findViewById(R.id.webHeader);
        recyclerView = view.findViewById(R.id.recyclerView);
        // A vertical LinearLayoutManager lays out the recommended list; HFRecyclerControl attaches
        // the adapter.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CommonNewsDetailAdapter();
        new HFRecyclerControl().setAdapter(recyclerView, adapter);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        companyInfoLayout = view.findViewById(R.id.companyInfoLayout);
        mediaInfoLayout = view.findViewById(R.id.mediaInfoLayout);
        companyPicTop = view.findViewById(R.id.companyPicTop);
        companyNameTop = view.findViewById(R.id.companyNameTop);
        timeTop = view.findViewById(R.id.timeTop);
        focusTop = view.findViewById(R.id.focusTop);
        viewCount = view.findViewById(R.id.viewCount);
        wordType = view.findViewById(R.id.wordType);
        tvNewsSource = view.findViewById(R.id.tv_media_source);
        tvNewsTime = view.findViewById(R.id.tv_news_time);
        like_layout = view.findViewById(R.id.like_layout);
        likePic = view.findViewById(R.id.likePic);
        tvPingLun = view.findViewById(R.id.editview1);
        ivPingLun = view.findViewById(R.id.commentPic);
        comment_layout = view.findViewById(R.id.comment_layout);
        focusPic = view.findViewById(R.id.focusPic);
        sharePic = view.findViewById(R.id.sharePic);
        wordTypeLayout = view.findViewById(R.id.wordTypeLayout);
        llNewsPv = view.findViewById(R.id.ll_news_pv);

        // The like and collect animations share one overlay, which is hidden again when either
        // animation ends.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // A logged-in tap replies to lzComment when one is set, or posts a top-level comment when
        // it is null. A reply whose target id equals the current user id is refused with a toast.
        // A logged-out tap opens login.
        tvPingLun.setOnClickListener(v -> {
            if (IService.getService(IUserData.class).isLogined()) {
                beComment = lzComment;
                if (beComment != null) {
                    if (IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                        ToastUtils.show("不能回复自己~");
                    } else {
                        showCommentDialog();
                    }
                } else {
                    showCommentDialog();
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        });

        // Closing from inside the sheet clears the reply target before hiding, matching the
        // overlay tap.
        commentLayout.setCloseListener(() -> {
            lzComment = null;
            emptyView2.setVisibility(View.GONE);
            slideUp.hide();
        });
        commentLayout.setResetBeComment(() -> lzComment = null);
        // rootView stays disabled while the sheet is hidden; showComments and the SlideUp listener
        // enable it.
        rootView.setEnabled(false);

        voiceBtn = view.findViewById(R.id.voiceBtn);
        voiceBtn.setOnClickListener(this);
        PlayService service = RippleApi.getInstance().getPlayService();
        if (service != null) {
            // The button reflects whether the shared play service is already playing when the view
            // is created.
            playBtn(service.isPlaying());
        }
        commentLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo info) {
                // A reply takes its scid from the tapped comment's own scid.
                beComment = new BeComment();
                beComment.setPid(info.getCommentId());
                beComment.setBeCommentedId(info.getDoCommentId());
                beComment.setBeCommentedName(info.getDoCommentName());
                beComment.setScid(info.getScid());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo info) {
                // For the floor owner's comment, the comment id serves as both pid and scid.
                lzComment = new BeComment();
                lzComment.setPid(info.getCommentId());
                lzComment.setBeCommentedId(info.getDoCommentId());
                lzComment.setBeCommentedName(info.getDoCommentName());
                lzComment.setScid(info.getCommentId());
            }

            @Override
            public void updateCommentList(int counts, int floorCounts, String topCommentId) {
                updateCommentSize(counts);
            }
        });

        // After the body loads, a 1000 ms delay runs before the recommendation request. The lists
        // are created only if no detail response has made them yet. Recommendations are fetched
        // only when relativeShow is true; otherwise the adapter's seeing section is turned off.
        webHeader.setOnLoadFinishListener(() -> {
            HandlerUtils.postDelay(() -> {
                if (showModels == null) {
                    showModels = new ArrayList<>();
                }
                if (contentIds == null) {
                    contentIds = new ArrayList<>();
                }
                if (relativeShow) {
                    queryReleaseContent();
                } else {
                    adapter.setSeeShow(false);
                }
                adapter.notifyDataSetChanged();
            }, 1000);
        });
    }

    /**
     * A new dialog is built for each comment from the current beComment; its result listener is
     * set right after show.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * With beComment null, the bundle carries pid=docId, empty target fields and
     * secondComment=false. With a target, it carries commentId, scid and the target fields, and
     * secondComment=true.
     */
    private Bundle buidlBundle() {
        Bundle arguments = new Bundle();
        arguments.putString("sid", docId);

        String type = "content";
        if (isMediaNum) {
            type = "mthContent";
        }
        boolean isSecondComment = false;
        if (beComment == null) {
            arguments.putString("pid", docId);
            arguments.putString("beCommentedId", "");
            arguments.putString("beCommentedName", "");

        } else {
            isSecondComment = true;
            arguments.putString("commentId", beComment.getPid());
            arguments.putString("beCommentedId", beComment.getBeCommentedId());
            arguments.putString("beCommentedName", beComment.getBeCommentedName());
            arguments.putString("scid", beComment.getScid());
        }
        arguments.putBoolean("secondComment", isSecondComment);
        arguments.putString("stype", type);
        arguments.putString("title", newsTitle.getText().toString());
        // The comment link is the H5 detail URL for this company, product and content kind,
        // followed by the doc id.
        arguments.putString("commentLink", CommonApi.getNewsDetailsH5Url(companyId, productId, isMediaNum) + docId);

        arguments.putBoolean("oldInterface", false);

        arguments.putString("companyId", companyId);
        arguments.putString("productId", productId);
        arguments.putString("sourceType", "0");
        arguments.putString("docCompanyId", docCompanyId);

        arguments.putString("docUserId", mediaId);

        // Media-number content is sent as "official", other content as "dazzle", mirroring the
        // stype choice above.
        arguments.putString("source", (isMediaNum) ? "official" : "dazzle");
        arguments.putString("pageId", "articleDetails");
        arguments.putString("docType", "article");
        arguments.putString("userName", mediaName);
        return arguments;
    }

    /**
     * Posts this doc id in a list to the comment-ban endpoint. A non-empty data array closes
     * commenting. An empty one re-enables the input and then checks the user's speak permission. A
     * non-zero code changes nothing, and a network error still checks speak permission.
     */
    private void checkBanned() {
        String url = Api.queryArticleIsNoComment();
        List<String> ids = new ArrayList<>();
        ids.add(docId);
        final JSONObject object = new JSONObject();
        object.put("docids", ids);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getInteger("code") == 0) {
                    JSONArray data = object.getJSONArray("data");
                    if (data != null && data.size() > 0) {
                        tvPingLun.setHint("评论已关闭");
                        tvPingLun.setEnabled(false);
                    } else {
                        tvPingLun.setHint(R.string.comment_hint);
                        tvPingLun.setEnabled(true);
                        isNoComment();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                isNoComment();
            }
        });
    }

    /**
     * Logged-out users are skipped. For others, the speak-status callback enables the input or
     * disables it with a cannot-speak hint.
     */
    private void isNoComment() {
        if (!IService.getService(IUserData.class).isLogined()) {
            return;
        }
        IService.getService(IUserData.class).querySpeakStatus(canSpeak -> {
            if (canSpeak) {
                tvPingLun.setEnabled(true);
                tvPingLun.setHint(R.string.comment_hint);
            } else {
                tvPingLun.setEnabled(false);
                tvPingLun.setHint(getResources().getString(R.string.cannot_speak));
            }
        });
    }

    /**
     * Queries whether this article is collected, using docId as beFollowedId, then sets
     * isCollected and the focusPic icon. Errors are only logged.
     */
    private void checkIsFocused() {
        String url = CommonApi.isFocus();
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "" + response);
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getInteger("code") == 0) {
                    isCollected = object.getJSONObject("data").getBoolean("checkFlag");
                    if (isCollected) {
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        focusPic.setImageResource(R.drawable.base_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "" + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.emptyView2) {
            hideComments();
        } else if (id == R.id.comment_layout) {
            // The comment button toggles the sheet.
            if (!slideUp.isVisible()) {
                showComments();
            } else {
                hideComments();
            }
        } else if (id == R.id.focusPic) {
            // Collecting requires login; the tap collects or uncollects based on isCollected.
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                return;
            }
            if (isCollected) {
                cancelFocus();
            } else {
                addFocus("collection");
            }
        } else if (id == R.id.sharePic || id == R.id.moreAction) {
            doShare(v);
        } else if (id == R.id.wordType) {
            String link = CommonApi.getWorkMarkH5Url() + cbId;
            WebViewActivity.launch(v.getContext(), link, cbName);
        } else if (id == R.id.companyPic || id == R.id.companyPicTop) {
            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_NUM_ID", mediaId);
            bundle.putString("FANS_ID", mediaId);
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        } else if (id == R.id.focus || id == R.id.focusTop) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                return;
            }
            //模板刷新标记
            FocusChangeApi.getInstance().setRefreshItem(true);
            if (isFocused) {
                commonNewsDetailApi.cancelFocus(mediaId);
            } else {
                commonNewsDetailApi.addFocus(mediaId);
            }
        } else if (id == R.id.voiceBtn) {
            // Nothing happens without a play service. When paused with no loaded track, a track is
            // built from this article and voiceUrl. When paused with a track loaded, playPause
            // resumes whatever that track is. When playing, playPause pauses. The icon changes at
            // once, without waiting for an AudioPlayEvent.
            PlayService playService = RippleApi.getInstance().getPlayService();
            if (playService != null) {
                if (!playService.isPlaying()) {
                    if (playService.getPlayingMusic() == null) {
                        Music music = new Music();
                        music.setType(Music.Type.NEWS);
                        music.setId(docId);
                        music.setCoverPath(thumbnail);
                        music.setTitle(newsTitle.getText().toString());
                        music.setPath(voiceUrl);
                        playService.play(music);
                    } else {
                        playService.playPause();
                    }
                    playBtn(true);
                } else {
                    playService.playPause();
                    playBtn(false);
                }
            }
        }
    }

    /**
     * True shows the animated playing GIF; false shows the static idle icon.
     */
    private void playBtn(boolean isPlay) {
        if (isPlay) {
            ImageBinder.bindLocalGif(voiceBtn, R.drawable.news_audio_play_gif, 0);
        } else {
            voiceBtn.setImageResource(R.drawable.news_audio_icon);
        }
    }

    /**
     * Sends the current count as countNum and the author id as sid; the outcome arrives through
     * supportCallback.
     */
    private void addLike() {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.name = newsTitle.getText().toString();
        info.type = "content";
        info.countType = "support";
        info.sid = mediaId;
        info.countNum = currentSupportNum;
        info.companyId = companyId;
        info.productId = productId;
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    /**
     * Mirrors addLike, without a sid; the result arrives at cancelSupportSuccess or failed.
     */
    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.name = newsTitle.getText().toString();
        info.type = "content";
        info.countType = "support";
        info.countNum = currentSupportNum;
        info.companyId = companyId;
        info.productId = productId;
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }

    private final CommonNewsDetailApi.CommonNewsDetailListener commonNewsDetailListener = new CommonNewsDetailApi.CommonNewsDetailListener() {
        @Override
        public void onDetailInfoSuccess(String result) {
            Log.d("TAG", "/queryContentByDocId: " + result);
            // A null parse or non-zero code skips to initTitle with data null, which hides the
            // bars. A code of 0 with null data returns before initTitle, so nothing beyond the
            // defaults is shown.
            ContentDetailResult detailResult = JSON.parseObject(result, ContentDetailResult.class);
            ContentDetailModel data = null;
            if (detailResult != null && detailResult.getCode() == 0) {
                data = detailResult.getData();
                if (data == null) {
                    return;
                }
                String src = data.getSrc();
                contentType = data.getContentType();
                // Content counts as media-number when src equals the media-number marker or
                // contentType is "official".
                isMediaNum = ("媒体号").equals(src) || ("official").equals(contentType);
                thumbnail = data.getThumbnail();
                mediaName = data.getAuthor();
                // New empty lists are handed to the adapter here, and recommendations are appended
                // to these same instances later.
                showModels = new ArrayList<>();
                contentIds = new ArrayList<>();
                companyId = data.getCompanyid();
                if (data.getCibiao() != null && !data.getCibiao().isEmpty()) {
                    cbId = data.getCibiao().get(0).getCbid();
                    cbName = data.getCibiao().get(0).getCbname();
                }
                adapter.setShowModels(showModels);
                adapter.notifyDataSetChanged();
                articleType = data.getArticleType();
                docCompanyId = data.getCompanyid();
                if (TextUtils.isEmpty(docCompanyId)) {
                    docCompanyId = data.getCompanyId();
                }
                mediaId = data.getUserid();
                if (TextUtils.isEmpty(mediaId)) {
                    mediaId = data.getCuserId();
                }
                String showPublishTime = data.getShowPublishTime();
                String isShow = data.getShowTotalPv();
                String workMarkShow = data.getWorkMarkShow();
                String relatedShow = data.getRelatedShow();

                // The publish time shows when the flag is empty or "yes"; any other value leaves
                // both time views as the layout set them.
                if (TextUtils.isEmpty(showPublishTime)) {
                    tvNewsTime.setVisibility(View.VISIBLE);
                    String time = data.getPushtime();
                    tvNewsTime.setText(RelativeDateFormat.format(time));
                    CommonNewSysDetailFragment.this.time.setVisibility(View.VISIBLE);
                } else if ("yes".equals(showPublishTime)) {
                    tvNewsTime.setVisibility(View.VISIBLE);
                    String time = data.getPushtime();
                    tvNewsTime.setText(RelativeDateFormat.format(time));
                    CommonNewSysDetailFragment.this.time.setVisibility(View.VISIBLE);
                }

                // For media-number content, the author detail and follow state are fetched. The
                // follow buttons are hidden when the viewer is the author.
                if (isMediaNum) {
                    commonNewsDetailApi.queryMediaNumDetail(mediaId);
                    commonNewsDetailApi.queryFocus(mediaId);
                    if (IService.getService(IUserData.class).getUserId().equals(mediaId)) {
                        focus.setVisibility(View.GONE);
                        focusTop.setVisibility(View.GONE);
                    } else {
                        focus.setVisibility(View.VISIBLE);
                        focusTop.setVisibility(View.VISIBLE);
                    }
                    // Page views are fetched when the show flag is empty or "yes", in both
                    // branches.
                    if (TextUtils.isEmpty(isShow)) {
                        queryPvUv();
                    } else {
                        if ("yes".equals(isShow)) {
                            queryPvUv();
                        }
                    }
                } else {
                    // The word-type label shows only when workMarkShow is empty or "yes" and
                    // cbName is non-empty. When the time label is hidden, it loses its left margin
                    // so it sits first.
                    if (TextUtils.isEmpty(workMarkShow)) {
                        if (!TextUtils.isEmpty(cbName)) {
                            if (View.GONE == tvNewsTime.getVisibility()) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.leftMargin = 0;
                                wordType.setLayoutParams(params);
                            }
                            wordType.setVisibility(View.VISIBLE);
                            wordType.setText(cbName);
                        }
                    } else {
                        if ("yes".equals(workMarkShow)) {
                            if (!TextUtils.isEmpty(cbName)) {
                                if (View.GONE == tvNewsTime.getVisibility()) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    params.leftMargin = 0;
                                    wordType.setLayoutParams(params);
                                }
                                wordType.setVisibility(View.VISIBLE);
                                wordType.setText(cbName);
                            }
                        }
                    }
                    if (TextUtils.isEmpty(isShow)) {
                        queryPvUv();
                    } else {
                        if ("yes".equals(isShow)) {
                            queryPvUv();
                        }
                    }
                    // An empty relatedShow leaves relativeShow as it was; the media-number branch
                    // never sets it.
                    if (!TextUtils.isEmpty(relatedShow)) {
                        relativeShow = "yes".equals(relatedShow);
                    }
                }
                // productId follows companyId, so the H5 URLs built later use both.
                productId = OnAirConsts.getProductId(companyId);
            }
            // Reached with data null when the response is unparsable or its code is non-zero.
            initTitle(data, result);
        }

        // On code 0, the author name goes into both author blocks and the toolbar title, the
        // follower count into the top line, and the avatar at size 320 into both image views.
        @Override
        public void onMediaNumInfo(String result) {
            MediaNumberDetailResult mediaNumberDetailResult = JSON.parseObject(result, MediaNumberDetailResult.class);
            if (mediaNumberDetailResult != null && mediaNumberDetailResult.getCode() == 0) {
                companyName.setText(mediaNumberDetailResult.getData().getColorfulCloudName());
                companyNameTop.setText(mediaNumberDetailResult.getData().getColorfulCloudName());
                title.setText(mediaNumberDetailResult.getData().getColorfulCloudName());
                currentFocusCount = mediaNumberDetailResult.getData().getVolumeOfFollowed();
                timeTop.setText(String.format(Locale.CHINA, "%d粉丝", currentFocusCount));

                ImageBinder.bind(
                        companyPic,
                        ImageSizeUtils.getLoadedImageSize(mediaNumberDetailResult.getData().getThumbnail(), 320),
                        R.drawable.default_img
                );

                ImageBinder.bind(
                        companyPicTop,
                        ImageSizeUtils.getLoadedImageSize(mediaNumberDetailResult.getData().getThumbnail(), 320),
                        R.drawable.default_img
                );
            }
        }

        // isRefresh marks the reply to a user's follow or unfollow. A follow raises the count by
        // one and logs it: 10 becomes 11. An unfollow lowers it by one but never below zero, so 0
        // stays 0. A plain status query changes only the buttons.
        @Override
        public void focusStatus(boolean isRefresh, boolean isFocused) {
            CommonNewSysDetailFragment.this.isFocused = isFocused;
            updateFocusBtn(isFocused);
            if (isRefresh) {
                if (CommonNewSysDetailFragment.this.isFocused) {
                    currentFocusCount++;
                    attentionUploadLog();
                } else {
                    if (currentFocusCount > 0) {
                        currentFocusCount--;
                    }
                }
                timeTop.setText(currentFocusCount + "粉丝");
            }
        }

        // Failures only show a toast; isFocused and the buttons keep their prior state.
        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }

        @Override
        public void showDetailPv(DocDetailPageBean bean) {
        }

    };

    private final CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        // After posting, the comment list refreshes with 2 when replying to the floor owner and 1
        // otherwise. Then the sheet opens and the count is refetched.
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            if (lzComment != null) {
                commentLayout.startRefesh(2);
            } else {
                commentLayout.startRefesh(1);
            }
            showComments();
            getCommentSizeTaskNew();
        }
    };

    /**
     * Does nothing when the sheet is already visible. Otherwise it passes the current total and
     * the doc and author ids to the list before showing it.
     */
    private void showComments() {
        if (!slideUp.isVisible()) {
            rootView.setEnabled(true);
            emptyView2.setVisibility(View.VISIBLE);
            commentLayout.setCommentsTotal(commentSize);
            commentLayout.setFirstDocData(docId, mediaId, true);
            slideUp.show();
        }
    }

    private void hideComments() {
        rootView.setEnabled(false);
        emptyView2.setVisibility(View.GONE);
        slideUp.hide();
    }

    /**
     * Builds the share payload from the thumbnail, title and plain-text source, and registers
     * share and copy listeners with the share service on every call. The shared URL is the detail
     * H5 URL plus docId, "&isNew=yes", and download, jump-code, type and article-type parameters.
     */
    private void doShare(View v) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumbnail;
        shareInfo.title = shareTitle;
        shareInfo.description = UtilsTools.Html2Text(srcContent);

        String url = CommonApi.getNewsDetailsH5Url(companyId, productId, isMediaNum) + docId + "&isNew=yes";
        shareInfo.pathUrl = url + "&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE + "&type=news&articleType=1";

        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                // Only a successful share adds to the server share count; starting a share already
                // wrote the share log.
                addShareCount();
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

        // The copy action copies a shorter URL, the detail URL with isNew and downloadTips only,
        // and logs the share as COPY.
        IService.getService(IShare.class).addActionListener(() -> {
            String url1 = CommonApi.getNewsDetailsH5Url(companyId, productId, isMediaNum) + docId + "&isNew=yes";
            String url2 = url1 + "&downloadTips=true";
            CopyUtils.copy(getActivity(), url2);
            ToastUtils.show("复制成功");
            shareUploadLog(IShare.Platform.COPY);
        });
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
    }

    /**
     * Builds the statistics payload used by every action log. When contentType is empty it is
     * filled in and written back to the field: "official" for media-number, "normal" otherwise.
     * Later calls therefore reuse that value.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = docId;
        if (TextUtils.isEmpty(contentType)) {
            if (isMediaNum) {
                contentType = "official";
            } else {
                contentType = "normal";
            }
        }
        info.source = contentType;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = docCompanyId;
        info.docType = StatisticsInfo.getDocType(articleType);
        info.title = newsTitle.getText().toString();
        info.type = isMediaNum ? "mthContent" : "content";
        info.pageId = "articleDetails";
        info.docUserId = mediaId;
        info.userName = mediaName;
        return info;
    }

    /**
     * Adds the share channel mapped from the chosen platform to the common statistics payload.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void likeUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByLike(info);
    }

    /**
     * Written only after a successful collection in addFocus.
     */
    private void keepUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByKeep(info);
    }

    /**
     * Written only from focusStatus after a successful follow.
     */
    private void attentionUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByAttention(info);
    }

    /**
     * Asks the interaction service to add one share to this article's count, with an empty sid and
     * no callback.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.name = newsTitle.getText().toString();
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Removes this article from the collection. Success with code 0 clears isCollected and
     * restores the unsaved icon; a network error shows a toast.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getInteger("code") == 0) {
                    isCollected = false;
                    focusPic.setImageResource(R.drawable.base_icon_save);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * Shared by browse records and collection. The endpoint is chosen by type. Only a code-0
     * collection response updates isCollected, the icon, the animation and the keep log; a browse
     * response is only logged.
     */
    private void addFocus(String beFollowedType) {
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // The timestamp is sent as a string here, while the other requests send it as a number.
        object.put("timeStamp", System.currentTimeMillis() + "");
        object.put("beFollowedId", docId);
        object.put("beFollowedName", newsTitle.getText().toString());
        object.put("beFollowedType", beFollowedType);
        JSONObject others = new JSONObject();
        others.put("thumbnail", thumbnail);
        others.put("url", CommonApi.getNewsDetailsH5Url(companyId, productId, isMediaNum) + docId + "&isNew=yes");
        others.put("type", "CLOUDTYPE");
        // The author is the top author name, or empty while that view still holds its fixed
        // placeholder text.
        others.put("author", (!"详情".equals(companyNameTop.getText().toString())) ? companyNameTop.getText().toString() : "");
        others.put("isNew", "yes");
        object.put("others", others);

        String url;

        if ("browse".equals(beFollowedType)) {
            url = CommonApi.addBrowse();
        } else {
            url = CommonApi.addFocus();
        }

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + object.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                if ("collection".equals(beFollowedType)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                        isCollected = true;
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                        showCollectAnim();
                        keepUploadLog();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("收藏失败");
            }
        });
    }

    /**
     * Requests recommendations for this article. A code-0 response with at least one item appends
     * the header row, its "1" id placeholder and the articles. An empty or failed response hides
     * the seeing section. A network error is only logged.
     */
    private void queryReleaseContent() {
        String url = Api.queryRecommend(companyId, productId);
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        params.put("userName", IService.getService(IUserData.class).getNickName());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryReleaseContent: " + response);
                ReleaseContentResult releaseContentResult = JSON.parseObject(response, ReleaseContentResult.class);
                if (releaseContentResult != null && releaseContentResult.getCode() == 0 && releaseContentResult.getData() != null && releaseContentResult.getData().size() > 0) {
                    CommonDetailShowModel model = new CommonDetailShowModel();
                    // header item of the recommendation list
                    model.setType(4097);
                    showModels.add(model);
                    contentIds.add("1");
                    handleSuccess(releaseContentResult.getData());
                } else {
                    adapter.setSeeShow(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("yzp", "" + e.getMessage());
            }
        });
    }

    /**
     * Appends each article's id and its row in the same order, keeping the two lists aligned. For
     * three articles on empty lists, contentIds becomes ["1", id1, id2, id3] against rows [header,
     * a1, a2, a3].
     */
    private void handleSuccess(List<ArticleInfo> data) {
        recyclerView.setVisibility(View.VISIBLE);
        for (ArticleInfo articleModel : data) {
            contentIds.add(articleModel.getDocid());
            CommonDetailShowModel model = new CommonDetailShowModel();
            // article item
            model.setType(4098);
            model.setArticleModel(articleModel);
            showModels.add(model);
        }
        // The title row and the articles are new rows, so the whole data set is notified.
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks contentIds by index and writes matching counts from pvResults into the article rows.
     * For example, {"id2": 7} sets row 2's view count to 7. The header's "1" placeholder fails the
     * row-type check, so it is skipped even when present.
     */
    public void setViewCount(JSONObject object) {
        if (contentIds != null && contentIds.size() > 0) {
            JSONObject results = object.getJSONObject("pvResults");
            if (!results.isEmpty()) {
                for (int i = 0; i < contentIds.size(); i++) {
                    if (results.containsKey(contentIds.get(i))) {
                        int count = results.getInteger(contentIds.get(i));
                        CommonDetailShowModel showModel = showModels.get(i);
                        if (showModel.getType() == 4098) {
                            ArticleInfo articleModel = showModel.getArticleModel();
                            articleModel.setViewCount(count);
                            showModel.setArticleModel(articleModel);
                            showModels.set(i, showModel);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreateView; events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    protected void showLikeAnim() {
        // Shows the shared overlay; the Lottie end listener hides it again.
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("like_anim.json");
        lottieView.playAnimation();
    }

    protected void showCollectAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("collect_anim.json");
        lottieView.playAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeAnimPlay(AddLikeEvent event) {
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    /**
     * COMPLETE stops any loaded track and cancels its notification. PLAY shows the playing GIF.
     * PAUSE and ERROR show the idle icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playStatusChange(AudioPlayEvent event) {
        int type = event.type;
        if (type == AudioPlayEvent.COMPLETE) {
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
            playBtn(false);
        } else if (type == AudioPlayEvent.PLAY) {
            playBtn(true);
        } else if (type == AudioPlayEvent.PAUSE) {
            playBtn(false);
        } else if (type == AudioPlayEvent.ERROR) {
            playBtn(false);
        }
    }

    /**
     * Events for other doc ids are ignored. A repeat of the same positive height returns early, so
     * only a new value resizes the header: 640 sets 640 dp converted to px, and a second 640 does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeight(WebviewHeightEvent event) {
        if (docId.equals(event.docId)) {
            Log.i("TAG", "getWebviewHeight: " + event.height);
            if (webViewHeight > 0 && webViewHeight == event.height) {
                return;
            }
            webViewHeight = event.height;
            webHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(webViewHeight)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web body and releases all video players together when the page leaves the
        // foreground.
        webHeader.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is destroyed with the view hierarchy; EventBus stays registered until
        // onDestroy.
        webHeader.destroy();
    }
}
