/*
 * Renders one article's detail page for the docId passed through newInstance. Views are bound
 * first, then CommonNewsDetailApi fetches the detail and reports back through
 * commonNewsDetailListener. That listener fills in the header labels and the media-account fields,
 * then calls initTitle, which loads the response into the web header. Once the web header reports
 * it has finished loading, the recommendation rows are requested after a one-second delay. State
 * taken from the detail response (isMediaNum, mediaId, companyId, productId and thumbnail) is
 * reused later by the like, follow, collect, comment, share and statistics calls. EventBus carries
 * web-view height, video size, audio state and like-animation events between registration in
 * onCreateView and unregistration in onDestroy.
 */
package com.evterio.news.page.newsdetail;

import android.animation.Animator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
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
import com.evterio.base.business.event.WebviewVideoWHEvent;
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
 * One onClick method handles every click listener set in addListener and initViews, except the
 * like button, the bottom comment input and the toolbar navigation, which have their own lambdas.
 * It tells the views apart by id.
 */
public class CommonNewsDetailFragment extends Fragment implements View.OnClickListener {
    private View rl_toolbar_s2;
    private NewDetailWebView webHeader;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private LinearLayout companyInfoLayout, mediaInfoLayout;
    private ImageView companyPicTop;
    private TextView companyNameTop;
    private TextView timeTop;
    private TextView focusTop;
    private TextView viewCount;
    private ImageView sharePic;
    private NumImageView likePic;
    /**
     * Reply target for the comment dialog that buidlBundle is about to build. When it is null, the
     * dialog posts a top-level comment on the article. When it is set, the dialog posts a reply,
     * with pid, scid and the replied-to user taken from this object.
     */
    private BeComment beComment;
    private RelativeLayout like_layout, wordTypeLayout;
    /**
     * Starts empty and is filled by queryVoice. On a voice tap it becomes the Music path, but only
     * when nothing is loaded in the PlayService.
     */
    private String voiceUrl = "";
    private RelativeLayout comment_layout;
    private TextView wordType;
    private TextView tvNewsSource;
    private TextView tvNewsTime;
    private LinearLayout llNewsPv;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    /**
     * The comment most recently chosen in the comment list through setLzCommentInfo. The bottom
     * input copies it into beComment so that the reply goes to that comment. It is reset to null
     * when the panel goes GONE, when the panel is closed, and through the layout's reset callback.
     */
    private BeComment lzComment;
    private String mediaId;
    /**
     * Whether the article is collected for this user. It is read by checkIsFocused, set by a
     * successful addFocus("collection") and cleared by cancelFocus. A focusPic tap uses it to
     * choose between collecting and uncollecting.
     */
    private boolean isCollected = false;

    /**
     * Last like count reported by supportCallback. It is sent back as countNum in both addLike and
     * cancelLike.
     */
    private int currentSupportNum = 0;
    private CommentDialog commentDialog;

    private View emptyView2;
    private SlideUp slideUp;
    private CommentTreeListLayout commentLayout;

    private Toolbar toolbar;
    private TextView title;
    private ImageView moreAction;
    private ImageView companyPic;

    /**
     * 内容标题
     */
    private TextView newsTitle;
    private TextView companyName;
    private TextView time,mediaViewCount;
    private View viewLine;
    /**
     * 关注按钮
     */
    private TextView focus;
    private ImageView focusPic;
    private String docId;
    private int articleType;
    private View commonnews_bottom_layout;
    private CommonNewsDetailAdapter adapter;
    private String contentType;
    /**
     * Rows shown by the adapter. This list and contentIds must stay index-aligned, because
     * setViewCount reads contentIds.get(j) to update showModels.get(j).
     */
    private List<CommonDetailShowModel> showModels;
    private List<String> contentIds;
    /**
     * Starts false. It changes only on the non-media path, and only when the detail's relatedShow
     * value is non-empty. It decides whether the web-header load-finished hook requests
     * recommendations.
     */
    private boolean relativeShow;
    /**
     * Current liked state as last reported by supportCallback. The like button sends cancelLike
     * when this is true and addLike otherwise.
     */
    private boolean checkFlag = false;
    private TextView tvPingLun;
    private NumImageView ivPingLun;
    private CommonNewsDetailApi commonNewsDetailApi;
    /**
     * Follow state of the media account mediaId, taken from focusStatus. A focus or focusTop tap
     * uses it to choose between cancelFocus and addFocus on the detail API.
     */
    private boolean isFocused;
    private String thumbnail;
    private String mediaName;
    private boolean isMediaNum = false;
    private String cbId;
    private String productId;
    private View rootView;
    private String companyId;
    /**
     * Follower count of the media account. It is set from onMediaNumInfo and moved by one on each
     * successful follow or unfollow in focusStatus, never going below zero.
     */
    private int currentFocusCount;
    private String docCompanyId;
    private DragFloatActionButton voiceBtn;
    private String srcContent = "";
    private String cbName;

    /**
     * Latest known comment total. showComments passes it to the comment panel, and
     * updateCommentSize uses it to show or hide the badge.
     */
    private int commentSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.news_fragment_commonnew_detail_layout, container, false);
        // Arguments must hold "docId", so create this fragment through newInstance. Every request
        // below keys on this id.
        docId = getArguments().getString("docId");
        // initViews has to run before addListener, because addListener attaches listeners to the
        // fields that initViews assigns.
        initViews(view);
        addListener(view);
        // The API must have its listener before queryContentByDocId fires. Otherwise the detail
        // response would have no receiver.
        commonNewsDetailApi = new CommonNewsDetailApi(docId);
        commonNewsDetailApi.setListener(commonNewsDetailListener);
        queryContentByDocId();
        checkLike();
        checkBanned();
        // The collection state is only requested for a logged-in user. focusPic keeps its layout
        // icon otherwise.
        if (IService.getService(IUserData.class).isLogined()) {
            checkIsFocused();
        }

        // Registration happens here and unregistration in onDestroy. The @Subscribe methods at the
        // end of the class receive events only between the two.
        EventBus.getDefault().register(this);
        // The "FIRST_OPEN" preference defaults to true when absent. While it is true, the bottom
        // action bar and the more-action button are hidden, and the root's bottom margin is set to
        // 0 so the content fills the freed space.
        if (SpManager.getInstance().get("FIRST_OPEN", true)) {
            commonnews_bottom_layout.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) view.findViewById(R.id.root).getLayoutParams()).bottomMargin = 0;
            moreAction.setVisibility(View.GONE);
        }
        return view;
    }

    public static CommonNewsDetailFragment newInstance(String docId) {
        CommonNewsDetailFragment fragment = new CommonNewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        fragment.setArguments(bundle);
        return fragment;
    }

    //检查当前用户是否点赞文章
    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(docId, supportCallback);
    }

    /**
     * One callback serves checkSupport, addSupportNew and cancelSupportNew. On add or cancel
     * success it stores the refresh flag, count and liked state in the ViewCountApi singleton,
     * then redraws the button. Only an add success plays the like animation and sends the like
     * statistics log.
     */
    private final SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean status, int countNum) {
            currentSupportNum = countNum;
            updateLikePicStatus(status, countNum);
        }

        @Override
        public void addSupportSuccess(int countNum) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(countNum);
            ViewCountApi.getInstance().setLiked(true);
            updateLikePicStatus(true, countNum);
            showLikeAnim();
            currentSupportNum = countNum;
            likeUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int countNum) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(countNum);
            ViewCountApi.getInstance().setLiked(false);
            updateLikePicStatus(false, countNum);
            currentSupportNum = countNum;
        }

        @Override
        public void failed(boolean isAdd) {
            // The click handler disabled like_layout before sending the request. This re-enables
            // it so the user can retry after a failure.
            like_layout.setEnabled(true);
        }
    };


    /**
     * Stores the liked state in checkFlag and re-enables the like button. The badge shows the
     * count only when it is positive: a count of 12 shows "12", while 0 or a negative count hides
     * the badge.
     */
    private void updateLikePicStatus(boolean status, int countNum) {
        checkFlag = status;
        like_layout.setEnabled(true);
        if (status) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
        }
        if (countNum > 0) {
            likePic.showPoint(countNum + "");
        } else {
            likePic.hidePoint();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotating back to portrait, the web header is given the last height received
        // through getHeight again, converted from dp to px.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (webHeader != null) {
                webHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(webViewHeight)));
            }
        }
    }

    private void queryContentByDocId() {
        commonNewsDetailApi.queryContentByDocId();
    }

    /**
     * Both the body button (focus) and the toolbar button (focusTop) get the same text and
     * colours, but different background drawables when followed. The new state is also written to
     * the FocusStateChageUtil singleton. getActivity() is used, so the fragment must still be
     * attached.
     */
    private void updateFocusBtn(boolean isFocused) {
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(isFocused);
        if (isFocused) {
            focus.setText("已关注");
            focusTop.setText("已关注");
            focus.setTextColor(this.getActivity().getResources().getColor(R.color.main_gray_color));
            focus.setBackgroundResource(R.drawable.news_focus_btn_selected_bg);
            focusTop.setTextColor(this.getActivity().getResources().getColor(R.color.main_gray_color));
            focusTop.setBackgroundResource(R.drawable.news_focustop_btn_selected_bg);
        } else {
            focus.setText("关注");
            focusTop.setText("关注");
            focus.setTextColor(this.getActivity().getResources().getColor(R.color.white));
            focus.setBackgroundResource(R.drawable.news_focus_btn_normal_bg);
            focusTop.setTextColor(this.getActivity().getResources().getColor(R.color.white));
            focusTop.setBackgroundResource(R.drawable.news_focus_btn_normal_bg);

        }

    }

    private String shareTitle = "";


    /**
     * Fetches the article's page views and displays pv+1. For example, a response pv of 41 shows
     * "42" in viewCount and "42阅读" in mediaViewCount, and 42 is passed to ViewCountApi. A non-zero
     * code leaves every view untouched.
     */
    private void queryPvUv() {
        String url = Api.queryPvUv();
        Map<String, String> data = new HashMap<>();
        data.put("beCountId", docId);
        data.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String body) {
                Log.d("TAG", "/queryPvUv: " + body);
                JSONObject response = JSON.parseObject(body);
                if (response != null && response.getInteger("code") == 0) {
                    JSONObject data = response.getJSONObject("data");
                    llNewsPv.setVisibility(View.VISIBLE);
                    // When both the time label and the word-type label are GONE, the view-count
                    // block is the first visible item in its row. Its left margin is therefore
                    // dropped to 0.
                    if ((View.GONE == tvNewsTime.getVisibility()) && (View.GONE == wordType.getVisibility())) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = 0;
                        llNewsPv.setLayoutParams(params);
                    }
                    mediaViewCount.setVisibility(View.VISIBLE);
                    // The separator line is shown only while the time label is visible, so it
                    // never sits beside nothing.
                    if(View.GONE == time.getVisibility()){
                        viewLine.setVisibility(View.GONE);
                    } else {
                        viewLine.setVisibility(View.VISIBLE);
                    }
                    int pv = data.getInteger("pv");
                    viewCount.setText(String.format(Locale.CHINA,"%d",pv+1));
                    mediaViewCount.setText(String.format(Locale.CHINA,"%d阅读",pv+1));
                    ViewCountApi.getInstance().setRefreshViewCount(pv+1);

                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }


    /**
     * Receives counts from getCommentSizeTaskNew, from its error path (0) and from the comment
     * list's updateCommentList callback. It updates the badge and also records the count and a
     * changed flag in ViewCountApi.
     */
    public void updateCommentSize(int size) {
        commentSize = size;
        Log.d("TAG", "comment size ;" + commentSize);
        if (commentSize > 0) {
            ivPingLun.showPoint(size + "");
        } else {
            ivPingLun.hidePoint();
        }
        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(commentSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The comment count is fetched again on every resume, so comments posted on another screen
        // show up when the user returns.
        getCommentSizeTaskNew();
        webHeader.onResume();
    }


    /**
     * On code 0 the "num" field of data becomes the new count. Any request error resets the badge
     * through updateCommentSize(0).
     */
    private void getCommentSizeTaskNew() {
        CommentApi.getCommentSizeTaskNew(docId, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String body) {
                JSONObject response = JSON.parseObject(body);
                if (response != null && response.getInteger("code") == 0) {
                    JSONObject data = response.getJSONObject("data");
                    int nums = data.getInteger("num");
                    updateCommentSize(nums);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                updateCommentSize(0);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Receives the detail, media-account, follow and failure results from commonNewsDetailApi.
     * Each handler writes shared fields that later click handlers and requests depend on.
     */
    private final CommonNewsDetailApi.CommonNewsDetailListener commonNewsDetailListener = new CommonNewsDetailApi.CommonNewsDetailListener() {
        @Override
        public void onDetailInfoSuccess(String body) {
            Log.d("TAG", "/queryContentByDocId: " + body);
            ContentDetailResult contentDetailResult = JSON.parseObject(body, ContentDetailResult.class);
            ContentDetailModel data = null;
            // When the result is missing or its code is non-zero, data stays null. initTitle is
            // still called below, and it then hides the toolbar, bottom bar and title.
            if (contentDetailResult != null && contentDetailResult.getCode() == 0) {
                data = contentDetailResult.getData();
                // A successful response with no data returns here, before initTitle. In that case
                // the web header is never loaded.
                if (data == null) return;
                String src = data.getSrc();
                contentType = data.getContentType();
                // isMediaNum is true when src equals "媒体号" or contentType equals "official". It
                // selects the media-account branch below. It also shapes initTitle, the comment
                // stype, share and collection URLs, and the statistics type.
                isMediaNum = "媒体号".equals(src) || "official".equals(contentType);
                thumbnail = data.getThumbnail();
                mediaName = data.getAuthor();
                // Fresh lists replace any earlier rows, and the adapter is pointed at the new
                // empty list. The recommendation code appends to these same instances later.
                showModels = new ArrayList<>();
                contentIds = new ArrayList<>();
                companyId = data.getCompanyid();
                // Only the first cibiao entry is used. When the list is null or empty, cbId and
                // cbName keep their earlier values, which are null on first load.
                if (data.getCibiao() != null && !data.getCibiao().isEmpty()) {
                    // 只取第一个词标
                    cbId = data.getCibiao().get(0).getCbid();
                    cbName = data.getCibiao().get(0).getCbname();
                }
                adapter.setShowModels(showModels);
                adapter.notifyDataSetChanged();
                articleType = data.getArticleType();
                // Each id has a fallback getter. If getCompanyid is empty, getCompanyId is used,
                // and if getUserid is empty, getCuserId is used.
                docCompanyId = data.getCompanyid();
                if (TextUtils.isEmpty(docCompanyId)) {
                    docCompanyId = data.getCompanyId();
                }
                mediaId = data.getUserid();
                if (TextUtils.isEmpty(mediaId)) {
                    mediaId = data.getCuserId();
                }
                // 文章标签展示
                String showPublishTime = data.getShowPublishTime();
                String showTotalPv = data.getShowTotalPv();
                String workMarkShow = data.getWorkMarkShow();
                String relatedShow = data.getRelatedShow();
                // An absent or empty showPublishTime counts as "yes". Any other non-empty value
                // leaves the time labels as the layout defines them.
                if (TextUtils.isEmpty(showPublishTime)) {
                    tvNewsTime.setVisibility(View.VISIBLE);
                    String pushtime = data.getPushtime();
                    tvNewsTime.setText(RelativeDateFormat.format(pushtime));
                    time.setVisibility(View.VISIBLE);
                }else {
                    if ("yes".equals(showPublishTime)) {
                        tvNewsTime.setVisibility(View.VISIBLE);
                        String pushtime = data.getPushtime();
                        tvNewsTime.setText(RelativeDateFormat.format(pushtime));
                        time.setVisibility(View.VISIBLE);
                    }
                }
                // For a media account, the account profile and follow state are requested. Their
                // results arrive in onMediaNumInfo and focusStatus.
                if (isMediaNum) {
                    //媒体号逻辑
                    commonNewsDetailApi.queryMediaNumDetail(mediaId);
                    commonNewsDetailApi.queryFocus(mediaId);
                    // 如果跳转自己的文章，不显示关注按钮
                    if (IService.getService(IUserData.class).getUserId().equals(mediaId)) {
                        focus.setVisibility(View.GONE);
                        focusTop.setVisibility(View.GONE);
                    } else {
                        focus.setVisibility(View.VISIBLE);
                        focusTop.setVisibility(View.VISIBLE);
                    }
                    // 请求阅读量
                    if (TextUtils.isEmpty(showTotalPv)) {
                        queryPvUv();
                    }else {
                        if ("yes".equals(showTotalPv)) {
                            queryPvUv();
                        }
                    }
                } else {
                    // The word-type label appears when workMarkShow is empty or "yes" and a cbName
                    // exists. If the time label is GONE, the word-type label becomes first in its
                    // row and loses its left margin.
                    if (TextUtils.isEmpty(workMarkShow)) {
                        if(!TextUtils.isEmpty(cbName)){
                            if (View.GONE == tvNewsTime.getVisibility()) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.leftMargin = 0;
                                wordType.setLayoutParams(params);
                            }
                            wordType.setVisibility(View.VISIBLE);
                            wordType.setText(cbName);
                        }
                    }else {
                        if("yes".equals(workMarkShow)){
                            if(!TextUtils.isEmpty(cbName)){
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
                    // 请求阅读量
                    if (TextUtils.isEmpty(showTotalPv)) {
                        queryPvUv();
                    }else {
                        if ("yes".equals(showTotalPv)) {
                            queryPvUv();
                        }
                    }
                    // relativeShow is only overwritten when relatedShow is non-empty. An absent
                    // value keeps the field's current state, which is false on first load.
                    if (!TextUtils.isEmpty(relatedShow)) {
                        relativeShow = "yes".equals(relatedShow);
                    }

                }
                // productId is derived from companyId. It goes into comment bundles, likes and the
                // H5 URLs used by share, copy and collection.
                productId = OnAirConsts.getProductId(companyId);
            }
            // Reached for both a valid and a failed result. initTitle treats a null data as a
            // failure.
            initTitle(data, body);
        }

        @Override
        public void onMediaNumInfo(String body) {
            // On code 0, the account's display name is placed into the body, toolbar and title
            // labels. The follower count and avatar (requested at size 320) are set too. If this
            // response arrives after initTitle, its values replace the author name initTitle
            // wrote.
            MediaNumberDetailResult mediaNumberDetailResult = JSON.parseObject(body, MediaNumberDetailResult.class);
            if (mediaNumberDetailResult != null && mediaNumberDetailResult.getCode() == 0) {
                companyName.setText(mediaNumberDetailResult.getData().getColorfulCloudName());
                companyNameTop.setText(mediaNumberDetailResult.getData().getColorfulCloudName());
                title.setText(mediaNumberDetailResult.getData().getColorfulCloudName());
                currentFocusCount = mediaNumberDetailResult.getData().getVolumeOfFollowed();
                timeTop.setText(String.format(Locale.CHINA,"%d粉丝", currentFocusCount));
                ImageBinder.bind(companyPic, ImageSizeUtils.getLoadedImageSize(mediaNumberDetailResult.getData().getThumbnail(), 320), R.drawable.default_img);
                ImageBinder.bind(companyPicTop, ImageSizeUtils.getLoadedImageSize(mediaNumberDetailResult.getData().getThumbnail(), 320), R.drawable.default_img);
            }
        }

        // The flag and both buttons always follow the reported isFocused. The counter moves only
        // when success is true: 10 followers become 11 after a follow, and 0 stays 0 after an
        // unfollow. Only a successful follow sends the attention statistics log.
        @Override
        public void focusStatus(boolean success, boolean isFocused) {
            CommonNewsDetailFragment.this.isFocused = isFocused;
            updateFocusBtn(isFocused);
            if (success) {
                if (CommonNewsDetailFragment.this.isFocused) {
                    currentFocusCount++;
                    //关注埋点
                    attentionUploadLog();
                } else {
                    if (currentFocusCount > 0)
                        currentFocusCount--;
                }
                timeTop.setText(currentFocusCount + "粉丝");
            }
        }

        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }

        @Override
        public void showDetailPv(DocDetailPageBean docDetailPageBean) {

        }
    };

    /**
     * After a comment posts, the dialog is dismissed and the panel is refreshed. It uses
     * startRefesh(2) when a list comment (lzComment) was the reply target and startRefesh(1)
     * otherwise. The panel is then opened if it is hidden, and the total is fetched again.
     */
    private final CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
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
     * The raw response body goes to the web header even when data is null, and the header does its
     * own rendering. After that, the native title area is either hidden or filled.
     */
    private void initTitle(ContentDetailModel data, String body) {
        // 尝试设置html
        webHeader.loadData(body, docId);
        if (data == null) {
            //不显示标题导航栏
            rl_toolbar_s2.setVisibility(View.GONE);
            commonnews_bottom_layout.setVisibility(View.GONE);
            newsTitle.setVisibility(View.GONE);
            return;
        }
        // A hasVoice of -1 hides the voice button outright. Any other value asks queryVoice
        // whether an audio URL exists.
        if (data.getHasVoice() == -1) {
            voiceBtn.setVisibility(View.GONE);
        } else {
            queryVoice();
        }
        srcContent = data.getSrcontent();
        title.setVisibility(View.VISIBLE);
        newsTitle.setText(data.getTitle());
        shareTitle = data.getTitle();
        // shareTitle is never left null, so doShare always has a string.
        if (data.getTitle() == null) {
            shareTitle = "";
        }
        // Company info stays hidden here. The app-bar listener shows it only when the bar
        // collapses on a media-account article.
        companyInfoLayout.setVisibility(View.GONE);
        String source = data.getSource();
        // The toolbar title shows the source when one exists and falls back to "文章详情" otherwise.
        // The source label is shown or hidden to match.
        if (TextUtils.isEmpty(source)) {
            tvNewsSource.setVisibility(View.GONE);
            title.setText("文章详情");
        } else {
            tvNewsSource.setVisibility(View.VISIBLE);
            tvNewsSource.setText(source);
            title.setText(source);
        }
        if (isMediaNum) {
            wordTypeLayout.setVisibility(View.GONE);
            mediaInfoLayout.setVisibility(View.VISIBLE);
            companyName.setText(data.getAuthor());
            time.setText(RelativeDateFormat.format(data.getPushtime()));
            companyNameTop.setText(data.getAuthor());
            // Uses the follower count known at this moment, which is 0 until onMediaNumInfo or
            // focusStatus sets it.
            timeTop.setText(String.format(Locale.CHINA,"%d粉丝", currentFocusCount));
        }
        else {
            wordTypeLayout.setVisibility(View.VISIBLE);
            mediaInfoLayout.setVisibility(View.GONE);
        }


        //添加浏览记录
        addFocus("browse");
        //添加pv埋点
        IService.getService(ILog.class).addActionLogByPv(getInfo());

    }


    /**
     * The voice button stays visible only when the response code is 0 and data carries a non-empty
     * url. A non-zero code or a request error hides it.
     */
    private void queryVoice() {
        String url = Api.broadcastContent();
        JSONObject postParams = new JSONObject();
        postParams.put("docid", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, postParams.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String body) {
                JSONObject response = JSON.parseObject(body);
                if (response != null && response.getInteger("code") == 0) {
                    if (response.containsKey("data") && response.getJSONObject("data") != null) {
                        voiceUrl = response.getJSONObject("data").getString("url");
                    }
                    if (TextUtils.isEmpty(voiceUrl)) {
                        voiceBtn.setVisibility(View.GONE);
                    } else {
                        voiceBtn.setVisibility(View.VISIBLE);
                    }

                } else {
                    voiceBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                voiceBtn.setVisibility(View.GONE);
            }
        });
    }

    private void addListener(View view) {
        // The toolbar takes the app's main colour, and its navigation icon finishes the host
        // activity.
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        toolbar.setNavigationOnClickListener(v ->
                // 处理返回逻辑
                getActivity().finish());
        // When the bar is expanded, the plain title is shown. When it is collapsed, a
        // media-account article swaps the title for the company avatar, name and follow row.
        // Intermediate states change nothing.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开
                    companyInfoLayout.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    //折叠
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

        // A logged-out user is sent to login. Otherwise the button is disabled until
        // supportCallback re-enables it, through updateLikePicStatus or failed. This keeps a
        // second tap from sending another request while one is pending. checkFlag chooses the
        // direction.
        ViewUtils.bindSingleClick(view, R.id.like_layout, v -> {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(getActivity());
            } else {
                like_layout.setEnabled(false);
                if (checkFlag) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
        });
    }

    private void initViews(View view) {
        rl_toolbar_s2 = view.findViewById(R.id.rl_toolbar_s2);
        commonnews_bottom_layout = view.findViewById(R.id.commonnews_bottom_layout);
        baseLikeAnimLayout = (FrameLayout) view.findViewById(R.id.baseLikeAnimLayout);
        rootView = view.findViewById(R.id.rootView);
        // The comment panel is sized to the full screen height and starts INVISIBLE. SlideUp then
        // manages it from a HIDDEN start state.
        commentLayout = (CommentTreeListLayout) view.findViewById(R.id.commentLayout);
        commentLayout.setNewsOrPictures();
        int height = DPUtils.getScreenHeight(getActivity());
        commentLayout.setViewWH(height);
        commentLayout.setVisibility(View.INVISIBLE);
        slideUp = new SlideUpBuilder(commentLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);
                    }

                    // The listener reads emptyView2 and rootView when it fires, after both have
                    // been assigned further down. Becoming GONE also drops the selected reply
                    // target, so the next comment defaults to a top-level one.
                    @Override
                    public void onVisibilityChanged(int visibility) {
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
        lottieView = (LottieAnimationView) view.findViewById(R.id.lottieView);
        emptyView2 = view.findViewById(R.id.emptyView2);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        title = (TextView) view.findViewById(R.id.title);
        moreAction = (ImageView) view.findViewById(R.id.moreAction);
        companyPic = (ImageView) view.findViewById(R.id.companyPic);
        newsTitle = (TextView) view.findViewById(R.id.newsTitle);
        companyName = (TextView) view.findViewById(R.id.companyName);
        time = (TextView) view.findViewById(R.id.time);
        mediaViewCount = (TextView) view.findViewById(R.id.media_viewCount);
        viewLine = view.findViewById(R.id.view_line);
        focus = (TextView) view.findViewById(R.id.focus);
        webHeader = (NewDetailWebView) view.findViewById(R.id.webHeader);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CommonNewsDetailAdapter();
        HFRecyclerControl listControl = new HFRecyclerControl();
        listControl.setAdapter(recyclerView, adapter);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        companyInfoLayout = (LinearLayout) view.findViewById(R.id.companyInfoLayout);
        mediaInfoLayout = (LinearLayout) view.findViewById(R.id.mediaInfoLayout);
        companyPicTop = (ImageView) view.findViewById(R.id.companyPicTop);
        companyNameTop = (TextView) view.findViewById(R.id.companyNameTop);
        timeTop = (TextView) view.findViewById(R.id.timeTop);
        focusTop = (TextView) view.findViewById(R.id.focusTop);
        viewCount = (TextView) view.findViewById(R.id.viewCount);
        wordType = (TextView) view.findViewById(R.id.wordType);
        tvNewsSource = (TextView) view.findViewById(R.id.tv_media_source);
        tvNewsTime = (TextView) view.findViewById(R.id.tv_news_time);
        like_layout = (RelativeLayout) view.findViewById(R.id.like_layout);
        likePic = (NumImageView) view.findViewById(R.id.likePic);
        tvPingLun = (TextView) view.findViewById(R.id.editview1);
        ivPingLun = (NumImageView) view.findViewById(R.id.commentPic);
        comment_layout = (RelativeLayout) view.findViewById(R.id.comment_layout);
        focusPic = (ImageView) view.findViewById(R.id.focusPic);

        sharePic = (ImageView) view.findViewById(R.id.sharePic);
        wordTypeLayout = (RelativeLayout) view.findViewById(R.id.wordTypeLayout);
        llNewsPv = (LinearLayout) view.findViewById(R.id.ll_news_pv);

        // Only the end of the animation is handled. It hides the overlay that showLikeAnim and
        // showCollectAnim made visible.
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
        // The bottom input replies to the comment selected in the list, if any, by copying
        // lzComment into beComment. A reply to the user's own comment is refused with a toast. A
        // logged-out user is sent to login.
        tvPingLun.setOnClickListener(v -> {
            if (IService.getService(IUserData.class).isLogined()) {
                beComment = lzComment;
                if (beComment == null || !IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                    showCommentDialog();
                } else {
                    ToastUtils.show("不能回复自己~");
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        });
        // Closing the panel clears the reply target and the dim overlay, then hides the panel.
        commentLayout.setCloseListener(() -> {
            lzComment = null;
            emptyView2.setVisibility(View.GONE);
            slideUp.hide();
        });
        commentLayout.setResetBeComment(() -> {
            lzComment = null;
        });
        // rootView is enabled only while the comment panel is shown. showComments and the SlideUp
        // visibility listener toggle it.
        rootView.setEnabled(false);
        voiceBtn = (DragFloatActionButton) view.findViewById(R.id.voiceBtn);
        voiceBtn.setOnClickListener(this);
        // The voice icon matches whatever the shared PlayService is already doing when the page
        // opens.
        PlayService playService = RippleApi.getInstance().getPlayService();
        if (playService != null) playBtn(playService.isPlaying());

        // secondCreateComment opens the dialog at once, replying to the tapped comment with its
        // own scid. setLzCommentInfo only stores a target, using the comment id as scid, for the
        // next use of the bottom input.
        commentLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {
                lzComment = new BeComment();
                lzComment.setPid(commentInfo.getCommentId());
                lzComment.setBeCommentedId(commentInfo.getDoCommentId());
                lzComment.setBeCommentedName(commentInfo.getDoCommentName());
                lzComment.setScid(commentInfo.getCommentId());
            }

            @Override
            public void updateCommentList(int total, int oldP, String phone) {
                updateCommentSize(total);
            }
        });
        // After the web header finishes loading, one second passes before the lists are checked.
        // They may still be null if the detail response never built them. Then recommendations are
        // requested, or the adapter's section is hidden when relativeShow is false.
        webHeader.setOnLoadFinishListener(() -> HandlerUtils.postDelay(() -> {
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
        }, 1000));

    }

    /**
     * A new dialog is built for each comment from the current beComment. The result listener is
     * attached after show.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * A null beComment gives a top-level comment: pid is the docId and the target id and name are
     * empty. Otherwise the bundle carries commentId, target and scid, and secondComment is true.
     * Media-account articles use stype "mthContent" and source "official". Others use "content"
     * and "dazzle".
     */
    private Bundle buidlBundle() {
        Bundle args = new Bundle();
        args.putString("sid", docId);
        String stype = "content";
        if (isMediaNum) {
            stype = "mthContent";
        }
        boolean secondComment = false;
        if (beComment == null) {
            args.putString("pid", docId);
            args.putString("beCommentedId", "");
            args.putString("beCommentedName", "");
        } else {
            secondComment = true;
            args.putString("commentId", beComment.getPid());
            args.putString("beCommentedId", beComment.getBeCommentedId());
            args.putString("beCommentedName", beComment.getBeCommentedName());
            args.putString("scid", beComment.getScid());
        }
        args.putBoolean("secondComment", secondComment);
        args.putString("stype", stype);
        args.putString("title", newsTitle.getText().toString());
        // The comment link is the article's H5 URL with docId appended, the same base that share
        // and collection use.
        args.putString("commentLink", CommonApi.getNewsDetailsH5Url(companyId, productId, isMediaNum) + docId);
        args.putBoolean("oldInterface", false);
        args.putString("companyId", companyId);
        args.putString("productId", productId);
        args.putString("sourceType", "0");
        args.putString("docCompanyId", docCompanyId);
        args.putString("docUserId", mediaId);
        args.putString("source", isMediaNum ? "official" : "dazzle");
        args.putString("pageId","articleDetails");
        args.putString("docType", "article");
        args.putString("userName",mediaName);
        return args;
    }

    /**
     * Posts this docId as a one-element list. A non-empty data array means comments are closed for
     * the article, so the input is disabled with a "评论已关闭" hint. An empty array, or a request
     * error, falls through to the per-user speak check.
     */
    private void checkBanned() {
        String url = Api.queryArticleIsNoComment();
        List<String> ids = new ArrayList<>();
        ids.add(docId);
        JSONObject params = new JSONObject();
        params.put("docids", ids);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String body) {
                JSONObject response = JSON.parseObject(body);
                if (response != null && response.getInteger("code") == 0) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    if (jsonArray != null && jsonArray.size() > 0) {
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
            public void onResponseError(Throwable throwable) {
                isNoComment();
            }
        });
    }

    /**
     * Only logged-in users are checked. The speak status decides whether the input is enabled and
     * which hint it shows.
     */
    private void isNoComment() {
        if (IService.getService(IUserData.class).isLogined()) {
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
    }

    /**
     * Requests the collection state, with docId as the followed id. On code 0 the "checkFlag"
     * field sets isCollected and the matching focusPic icon. Errors are only logged.
     */
    private void checkIsFocused() {
        String url = CommonApi.isFocus();
        JSONObject postData = new JSONObject();
        postData.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        postData.put("timeStamp", System.currentTimeMillis());
        postData.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, postData.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String body) {
                Log.d("TAG", "" + body);
                JSONObject response = JSON.parseObject(body);
                if (response != null && response.getInteger("code") == 0) {
                    isCollected = response.getJSONObject("data").getBoolean("checkFlag");
                    if (isCollected) {
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        focusPic.setImageResource(R.drawable.base_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.emptyView2) {
            //隐藏评论区域
            hideComments();
        } else if (id == R.id.comment_layout) {
            //展示评论列表
            if (!slideUp.isVisible()) {
                showComments();
            } else {
                //隐藏评论区域
                hideComments();
            }
        } else if (id == R.id.focusPic) {
            //关注或收藏
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
            } else {
                // Chooses between uncollecting and collecting from isCollected. A successful
                // response then flips the flag and the icon.
                if (isCollected) {
                    cancelFocus();
                } else {
                    addFocus("collection");
                }
            }
        } else if (id == R.id.sharePic || id == R.id.moreAction) {
            doShare(v);
        } else if (id == R.id.wordType) {
            //跳转到词标页面
            String params = CommonApi.getWorkMarkH5Url() + cbId;
            WebViewActivity.launch(v.getContext(), params, cbName);
        } else if (id == R.id.companyPic || id == R.id.companyPicTop) {
            //跳转到媒体号页面
            Bundle bundle = new Bundle();
            // Both bundle keys carry the same mediaId.
            bundle.putString("MEDIA_NUM_ID", mediaId);
            bundle.putString("FANS_ID", mediaId);
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        } else if (id == R.id.focus || id == R.id.focusTop) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
            } else {
                // The FocusChangeApi refresh flag is set before the request is sent. The outcome
                // arrives in commonNewsDetailListener.focusStatus, or in focusFail or
                // cancelFocusFail.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (isFocused) {
                    commonNewsDetailApi.cancelFocus(mediaId);
                } else {
                    commonNewsDetailApi.addFocus(mediaId);
                }
            }
        } else if (id == R.id.voiceBtn) {
            PlayService playService = RippleApi.getInstance().getPlayService();
            if (playService != null) {
                // There are three cases. With nothing playing and nothing loaded, a NEWS-type
                // Music is built from this article and played. With a track loaded but paused,
                // playPause resumes it. While playing, playPause pauses it. The icon is switched
                // right away, and AudioPlayEvent updates it again later.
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
     * Playing shows the animated GIF, and anything else shows the static audio icon.
     */
    private void playBtn(boolean playing) {
        if (playing) {
            ImageBinder.bindLocalGif(voiceBtn, R.drawable.news_audio_play_gif, 0);
        } else {
            voiceBtn.setImageResource(R.drawable.news_audio_icon);
        }
    }

    /**
     * Like request carrying the article id, title, author id (sid) and the last known count. The
     * new count comes back through supportCallback.
     */
    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.name = newsTitle.getText().toString();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = mediaId;
        supportInfo.countNum = currentSupportNum;
        supportInfo.companyId = companyId;
        supportInfo.productId = productId;
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    /**
     * Same payload as addLike except that sid is not set.
     */
    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.name = newsTitle.getText().toString();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = currentSupportNum;
        supportInfo.companyId = companyId;
        supportInfo.productId = productId;
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    /**
     * The total and the document and author ids are handed to the panel before it slides in. The
     * overlay and rootView are enabled so that a tap outside can close it.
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
     * The share link is the H5 URL with docId, "&isNew=yes", download tips, the app jump code,
     * type and articleType. The description is srcContent converted from HTML to text.
     */
    private void doShare(View view) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumbnail;
        shareInfo.title = shareTitle;
        shareInfo.description = UtilsTools.Html2Text(srcContent);
        String base = CommonApi.getNewsDetailsH5Url(companyId, productId, isMediaNum) + docId + "&isNew=yes";
        String pathUrl = base + "&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE + "&type=news&articleType=1";
        shareInfo.pathUrl = pathUrl;
        // The listeners are registered again on every share tap. start sends the share statistics
        // log, and only onSuccess counts the share.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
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
        // The copy action copies the shorter link, with only "&downloadTips=true" after the isNew
        // flag, and logs it as a COPY share.
        IService.getService(IShare.class).addActionListener(() -> {
            String shareurl = CommonApi.getNewsDetailsH5Url(companyId, productId, isMediaNum) + docId + "&isNew=yes";
            String copyUrl = shareurl + "&downloadTips=true";
            CopyUtils.copy(getActivity(), copyUrl);
            ToastUtils.show("复制成功");
            //分享埋点
            shareUploadLog(IShare.Platform.COPY);
        });
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    /**
     * Builds the statistics payload that every upload log shares. When contentType is empty, it is
     * filled into the field as "official" or "normal" from isMediaNum, so later calls reuse that
     * value.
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
        // The type matches the stype used for comments: "mthContent" for media-account articles
        // and "content" otherwise.
        info.type = isMediaNum ? "mthContent" : "content";
        info.pageId = "articleDetails";
        info.docUserId = mediaId;
        info.userName = mediaName;
        return info;
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void likeUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByLike(info);
    }

    private void keepUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByKeep(info);
    }

    private void attentionUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByAttention(info);
    }


    /**
     * Adds one "share" count with ACTION 2 and an empty sid. No callback is passed, so the result
     * is not observed.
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
     * Uncollects the article, with docId as the followed id. Only code 0 clears isCollected and
     * restores the unsaved icon. A request error shows a toast.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject postData = new JSONObject();
        postData.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        postData.put("timeStamp", System.currentTimeMillis());
        postData.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, postData.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String body) {
                Log.e("TAG", "" + body);
                JSONObject response = JSON.parseObject(body);
                if (response != null && response.getInteger("code") == 0) {
                    isCollected = false;
                    focusPic.setImageResource(R.drawable.base_icon_save);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * Shared by browse history and collection. The type goes in as beFollowedType and also chooses
     * between the addBrowse and addFocus endpoints.
     */
    private void addFocus(String type) {
        JSONObject postData = new JSONObject();
        postData.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // The timestamp is sent here as a string, while checkIsFocused and cancelFocus send it as
        // a number.
        postData.put("timeStamp", "" + System.currentTimeMillis());
        postData.put("beFollowedId", docId);
        postData.put("beFollowedName", newsTitle.getText().toString());
        postData.put("beFollowedType", type);
        JSONObject others = new JSONObject();
        others.put("thumbnail", thumbnail);

        String url = CommonApi.getNewsDetailsH5Url(companyId, productId, isMediaNum) + docId + "&isNew=yes";
        others.put("url", url);
        others.put("type", "CLOUDTYPE");
        // author is left empty while companyNameTop still shows "详情". Otherwise it takes that
        // label's text.
        others.put("author", "详情".equals(companyNameTop.getText().toString()) ? "" : companyNameTop.getText().toString());
        others.put("isNew", "yes");
        postData.put("others", others);
        String pathUrl;
        if ("browse".equals(type)) {
            pathUrl = CommonApi.addBrowse();
        } else {
            pathUrl = CommonApi.addFocus();
        }
        Log.d("http", "url: " + pathUrl);
        // 日志中不输出访问令牌
        JSONObject loggedParams = postData.clone();
        loggedParams.remove("accessToken");
        Log.d("http", "params: " + loggedParams.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, pathUrl, postData.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String body) {
                Log.e("TAG", "" + body);
                // Only a collection response is parsed. On code 0 it sets isCollected, swaps the
                // icon, plays the collect animation and sends the keep statistics log. Browse
                // responses are only logged.
                if ("collection".equals(type)) {
                    JSONObject response = JSON.parseObject(body);
                    if (response != null && response.getInteger("code") == 0) {
                        isCollected = true;
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                        showCollectAnim();
                        //收藏埋点
                        keepUploadLog();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("收藏失败");
            }
        });
    }


    /**
     * 更多推荐
     */
    private void queryReleaseContent() {
        // With a non-empty result, a heading row is appended and then one row per article. The
        // heading row's contentIds entry is "1", which keeps contentIds index-aligned with
        // showModels. An empty or failed result hides the adapter's section, and a request error
        // is only logged.
        String url = Api.queryRecommend(companyId, productId);
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        params.put("userName", IService.getService(IUserData.class).getNickName());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String body) {
                Log.d("TAG", "/queryReleaseContent: " + body);
                ReleaseContentResult releaseResult = JSON.parseObject(body, ReleaseContentResult.class);
                if (releaseResult != null && releaseResult.getCode() == 0 && releaseResult.getData() != null && releaseResult.getData().size() > 0) {
                    CommonDetailShowModel titleModel = new CommonDetailShowModel();
                    // 4097 is the row type given to the heading row, and 4098 is given to article
                    // rows in handleSuccess.
                    titleModel.setType(4097);
                    showModels.add(titleModel);
                    contentIds.add("1");
                    handleSuccess(releaseResult.getData());
                } else {
                    adapter.setSeeShow(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "" + throwable.getMessage());
            }
        });
    }

    /**
     * Appends one row per article and records each article's docid at the same index in
     * contentIds. setViewCount depends on that alignment.
     */
    private void handleSuccess(List<ArticleInfo> articleModels) {
        recyclerView.setVisibility(View.VISIBLE);
        for (ArticleInfo articleInfo : articleModels) {
            contentIds.add(articleInfo.getDocid());
            CommonDetailShowModel model = new CommonDetailShowModel();
            model.setType(4098);
            model.setArticleModel(articleInfo);
            showModels.add(model);
        }
        // The adapter is notified of the whole data set, since the title row and the articles are
        // new rows rather than changed ones.
        adapter.notifyDataSetChanged();
    }


    /**
     * Public entry that fills in view counts for recommended articles. It pairs index j of
     * contentIds with showModels and updates only rows of type 4098. For example, with contentIds
     * ["1","a","b"] and pvResults {"b":7}, row 2 gets 7. The adapter is not notified here.
     */
    public void setViewCount(JSONObject result) {
        if (contentIds == null || contentIds.size() <= 0) {
            return;
        }
        JSONObject pvResults = result.getJSONObject("pvResults");
        // result must contain a "pvResults" object. When that object is empty, no row changes.
        if (!pvResults.isEmpty()) {
            for (int j = 0; j < contentIds.size(); j++) {
                if (pvResults.containsKey(contentIds.get(j))) {
                    int pvNum = pvResults.getInteger(contentIds.get(j));
                    CommonDetailShowModel model = showModels.get(j);
                    if (model.getType() == 4098) {
                        ArticleInfo showMoreModel = model.getArticleModel();
                        showMoreModel.setViewCount(pvNum);
                        model.setArticleModel(showMoreModel);
                        showModels.set(j, model);
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The overlay is made visible for the animation, and the animator listener in initViews hides
     * it again when the animation ends.
     */
    protected void showLikeAnim() {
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
        // Only add == 1 plays the animation. Other values are ignored.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playStatusChange(AudioPlayEvent event) {
        int type = event.type;
        // COMPLETE stops any loaded track and clears its notification. PLAY, PAUSE and ERROR only switch the
        // button icon, and other values do nothing.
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
     * Last web-content height in dp from a WebviewHeightEvent. It is 0 until the first event, and
     * onConfigurationChanged reapplies it.
     */
    private float webViewHeight = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeight(WebviewHeightEvent event) {
        // Events for other documents are ignored. A repeated positive height, such as a second
        // event of 800, is skipped so the header is not laid out again. The height arrives in dp
        // and is converted to px.
        if (docId.equals(event.docId)) {
            Log.i("TAG", "getWebviewHeight: " + event.height);
            if (webViewHeight > 0 && webViewHeight == event.height) {
                return;
            }
            webViewHeight = event.height;
            webHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(webViewHeight)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the web header and releasing every JZVideoPlayer stops embedded media when the
        // page leaves the foreground.
        webHeader.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Lets the host ask whether a full-screen web video was dismissed. It returns the web header's
     * answer, or false when there is no web header.
     */
    public boolean onBackFullVideo() {
        if (webHeader != null) {
            return webHeader.hideCustomView();
        }
        return false;
    }

    /**
     * No thread mode is given, so this runs on the posting thread. A width at least as large as
     * the height locks landscape: 1280×720 and 720×720 both do. A taller video locks portrait.
     */
    @Subscribe
    public void setWebVideoWH(WebviewVideoWHEvent event) {
        if (event != null) {
            getActivity().setRequestedOrientation(event.width >= event.height ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web header is destroyed together with the view. onResume and onPause assume it
        // exists, so they must not run on a destroyed view.
        webHeader.destroy();
    }
}
