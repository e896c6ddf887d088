/*
 * Renders the header of a post detail page: author avatar, name, time and admin badge, the post
 * text, one of a single image, an image grid or a video player, the circle tag, the follow button
 * and the comment heading. setDetail binds a ContentDetailModel and keeps it along with the
 * cleaned circle name and id, which the avatar, circle and comment-heading code read later, so it
 * must run before those are used. Follow requests are left to the UpdateCallback owner; this view
 * only shows the state that updateFocusStatus last received.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.seedingmaster.R;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewDetailHeaderView extends LinearLayout {
    private VideoPlayerStandard jz_video;
    private ImageView iv_playicon;
    private TextView name,focusStatus;
    private TextView createTime;
    private TextView content;
    private ImageView userPic,videoImage1,videoImage2;
    private ImageView adminImage;
    private NineGridView nineGridView;
    private SingleFitterImageView oneImageView;
    private TextView tvSofa;
    private TextView tvCircleName;
    private TextView commentTitle;
    private FrameLayout videoLayout;
    /**
     * circleName and circleId are refreshed by each setDetail call and read when the circle tag is
     * tapped; circleId is stored with any bracket-and-quote wrapper removed.
     */
    private String circleName;
    private String circleId;
    /**
     * The last model passed to setDetail; avatar taps, circle taps and setHasComment read it.
     */
    private ContentDetailModel data;
    private UpdateCallback callback;
    /**
     * Follow state last set through updateFocusStatus; false until the first call.
     */
    private boolean isFocused;

    /**
     * Without a registered callback, taps on the follow button do nothing.
     */
    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public NewDetailHeaderView(Context context) {
        this(context, null);
    }

    public NewDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // Inflates the layout with this view as parent before initViews, since the lookups there
        // search this view's children.
        inflate(context, R.layout.sm_detail_header_item,this);
        initViews();
    }

    private void initViews() {
        jz_video = findViewById(R.id.jz_video);
        iv_playicon = findViewById(R.id.iv_playicon);
        name=findViewById(R.id.name);
        focusStatus=findViewById(R.id.item_focus);
        createTime=findViewById(R.id.time);
        userPic=findViewById(R.id.thumbnail);
        adminImage=findViewById(R.id.adminImage);
        videoImage1=findViewById(R.id.videoImage1);
        videoImage2 = findViewById(R.id.videoImage2);
        // Both cover images start hidden; only the image variant of setVideoWH shows one of them.
        videoImage1.setVisibility(GONE);
        videoImage2.setVisibility(GONE);
        nineGridView=findViewById(R.id.nineGrid);
        oneImageView=findViewById(R.id.oneImage);
        tvCircleName = findViewById(R.id.item_master_type);
        tvSofa =findViewById(R.id.tv_empty_sofa);
        content=findViewById(R.id.content);
        commentTitle = findViewById(R.id.commentTitle);
        videoLayout=findViewById(R.id.videoLayout);
        // The video area starts visible; setDetail hides it unless the post has no images and at
        // least one video.
        videoLayout.setVisibility(View.VISIBLE);
        // Makes the content text selectable; a plain tap on it hides any selection handles that
        // are showing.
        SelectableTextHelper.setTextSelectable(content);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
        userPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty avatar URL leaves the tap without effect.
                if (TextUtils.isEmpty(data.getFansThumbnail())) {
                    return;
                }
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                ImageInfo model = new ImageInfo();
                // GIF URLs are kept unchanged as the thumbnail, other avatars ask for the 320
                // size, and the large image always asks for 1080.
                if (UrlUtils.isGif(data.getFansThumbnail())) {
                    model.setThumbnailUrl(data.getFansThumbnail());
                } else {
                    model.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(data.getFansThumbnail(), 320));
                }
                model.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(data.getFansThumbnail(), 1080));
                imageInfo.add(model);
                Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                // The preview screen receives a one-item list and starts at index 0; the cast
                // below requires the context to be an Activity, and the zero arguments switch off
                // the transition animation.
                bundle.putSerializable("IMAGE_INFO", imageInfo);
                bundle.putInt("CURRENT_ITEM", 0);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                ((Activity)getContext()).overridePendingTransition(0, 0);
            }
        });

        // Opens the circle feed with the name, the cleaned circle id and the post's company id
        // from the bound model.
        tvCircleName.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("CIRCLE_NAME",circleName);
            bundle.putString("CIRCLE_ID",circleId);
            bundle.putString("CIRCLE_COMPANYID",data.getCompanyid());
            Router.launchCircleDynamicsActivity(v.getContext(),bundle);
        });

        // The callback receives the follow state from before the tap.
        focusStatus.setOnClickListener(v -> {
            if(callback != null){
                callback.addOrCancelFocusStatus(isFocused);
            }
        });
    }



    /**
     * user is compared with the signed-in user's id: when they match the follow button is hidden,
     * while an empty or different value shows it.
     */
    public void setDetail(ContentDetailModel item, String user) {
        data = item;
        if(!TextUtils.isEmpty(user) && user.equals(IService.getService(IUserData.class).getUserId())){
            focusStatus.setVisibility(GONE);
        }else {
            focusStatus.setVisibility(VISIBLE);
        }

        List<ContentDetailModel.ImagesBean> images = item.getImages();
        List<ContentDetailModel.VideosBean> videos = item.getVideos();

        // Media choice runs in order: exactly one image, then two or more images, then videos,
        // else nothing; images win, so a post with three images and one video shows the grid.
        if (images != null && images.size() == 1){
            oneImageView.setVisibility(VISIBLE);
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            String url = images.get(0).getIurl();
            oneImageView.updateWH(url);
        }else if(images != null && images.size() > 0){
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            oneImageView.setVisibility(GONE);
            nineGridView.setVisibility(VISIBLE);
            videoLayout.setVisibility(GONE);
            // Each grid entry gets the same thumbnail and large-image sizing as the avatar
            // preview.
            for (ContentDetailModel.ImagesBean imagesBean : images) {
                ImageInfo model = new ImageInfo();
                if (UrlUtils.isGif(imagesBean.getIurl())) {
                    model.setThumbnailUrl(imagesBean.getIurl());
                } else {
                    model.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(imagesBean.getIurl(), 320));
                }
                model.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(imagesBean.getIurl(), 1080));
                imageInfo.add(model);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
        }else if(videos != null && videos.size() > 0){
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(VISIBLE);
            oneImageView.setVisibility(GONE);
            iv_playicon.setVisibility(View.VISIBLE);
            videoImage1.setVisibility(GONE);
            videoImage2.setVisibility(GONE);
            String url="";
            String vThumbUrl = "";
            // Takes the first video that has both a URL and a thumbnail; if none has both, the
            // last video's values stay, so a single video without a thumbnail plays with an empty
            // cover URL.
            for (ContentDetailModel.VideosBean videosBean : videos) {
                url = videosBean.getVurl();
                vThumbUrl = videosBean.getVthumburl();
                videosBean.getWidth();
                videosBean.getHeight();
                if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(vThumbUrl)){
                    break;
                }
            }
            JZVideoPlayerStandard.setVideoImageDisplayType(0);
            ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(vThumbUrl, 640), R.drawable.default_img);
            jz_video.setUp(url, 1,"");
            // The play-icon overlay hides while playing or after an error and returns on pause or
            // completion.
            jz_video.setPlayLisenter(new VideoPlayerStandard.SimpleVideoPlayLienter(){
                @Override
                public void onPlay() {
                    iv_playicon.setVisibility(View.GONE);
                    jz_video.startDismissControlViewTimer();
                }

                @Override
                public void onError(){
                    iv_playicon.setVisibility(View.GONE);
                }

                @Override
                public void onComplete() {
                    iv_playicon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPause() {
                    super.onPause();
                    iv_playicon.setVisibility(View.VISIBLE);
                }
            });
            // Tapping the overlay hides it, sets the preferred volume through RippleApi and starts
            // playback.
            iv_playicon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_playicon.setVisibility(View.GONE);
                    RippleApi.getInstance().setPreVolume(1);
                    jz_video.startVideo();
                }
            });
        }else {
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            oneImageView.setVisibility(GONE);
        }
        ImageBinder.bindCircleImage(userPic, item.getFansThumbnail(), R.drawable.tx);
        createTime.setText(RelativeDateFormat.format(item.getCtime()));
        name.setText(item.getFansName());

        if(!TextUtils.isEmpty(item.getSrcontent())){
            content.setVisibility(VISIBLE);
            content.setText(item.getSrcontent());
        }else {
            content.setVisibility(GONE);
        }
        // Only identity 1 shows the admin badge; every other value hides it.
        if (item.getIdentity()==1){
            adminImage.setVisibility(VISIBLE);
        }else {
            adminImage.setVisibility(GONE);
        }
        commentTitle.setVisibility(VISIBLE);
        circleName = item.getCircleName();
        // An empty circle name hides the circle tag, so it cannot be tapped.
        if(TextUtils.isEmpty(circleName)){
            tvCircleName.setVisibility(GONE);
        }else {
            tvCircleName.setVisibility(VISIBLE);
            tvCircleName.setText("" + circleName);
        }
        circleId = item.getCircleId();
        // Strips a JSON-array wrapper such as ["c12"] down to c12; a plain id contains neither
        // sequence and passes unchanged.
        if(!TextUtils.isEmpty(circleId)){
            circleId = circleId.replace("[\"","");
            circleId = circleId.replace("\"]","");
        }
    }

    /**
     * Reads the bound model's comment count, so setDetail must run first; with comments the
     * heading shows that count after two spaces and the sofa placeholder hides, otherwise a
     * no-comments heading and the placeholder show.
     */
    public void setHasComment(boolean hasComment){
        if(hasComment){
            commentTitle.setText("全部评论  " + data.getCommentNum());
            tvSofa.setVisibility(GONE);
        }else {
            commentTitle.setText("暂无评论");
            tvSofa.setVisibility(VISIBLE);
        }
    }

    private void setVideoWH(Context context, VideoPlayerStandard jz_video, int width, int height) {
        if(height >= width){//竖屏，9:14
            ViewGroup.LayoutParams layoutParams = jz_video.getLayoutParams();
            // Heights at or above the width count as portrait, so a square video lands here; half
            // the screen width at 9:14 turns a 1080 px screen into 540 by 840.
            layoutParams.width = DPUtils.getScreenWidth(context)/2;
            layoutParams.height = layoutParams.width * 14/9;
            jz_video.setLayoutParams(layoutParams);
        }else {
            //横屏，16:9
            ViewGroup.LayoutParams layoutParams = jz_video.getLayoutParams();
            // Landscape spans the screen less 14 dp on each side at 16:9; if 14 dp were 42 px, a
            // 1080 px screen gives 996 wide and 996*9/16 = 560 after integer division.
            layoutParams.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(14) * 2;
            layoutParams.height = layoutParams.width * 9/16;
            jz_video.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows only the cover matching the orientation, sizes it with the same rules as the player
     * variant, and loads its 640 thumbnail.
     */
    private void setVideoWH(Context context, ImageView vertical,ImageView horizontal,String url, int width, int height) {
        if(height >= width){//竖屏，9:14
            vertical.setVisibility(VISIBLE);
            horizontal.setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = vertical.getLayoutParams();
            layoutParams.width = DPUtils.getScreenWidth(context)/2;
            layoutParams.height = layoutParams.width * 14/9;
            vertical.setLayoutParams(layoutParams);
            ImageBinder.bind(vertical, ImageSizeUtils.getLoadedImageSize(url, 640), R.drawable.default_img);
        }else {
            vertical.setVisibility(GONE);
            horizontal.setVisibility(VISIBLE);

            //横屏，16:9
            ViewGroup.LayoutParams layoutParams = horizontal.getLayoutParams();
            layoutParams.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(14) * 2;
            layoutParams.height = layoutParams.width * 9/16;
            horizontal.setLayoutParams(layoutParams);
            ImageBinder.bind(horizontal, ImageSizeUtils.getLoadedImageSize(url, 640), R.drawable.default_img);
        }
    }

    public void updateFocusStatus(boolean isFocused) {
        this.isFocused = isFocused;
        // The selected state and the label both follow the flag, which the follow tap later passes
        // to the callback.
        focusStatus.setSelected(isFocused);

        if(isFocused){
            focusStatus.setText("已关注");
        }else {
            focusStatus.setText("关注");
        }
    }

    /**
     * Implemented by the owner to act on a follow-button tap; the argument is the state shown
     * before the tap.
     */
    public interface UpdateCallback{
        void addOrCancelFocusStatus(boolean isFocused);
    }
}
