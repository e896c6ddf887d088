/*
 * Header view for a post. The constructor inflates the layout, finds its child views and sets
 * click handlers once. setData then shows exactly one kind of media (one image, an image grid, a
 * video thumbnail, or nothing) and fills in the author, time, text and topic chips. The click
 * handlers and setHasComment read the ugcModel stored by the most recent setData, so setData must
 * come before either is used, and changes made to that same model object later show up in them.
 */
package com.evterio.ugc.ugcdetail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;
import com.evterio.base.model.TopicsBean_s;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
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
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class UgcDetailHeaderView extends LinearLayout {

    /**
     * The post from the last setData call; click handlers and setHasComment read it when they run,
     * not when they are created.
     */
    private UgcModel ugcModel;
    private NineGridView nineGridView;
    private SingleFitterImageView oneImageView;
    private TextView content;
    private TextView name;
    private ImageView userPic;
    private TextView createTime;
    private ImageView adminImage;
    private FrameLayout videoLayout;
    private ImageView videoImage1;
    private ImageView videoImage2;
    private TextView tvSofa;
    private TextView tvReport;
    private TextView commentTitle;
    private FlowLayout fl_ugc_item_topics;
    private Context context;
    public UgcDetailHeaderView(Context context) {
        this(context, null);
    }

    public UgcDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Inflates into this view, so the findViewById calls in initViews can find the children;
        // this must come before initViews.
        inflate(context, R.layout.ugc_detail_header_item, this);
        this.context = context;
        initViews();
    }

    private void initViews() {
        name = (TextView) findViewById(R.id.name);
        tvReport = (TextView) findViewById(R.id.tv_ugc_report);
        createTime = (TextView) findViewById(R.id.time);
        userPic = (ImageView) findViewById(R.id.thumbnail);
        adminImage = (ImageView) findViewById(R.id.adminImage);

        videoImage1 = (ImageView) findViewById(R.id.videoImage1);
        videoImage2 = (ImageView) findViewById(R.id.videoImage2);

        nineGridView = (NineGridView) findViewById(R.id.nineGrid);
        oneImageView = (SingleFitterImageView) findViewById(R.id.oneImage);
        tvSofa = (TextView) findViewById(R.id.tv_empty_sofa);
        content = (TextView) findViewById(R.id.content);
        commentTitle = (TextView) findViewById(R.id.commentTitle);
        videoLayout = (FrameLayout) findViewById(R.id.videoLayout);
        fl_ugc_item_topics = (FlowLayout) findViewById(R.id.fl_ugc_item_topics);

        // The report button starts out visible; setData hides it when the post belongs to the
        // current user.
        tvReport.setVisibility(VISIBLE);

        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                // Plays the first video with a non-empty vurl; if every one is empty, url holds
                // the last video's value, and with no videos it stays empty.
                for (Video video : ugcModel.getVideos()) {
                    url = video.getVurl();
                    if (!TextUtils.isEmpty(url)) {
                        break;
                    }
                }
                JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, url);
            }
        });

        // The post text can be selected; a plain tap on it closes any open selection handles.
        SelectableTextHelper.setTextSelectable(content);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });

        tvReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to login; otherwise the report dialog gets
                // the post's company id, doc id and the UGC report type.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(context);
                } else {
                    ReportDialog reportDialog = new ReportDialog(context);
                    reportDialog.setContentInfo(ugcModel.getCompanyid(), ugcModel.getDocid(), ReportInfo.REPORT_UGC);
                    reportDialog.show();
                }
            }
        });
    }

    public void setData(UgcModel ugcModel) {
        this.ugcModel = ugcModel;
        List<Image> images = ugcModel.getImages();
        List<Video> videos = ugcModel.getVideos();

        // Images come before video: exactly one image uses the single image view, more than one
        // uses the grid, and videos are shown only when there are no images. So a post with both
        // images and a video shows only the images.
        if (images != null && images.size() == 1) {
            oneImageView.setVisibility(VISIBLE);
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            String imageUrl = images.get(0).getIurl();

            oneImageView.updateWH( imageUrl);
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(VISIBLE);
            videoLayout.setVisibility(GONE);
            oneImageView.setVisibility(GONE);
            for (Image imageModel : images) {
                ImageInfo info = new ImageInfo();
                // GIFs keep their original URL as the thumbnail; other images are loaded at width
                // 320 for the thumbnail, and every image uses 1080 for the large view.
                if (UrlUtils.isGif(imageModel.getIurl())) {
                    info.setThumbnailUrl(imageModel.getIurl());
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(imageModel.getIurl(), 320));
                }
                info.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(imageModel.getIurl(), 1080));
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
        } else if (videos != null && videos.size() > 0) {
            oneImageView.setVisibility(GONE);
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            // The video box is half the screen wide with a 9:14 width-to-height ratio, using
            // integer math: on a 1080 px screen it is 540 wide and 540 * 14 / 9 = 840 tall.
            layoutParams.width = DPUtils.getScreenWidth(getContext()) / 2;
            layoutParams.height = layoutParams.width * 14 / 9;

            videoLayout.setLayoutParams(layoutParams);

            // The thumbnail comes from the first video's vh5url, while the tap handler plays a
            // vurl.
            ImageBinder.bindThumbFromVideo(videoImage1, ugcModel.getVideos().get(0).getVh5url(), R.drawable.default_img);

        } else {
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            oneImageView.setVisibility(GONE);
        }
        //发布日期
        createTime.setText(RelativeDateFormat.format(ugcModel.getCtime()));

        // The name falls back in order: ugc_name, then author, then releaseName.
        name.setText(!TextUtils.isEmpty(ugcModel.getUgc_name()) ? ugcModel.getUgc_name() :
                !TextUtils.isEmpty(ugcModel.getAuthor()) ? ugcModel.getAuthor() : ugcModel.getReleaseName());

        // The report button is hidden only when the post's author id is set and equals the current
        // user's id.
        if (!TextUtils.isEmpty(ugcModel.getUgc_userId()) && ugcModel.getUgc_userId().equals(IService.getService(IUserData.class).getUserId())) {
            tvReport.setVisibility(GONE);
        } else {
            tvReport.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(ugcModel.getSrcontent())) {
            content.setVisibility(VISIBLE);
            // The post text is parsed as HTML, so its markup is rendered instead of shown as text.
            content.setText(Html.fromHtml(ugcModel.getSrcontent()));
        } else {
            content.setVisibility(GONE);
        }

        ImageBinder.bindCircleImage(userPic, ugcModel.getUgc_headimgurl(), R.drawable.tx);
        setHeaderTopics(ugcModel.getTopic());
    }

    // topics 话题
    private void setHeaderTopics(List<TopicsBean_s> topics) {
        // Clears the chips from any earlier setData so that binding again does not add duplicates.
        fl_ugc_item_topics.removeAllViews();

        if (topics != null && topics.size() > 0) {
            for (int i = 0; i < topics.size(); i++) {
                // Inflates one chip for each topic, showing its title, and adds it to the flow
                // layout.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.topics_flow_item_layout, null);
                TextView name = (TextView) v.findViewById(R.id.tv_label_name);
                name.setText(topics.get(i).getTopicTitle());
                fl_ugc_item_topics.addView(v);
            }
        }
    }

    // 设置是否有评论
    public void setHasComment(boolean isHas) {
        if (isHas) {
            // The title shows the count stored on the model, so the caller has to set the model's
            // comment count first, as the fragment's setCommentNum does.
            commentTitle.setText("全部评论  " + ugcModel.getCommentNum());
            tvSofa.setVisibility(GONE);
        } else {
            commentTitle.setText("暂无评论");
            tvSofa.setVisibility(VISIBLE);
        }
    }

}
