/*
 * Binds one DynamicInfo post into a list row: author avatar and name, relative time, body text
 * that collapses when long, and one media area chosen by what the post carries. The page value
 * fixed at construction switches the bottom-right control between a publish button on page 0 and
 * an actions icon plus pin marker on any other page. Clicks on the right button area and the video
 * frame go out through BaseQuickAdapter's child-click listener.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class DynamicManagerListAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {

    /**
     * Tab index given by the list fragment; 0 selects the publish-button layout, any other value
     * the actions icon and pin marker.
     */
    private int page;

    public DynamicManagerListAdapter(int layoutResId, List<DynamicInfo> data, int page) {
        super(layoutResId, data);
        this.page = page;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DynamicInfo item) {
        ImageView thumbnail = helper.getView(R.id.thumbnail);
        ImageBinder.bind(thumbnail, "", R.drawable.default_img);
        final ImageView isTopView = helper.getView(R.id.isTop);
        final TextView expandTip = helper.getView(R.id.expandTip);
        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        SingleFitterImageView singleFitterImageView = helper.getView(R.id.oneImage);
        FrameLayout videoLayout = helper.getView(R.id.videoLayout);
        ImageView videoImageView = helper.getView(R.id.videoImage);
        //设置头像和姓名
        DynamicInfo.UserBean userBean = item.getUser();
        if (userBean != null) {
            ImageView thumbnailImageView = helper.getView(R.id.thumbnail);
            ImageBinder.bindCircleImage(thumbnailImageView, userBean.getThumbnail(), R.drawable.default_img);
            helper.setText(R.id.name, userBean.getName());
        } else {
            // Rows without a user object show a fixed fallback name and do not bind the user
            // avatar.
            helper.setText(R.id.name, "网友");
        }
        //设置时间
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
        //设置内容并且判断展开/收起
        if (!TextUtils.isEmpty(item.getSrcontent())) {
            helper.getView(R.id.content).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.content)).setMaxLines(Integer.MAX_VALUE);
            helper.setText(R.id.content, item.getSrcontent());
            // getLineCount is only valid after layout, so the check runs in a posted Runnable;
            // text of 12 lines collapses to 3 with the tip shown, text of 9 lines stays whole with
            // the tip hidden.
            helper.getView(R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    if (((TextView)helper.getView(R.id.content)).getLineCount() >= 10) {
                        //超过10行时折叠为3行并显示展开提示
                        expandTip.setVisibility(View.VISIBLE);
                        ((TextView)helper.getView(R.id.content)).setMaxLines(3);
                    } else {
                        expandTip.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            helper.getView(R.id.content).setVisibility(View.GONE);
            expandTip.setVisibility(View.GONE);
        }

        int imageCount = item.getImageCount();
        int videoCount = item.getVideoCount();
        // Media is chosen in priority order below: exactly one image uses the single fitted image
        // view, two or more use the nine-grid, otherwise videos use the video frame, so images win
        // when a post has both.
        if (imageCount == 0 && videoCount == 0){
            singleFitterImageView.setVisibility(View.GONE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
        List<DynamicInfo.VideosBean> videoList = item.getVideos();
        List<DynamicInfo.Image> imageList = item.getImages();
        if (imageList != null && imageList.size() == 1) {
            singleFitterImageView.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            singleFitterImageView.updateWH(imageList.get(0).getIurl());
        } else if (imageList != null && imageList.size() > 0) {
            ArrayList<ImageInfo> mImageInfos = new ArrayList<ImageInfo>();
            nineGridView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            singleFitterImageView.setVisibility(View.GONE);
            for (DynamicInfo.Image image : imageList) {
                ImageInfo imageInfo = new ImageInfo();
                // GIFs keep their original URL as thumbnail; other images request the 320 size
                // through ImageSizeUtils, and every preview uses the 1080 size.
                if (UrlUtils.isGif(image.getIurl())){
                    imageInfo.setThumbnailUrl(image.getIurl());
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image.getIurl(), 320));
                }
                imageInfo.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(image.getIurl(), 1080));
                mImageInfos.add(imageInfo);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(helper.itemView.getContext(), mImageInfos));
        } else if (videoList != null && videoList.size() > 0) {
            singleFitterImageView.setVisibility(View.GONE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = videoImageView.getLayoutParams();
            int width = DPUtils.getScreenWidth(helper.itemView.getContext()) / 2;
            layoutParams.width = width;
            // The frame is half the screen wide with a 9:14 ratio, e.g. a 1080 px screen gives 540
            // x 840.
            layoutParams.height = width * 14 / 9;
            videoImageView.setLayoutParams(layoutParams);
            String videoUrl = "";
            // Takes the first non-empty URL and skips null entries, e.g. [null, "", "b"] yields
            // "b"; if none is non-empty, the last non-null entry's value is kept.
            for (DynamicInfo.VideosBean video : videoList) {
                if (video != null) {
                    videoUrl = video.getVurl();
                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    break;
                }
            }
            ImageBinder.bindThumbFromVideo(videoImageView, videoUrl, R.drawable.default_img);
        } else {
            singleFitterImageView.setVisibility(View.GONE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
        //设置首页和动态，右下角按钮样式区别,仅在tab动态页面
        TextView publishBtn = helper.getView(R.id.publishBtn);
        ImageView actions = helper.getView(R.id.actions);
        // Every branch sets both views, so a recycled row never keeps the other tab's control.
        if (page == 0) {
            publishBtn.setVisibility(View.VISIBLE);
            actions.setVisibility(View.GONE);
        } else {
            publishBtn.setVisibility(View.GONE);
            actions.setVisibility(View.VISIBLE);
        }

        //设置置顶图标是否显示，仅仅在tab动态页面
        if (page != 0) {
            // The pin marker appears only on non-zero pages and only when isTop is exactly 1.
            if (item.getIsTop() == 1) {
                isTopView.setVisibility(View.VISIBLE);
            } else {
                isTopView.setVisibility(View.GONE);
            }
        } else {
            isTopView.setVisibility(View.GONE);
        }
        // Both ids reach the listener set in DynamicManagerListFragment, which tells them apart by
        // view id.
        helper.addOnClickListener(R.id.rightBtnLayout, R.id.videoLayout);
    }
}
