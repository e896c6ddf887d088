/*
 * Binds one user post to a reusable vertical row. setData fills the avatar, name, relative time,
 * HTML body, media, topic chips and counts, then starts two async requests: a comment-tree query
 * and a like-status check. Media shows in one of three layouts: a single fitted image, a nine-grid
 * of images, or a video thumbnail that opens a fullscreen player. Like and report taps first
 * require login, and a like tap disables the like area until supportCallback gets an answer.
 * Because the row is reused, async replies compare their document id with the current model's
 * getDocid before changing the like or comment display.
 */
package com.evterio.ugc.list;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.CommentTreeListModel;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.model.TopicsBean_s;
import com.evterio.base.model.UgcTopicsBean;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.ui.view.FlowLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.ugcdetail.topic_detail.TopicsDetailsActivity;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

// ugc发帖item 复用
public class UgcItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for the login launch and the report dialog built inside listeners.
     */
    private Context context;
    private SingleFitterImageView oneImage;
    private NineGridView nineGridView;
    private TextView expandableTextView;
    private TextView expandTip;
    private TextView name;
    private TextView createTime;
    private TextView tvReport;
    private ImageView userPic;
    private ImageView videoImage;
    private ImageView likeImage;
    private FrameLayout videoLayout;
    private LinearLayout likeLayout;
    private FlowLayout fl_ugc_item_topics;
    private TextView likeCount;
    private TextView comment_size;

    /**
     * True while the body is collapsed to three lines with the expand label showing. It is set by
     * the post-layout check in setData and flipped by onClickListener.
     */
    private boolean isClose = false;

    private boolean checkFlag; // 是否点过赞，根据服务器返回的结果为准
    /**
     * The post currently bound. Each setData replaces it, and async callbacks compare their id
     * against its getDocid so that replies for an earlier post are dropped.
     */
    private UgcModel ugcModel;

    public UgcItemView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the row layout into this view itself. It then looks up the children before wiring
     * listeners, because addListener dereferences the fields that initViews fills.
     */
    public UgcItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        View.inflate(context, R.layout.ugc_note_item_layout, this);

        this.context = context;
        initViews();
        addListener();
    }

    private void addListener() {
        videoLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap only opens login and leaves the like state untouched.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                } else {
                    // Stays disabled until a supportCallback reply (add success, cancel success or
                    // failed) re-enables it, so a second tap cannot send another add or cancel
                    // while one is pending.
                    v.setEnabled(false);
                    // checkFlag holds the server's last answer, so a tap toggles: liked leads to
                    // cancelLike, not liked leads to addLike.
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
            }
        });
        expandTip.setOnClickListener(onClickListener);
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(context);
                } else {
                    ReportDialog reportDialog = new ReportDialog(context);
                    // Reports the bound post by its company id and document id.
                    reportDialog.setContentInfo(ugcModel.getCompanyid(), ugcModel.getDocid(), ReportInfo.REPORT_UGC);
                    reportDialog.show();
                }
            }
        });
    }

    private void initViews() {
        name = findViewById(R.id.name);
        createTime = findViewById(R.id.time);
        tvReport = findViewById(R.id.tv_ugc_report);
        userPic = findViewById(R.id.thumbnail);
        videoImage = findViewById(R.id.videoImage3);
        likeImage = findViewById(R.id.likeImage);
        nineGridView = findViewById(R.id.nineGrid);
        oneImage = findViewById(R.id.oneImage);
        expandableTextView = findViewById(R.id.content);
        expandTip = findViewById(R.id.expandTip);
        videoLayout = findViewById(R.id.videoLayout);
        likeLayout = findViewById(R.id.likeLayout);
        fl_ugc_item_topics = findViewById(R.id.fl_ugc_item_topics);
        likeCount = findViewById(R.id.like);
        comment_size = findViewById(R.id.comment_size);

        // Makes the body text selectable; a plain tap on it dismisses any selection handles that
        // are showing.
        SelectableTextHelper.setTextSelectable(expandableTextView);
        expandableTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
    }

    public void setData(UgcModel ugcModel) {
        this.ugcModel = ugcModel;
        queryCommentsCount(ugcModel.getDocid());
        List<Image> images = ugcModel.getImages();
        List<Video> videos = ugcModel.getVideos();
        // Exactly one image uses the fitted single view, and two or more use the grid. The video
        // is checked only when there are no images, so a post with both images and videos shows
        // the images.
        if (images != null && images.size() == 1) {
            oneImage.setVisibility(VISIBLE);
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);

            String url = images.get(0).getIurl();
            oneImage.updateWH(url);
            // The single image's click hook logs a PV record.
            oneImage.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    pvUploadLog();
                }
            });
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            nineGridView.setVisibility(VISIBLE);
            videoLayout.setVisibility(GONE);
            oneImage.setVisibility(GONE);
            for (Image image : images) {
                ImageInfo imageInfo = new ImageInfo();
                //判断图片是否是gif格式
                if (UrlUtils.isGif(image.getIurl())) {
                    imageInfo.setThumbnailUrl(image.getIurl());
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image.getIurl(), 320));
                }
                imageInfo.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(image.getIurl(), 1080));
                imageInfoList.add(imageInfo);
            }

            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(getContext(), imageInfoList);
            nineGridViewClickAdapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    pvUploadLog();
                }
            });
            nineGridView.setAdapter(nineGridViewClickAdapter);
        } else if (videos != null && videos.size() > 0) {
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(VISIBLE);
            oneImage.setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
            // Width is half the screen and height keeps a 9:14 ratio. On a 1080 px wide screen
            // that gives 540 by 540*14/9 = 840 px.
            layoutParams.width = DPUtils.getScreenWidth(getContext()) / 2;
            layoutParams.height = layoutParams.width * 14 / 9;
            videoImage.setLayoutParams(layoutParams);
            // The thumbnail comes from the first video's vh5url, with default_img as the
            // placeholder.
            ImageBinder.bindThumbFromVideo(videoImage, ugcModel.getVideos().get(0).getVh5url(), R.drawable.default_img);
        } else {
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            oneImage.setVisibility(GONE);
        }

        // An empty avatar URL and the default URL both bind the default; any other URL is bound as
        // given. tx is the placeholder in every case.
        if (TextUtils.isEmpty(ugcModel.getUgc_headimgurl())) {
            ImageBinder.bindCircleImage(userPic, OnAirConsts.defaultHeadUrl, R.drawable.tx);
        } else if (OnAirConsts.defaultHeadUrl.equals(ugcModel.getUgc_headimgurl())) {
            ImageBinder.bindCircleImage(userPic, OnAirConsts.defaultHeadUrl, R.drawable.tx);
        } else {
            ImageBinder.bindCircleImage(userPic, ugcModel.getUgc_headimgurl(), R.drawable.tx);
        }
        // Falls back to the author when ugc_name is empty.
        name.setText(!TextUtils.isEmpty(ugcModel.getUgc_name())?ugcModel.getUgc_name():ugcModel.getAuthor());
        createTime.setText(RelativeDateFormat.format(ugcModel.getCtime()));
        // The report link shows only when the poster's user id is known and differs from the
        // signed-in user's id.
        if (TextUtils.isEmpty(ugcModel.getUgc_userId())) {
            tvReport.setVisibility(View.GONE);
        } else {
            if (ugcModel.getUgc_userId().equals(IService.getService(IUserData.class).getUserId())) {
                //不显示举报
                tvReport.setVisibility(View.GONE);
            } else {
                //显示举报
                tvReport.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(ugcModel.getSrcontent())) {
            // Lines are unlimited before layout so that the later getLineCount measures the whole
            // text, not a leftover limit from the row's previous post.
            expandableTextView.setMaxLines(Integer.MAX_VALUE);
            expandableTextView.setText(Html.fromHtml(ugcModel.getSrcontent()));
            // Runs after layout, when the line count is known. Ten or more lines collapse to three
            // and show the expand label; fewer lines hide the label. Example: a 12-line body shows
            // 3 lines with isClose true.
            expandableTextView.post(new Runnable() {
                @Override
                public void run() {
                    if (expandableTextView.getLineCount() >= 10) {
                        expandTip.setVisibility(VISIBLE);
                        expandTip.setText("展开");
                        expandableTextView.setMaxLines(3);
                        isClose = true;
                    } else {
                        expandTip.setVisibility(GONE);
                        isClose = false;
                    }
                }
            });
            expandableTextView.setVisibility(VISIBLE);
        } else {
            expandTip.setVisibility(GONE);
            expandableTextView.setVisibility(GONE);
        }

        // A reused row starts unliked until checkLike answers for this post.
        checkFlag = false;
        updateLike(false);
        // A count above 0 shows with a leading space, so 12 becomes " 12"; a count of 0 shows the
        // word label.
        String likeCountStr = "点赞";
        if (ugcModel.getLikeNum() > 0 && !TextUtils.isEmpty("" + ugcModel.getLikeNum())) {
            likeCountStr = " " + ugcModel.getLikeNum();
        }

        String commentnum = "评论";
        if (ugcModel.getCommentNum() > 0 && !TextUtils.isEmpty("" + ugcModel.getCommentNum())) {
            commentnum = " " + ugcModel.getCommentNum();
        }

        likeCount.setText(likeCountStr);
        comment_size.setText(commentnum);
        // checkLike and queryCommentsCount answer later and overwrite these initial values only if
        // the row still shows this post.
        checkLike();
        setHeaderTopics(ugcModel.getTopic());
    }

    private void setHeaderTopics(List<TopicsBean_s> topicList) {
        // Cleared first so a reused row does not keep chips from its previous post.
        fl_ugc_item_topics.removeAllViews();
        fl_ugc_item_topics.setItemSpacing(1);
        fl_ugc_item_topics.setLineSpacing(1);

        if (null == topicList || topicList.size() <= 0) {
            return;
        }
        for (int i = 0; i < topicList.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.topics_flow_item_translayout, null);
            view.findViewById(R.id.ll_topics_item).setBackground(null);
            TextView tvTopic = view.findViewById(R.id.tv_label_name);
            // The index kept in the tag lets each listener find its topic. Tapping the second chip
            // reads tag 1 and opens topicList.get(1) in the topic detail screen.
            tvTopic.setTag(i);
            tvTopic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    TopicsBean_s topic = topicList.get(position);
                    UgcTopicsBean ugcTopicsBean = new UgcTopicsBean();
                    ugcTopicsBean.setId(topic.getTopicId());
                    ugcTopicsBean.setTitle(topic.getTopicTitle());
                    TopicsDetailsActivity.newInstance(getContext(), ugcTopicsBean, "APP爆料");
                }
            });
            tvTopic.setText(topicList.get(i).getTopicTitle());
            fl_ugc_item_topics.addView(view);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the video area routes to this handler; addListener registers it there.
        if (v.getId() == R.id.videoLayout) {
            String vurl = "";
            // Takes the first video with a non-empty vurl, so URLs "" then "b" give "b". If none
            // is non-empty, the last video's value is used.
            for (Video video : ugcModel.getVideos()) {
                vurl = video.getVurl();
                if (!TextUtils.isEmpty(vurl)) {
                    break;
                }
            }

            JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, vurl);
            pvUploadLog();
        }
    }

    /**
     * Toggles the body between full length and three lines. While isClose is true a tap expands
     * the text and shows the collapse label, and the next tap reverses this.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isClose){
                expandTip.setText("收起");
                expandableTextView.setMaxLines(Integer.MAX_VALUE);
            }else{
                expandTip.setText("展开");
                expandableTextView.setMaxLines(3);
            }
            isClose = !isClose;
        }
    };

    /**
     * Requests the first page of the post's comment tree but reads totalRecord from it, so the
     * display shows the total count rather than the size of one page.
     */
    public void queryCommentsCount(String activityId) {
        QueryCommentsUtils.queryTreeComments(activityId, null, "", false, 1, null, false, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                CommentTreeResult commentTreeResult = JSON.parseObject(response, CommentTreeResult.class);
                // Only a code of 0 with data, for the post the row still shows, counts as a
                // success. Any other reply leaves the count from the model unchanged.
                if (TextUtils.equals(activityId, ugcModel.getDocid()) && commentTreeResult != null && commentTreeResult.getData() != null && commentTreeResult.getCode() == 0) {
                    List<CommentInfo> resultsBeans = commentTreeResult.getData().getResults();
                    // An empty first page leaves the count untouched even if totalRecord is
                    // present.
                    if (resultsBeans != null && resultsBeans.size() > 0) {
                        int commentSize = commentTreeResult.getData().getTotalRecord();
                        String commentnum = "评论";
                        if (commentSize > 0) {
                            commentnum = " " + commentSize;
                        }
                        // Writes the count back into the model so that the next setData with this
                        // model starts from it.
                        ugcModel.setCommentNum(commentSize);
                        comment_size.setText(commentnum);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    private void pvUploadLog() {
        //用户PV统计日志上传
        StatisticsInfo info = new StatisticsInfo();
        // Prefers getDocid and uses getDocId only when getDocid is empty; the company id follows
        // the same rule.
        if (TextUtils.isEmpty(ugcModel.getDocid())) {
            info.docId = ugcModel.getDocId();
        } else {
            info.docId = ugcModel.getDocid();     //文档ID
        }
        if (TextUtils.isEmpty(ugcModel.getCompanyid())) {
            info.docCompanyId = ugcModel.getCompanyId(); //文档发布企业ID
        } else {
            info.docCompanyId = ugcModel.getCompanyid(); //文档发布企业ID
        }
        info.source = "ugc";
        info.userId = IService.getService(IUserData.class).getUserId(); //用户ID
        info.docType = StatisticsInfo.getDocType(-2);
        info.title = ugcModel.getTitle();              //文档标题
        info.type = "ugc";
        info.pageId = "ugcList";
        info.docUserId = ugcModel.getUgc_userId();
        info.userName = ugcModel.getAuthor();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    /**
     * Each checkLike, addLike and cancelLike gets its own callback for the post it asked about. A
     * reply that comes after the row was bound to another post only re-enables the like button.
     */
    private SupportCallback supportCallback(final String docId) {
        return new SupportCallback() {
            @Override
            public void supportStatus(boolean isSupport, int countNum) {
                if (!TextUtils.equals(docId, ugcModel.getDocid())) {
                    return;
                }
                // checkFlag and the model count take the server's values, so (true, 7) shows the
                // liked icon and "7".
                checkFlag = isSupport;
                ugcModel.setLikeNum(countNum);
                updateLike(isSupport);
            }

            @Override
            public void addSupportSuccess(int countNum) {
                // Re-enabled before the id check so the button recovers even when the reply
                // belongs to an earlier post.
                likeLayout.setEnabled(true);
                if (!TextUtils.equals(docId, ugcModel.getDocid())) {
                    return;
                }
                checkFlag = true;
                // The new count is the model's count plus one, so 4 becomes 5; countNum is not
                // read here. An AddLikeEvent with add = 1 then goes out on the default EventBus.
                int likeNum = ugcModel.getLikeNum() + 1;
                ugcModel.setLikeNum(likeNum);
                updateLike(true);

                AddLikeEvent event = new AddLikeEvent();
                event.add = 1;
                EventBus.getDefault().post(event);
                pvUploadLog();
            }

            @Override
            public void cancelSupportSuccess(int countNum) {
                likeLayout.setEnabled(true);
                if (!TextUtils.equals(docId, ugcModel.getDocid())) {
                    return;
                }
                checkFlag = false;
                // Unlike the add path, the cancel path takes its count from the reply.
                ugcModel.setLikeNum(countNum);
                updateLike(false);
            }

            // A failure only restores the button. checkFlag and the count stay as they were, so
            // the next tap tries the same action again.
            @Override
            public void failed(boolean isAddSupport) {
                likeLayout.setEnabled(true);
            }
        };
    }

    /**
     * Liked with a count of 0 or less shows "1", otherwise the count. Unliked with 0 shows the
     * word label. No leading space is added here, unlike the labels in setData.
     */
    private void updateLike(boolean isLike) {
        String content = "点赞";
        if (isLike) { //点过赞
            if (ugcModel.getLikeNum() <= 0) {
                likeCount.setText("1");
            } else {
                likeCount.setText(ugcModel.getLikeNum() > 0 ? "" + ugcModel.getLikeNum() : content);
            }
            likeImage.setImageResource(R.drawable.icon_note_like_yes);
        } else { //取消赞
            likeCount.setText(ugcModel.getLikeNum() > 0 ? "" + ugcModel.getLikeNum() : content);
            likeImage.setImageResource(R.drawable.icon_note_like);
        }
        likeImage.setSelected(isLike);
    }

    private void checkLike() {
        // The callback is built with the same docid the request asks about.
        IService.getService(IInteract.class).checkSupport(ugcModel.getDocid(), supportCallback(ugcModel.getDocid()));
    }

    private void addLike() {
        SupportInfo info = new SupportInfo();
        // name carries the post body text.
        info.id = ugcModel.getDocid();  //文档ID
        info.name = ugcModel.getSrcontent();  //文档名称
        info.type = "content";
        info.countType = "support";
        info.sid = ugcModel.getDocid();
        IService.getService(IInteract.class).addSupport(info, supportCallback(info.id));
    }

    /**
     * Sends the same fields as addLike except sid, which this method does not set.
     */
    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = ugcModel.getDocid();  //文档ID
        info.name = ugcModel.getSrcontent();  //文档名称
        info.type = "content";
        info.countType = "support";
        IService.getService(IInteract.class).cancelSupport(info, supportCallback(info.id));
    }
}
