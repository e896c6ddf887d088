/*
 * Binds each short-video item to a full-page row. It picks the first playable stream, sets up a
 * lazily loaded player with a thumbnail, and fills in the author, follow, like, comment and title
 * views. Single taps on the love area and the registered child views go to the adapter's
 * item-child click listener with the row position. A double tap on the love area goes to a
 * separate OnDoubleClickListener with the item itself. The author, follow, like and title choices
 * set their views in both branches, since rows are recycled and a view keeps whatever the previous
 * item set.
 */
package com.evterio.shortvideo.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.widget.AddLoveView;
import com.evterio.shortvideo.widget.ClickCallBack;
import com.evterio.shortvideo.widget.SmallVideoPlayer;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShortVideoDetailAdapter extends BaseQuickAdapter<ShortVideoInfoModel, BaseViewHolder> {


    /**
     * Optional; when it is null a double tap on the love area does nothing.
     */
    private OnDoubleClickListener onDoubleClickListener;

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(ShortVideoInfoModel item);
    }

    public ShortVideoDetailAdapter(int layoutResId, List<ShortVideoInfoModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoInfoModel item) {
        String videoUrl=null; //视频流
        String videoThumbnail=null; //视频缩率图
        List<ShortVideoInfoModel.VideosBean> videos=item.getVideos();
        if(videos!=null&&videos.size()>0){
            // Walks the videos in order and stops at the first with a non-empty stream url,
            // keeping that entry's thumbnail; with entries [empty, A, B] it takes A and A's
            // thumbnail. When no entry has a url, the player block below is skipped.
            for(ShortVideoInfoModel.VideosBean videosBean:videos){
                videoUrl=videosBean.getVh5url();
                videoThumbnail=videosBean.getVthumburl();
                if(!TextUtils.isEmpty(videoUrl)){
                    break;
                }
            }
        }
        if(!TextUtils.isEmpty(videoUrl)){
            SmallVideoPlayer videoPlayer = helper.getView(R.id.videoPlayer);
            videoPlayer.setUpLazy(videoUrl,true,null,null,"shortvideo");
            // A new ImageView is created on each bind to serve as the thumbnail, scaled to fit
            // inside the view without cropping.
            ImageView imageView = new ImageView(helper.itemView.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            videoPlayer.setThumbImageView(imageView);
            ImageBinder.bind(imageView, ImageSizeUtils.getLoadedImageSize(videoThumbnail, 640),0);
        }

        AddLoveView loveView = helper.getView(R.id.loveView);
        loveView.setOnClickListener(new ClickCallBack() {
            @Override
            public void oneClick() {
                // A single tap is routed like the other child clicks, through the adapter's
                // item-child listener with the current adapter position, so that listener is
                // expected to be set.
                getOnItemChildClickListener().onItemChildClick(ShortVideoDetailAdapter.this,loveView,helper.getAdapterPosition());
            }

            @Override
            public void doubleClick() {
                // Passes the item captured at bind time rather than a position.
                if (onDoubleClickListener != null){
                    onDoubleClickListener.onDoubleClick(item);
                }
            }
        });

        ImageView focusButton = helper.getView(R.id.focusButton);
        ImageView userHeader = helper.getView(R.id.userHeaderImage);
        ImageBinder.bindCircleImage(userHeader, item.getAuthorThumbnail(), R.drawable.default_img);
        LinearLayout ll_user_function = helper.getView(R.id.ll_user_function);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_user_function.getLayoutParams();
        String auther;
        // Only items whose content type is official show the author name, avatar and follow button
        // with a 58 dp bottom margin; other items show the source and use 140 dp.
        if ("official".equals(item.getContentType())) {
            auther = item.getAuthor();
            focusButton.setVisibility(View.VISIBLE);
            helper.getView(R.id.userHeaderImage).setVisibility(View.VISIBLE);
            params.bottomMargin = DPUtils.dp2px(58);
        } else {
            auther = item.getSource();
            focusButton.setVisibility(View.GONE);
            helper.getView(R.id.userHeaderImage).setVisibility(View.GONE);
            params.bottomMargin = DPUtils.dp2px(140);
        }
        ll_user_function.setLayoutParams(params);
        helper.setText(R.id.userName, auther);
        // 不是本人发布且未关注时显示关注图标
        boolean noFocus = (TextUtils.isEmpty(item.getUserid()) ||
                !item.getUserid().equals(IService.getService(IUserData.class).getUserId()))
                && !"yes".equals(item.getIsFollow());
        // An item with an empty user id also counts as not self-published, so for example another
        // user's item with isFollow "no" shows the add icon; resource 0 clears the image instead
        // of hiding the view.
        if (noFocus) {
            focusButton.setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
        } else {
            focusButton.setImageResource(0);
        }
        // isPushUp 标识当前用户是否已点赞
        String isPushUp = item.getIsPushUp();
        ImageView unLikeView = helper.getView(R.id.unLikeView);
        LikeAnimationView addLikeView = helper.getView(R.id.addLikeView);
        // Only the exact string yes counts as liked; null or any other value shows the unliked
        // icon.
        if ("yes".equals(isPushUp)) {
            addLikeView.setVisibility(View.VISIBLE);
            addLikeView.onlyShowLiked();
            unLikeView.setVisibility(View.GONE);
        } else {
            addLikeView.setVisibility(View.GONE);
            unLikeView.setVisibility(View.VISIBLE);
            unLikeView.setImageResource(R.drawable.sv_shortvideo_unlike_icon);
        }

        helper.setText(R.id.likeCount, item.getLikeNum() + "");
        helper.setText(R.id.commentsCount, item.getCommentNum() + "");
        TextView textView = helper.getView(R.id.title);
        // A title equal to this fixed placeholder string hides the title view, while any other
        // value, null included, is shown.
        if ("\u6682\u65e0\u6807\u9898".equals(item.getTitle())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getTitle());
        }
        // Registers these child views for item-child click handling, so their taps reach the same
        // listener as a single tap on the love area.
        helper.addOnClickListener(R.id.userHeaderImage,
                R.id.unLikeView, R.id.addLikeView, R.id.addComment, R.id.commentsIV,
                R.id.commentsCount, R.id.shareIV, R.id.shareTV,R.id.focusButton);
    }
}
