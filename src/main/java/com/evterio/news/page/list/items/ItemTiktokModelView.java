/*
 * Shows a list of short-video cards in one RecyclerView, with the layout and card style picked by
 * the type passed to setCustomPic. Type 1 gives a two-column grid, type 2 a horizontal row of 9:16
 * cards whose clicks hand the whole list to ShortVideoSession, and type 3 a horizontal row of
 * cards each about half the screen wide. Every adapter fills its card text through initVideoData,
 * and the type 1 and 3 adapters pick the cover through initVideoImg plus an overlay image for
 * portrait videos. The channel item and module id stored by setCustomPic are read later by the
 * 9:16 cards' click handler, while type 1 and 3 clicks record position and docid in ViewCountApi
 * before opening a detail page.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hpplay.common.utils.ScreenUtil;

import java.util.List;

public class ItemTiktokModelView extends FrameLayout {
    private List<ShortVideoInfoModel> model;
    private RecyclerView rl_video_list;

    public ItemTiktokModelView(Context context) {
        this(context, null);
    }

    public ItemTiktokModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        inflate(context, R.layout.fehome_commonlist_item_video, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        rl_video_list = (RecyclerView) findViewById(R.id.rl_video_list);
    }

    /**
     * Stored by setCustomPic and put into the launch bundle when a 9:16 card is clicked.
     */
    private String myMoudleId;
    private ChannelItem channelItem;

    /**
     * @param model
     * @param modelType
     * @param type          1 是两列网格，2 是 9:16 横滑，3 是 1:1 横滑
     * @param myMoudleId
     * @param channelItem
     */
    public void setCustomPic(List<ShortVideoInfoModel> model, int modelType, int type, String myMoudleId, ChannelItem channelItem) {
        this.channelItem = channelItem;
        this.myMoudleId = myMoudleId;
        this.model = model;
        // A null list keeps the current layout manager and adapter; a type other than 1, 2 or 3
        // does the same apart from storing the arguments.
        if (model != null) {
            // The cast requires the RecyclerView's parent in the inflated layout to be a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_video_list.getLayoutParams();
            if (type == 1) {
                rl_video_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
                // 13 dp on each side matches the 26 dp the grid cards subtract from the screen
                // width.
                layoutParams.setMargins(DensityUtil.dp2px(13), 0, DensityUtil.dp2px(13), 0);
                TiktokTableAdapter tiktokTableAdapter = new TiktokTableAdapter(model);
                rl_video_list.setAdapter(tiktokTableAdapter);
            } else if (type == 2) {
                rl_video_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                Tiktok9_16Adapter v = new Tiktok9_16Adapter(model);
                rl_video_list.setAdapter(v);
                // The 9:16 row gets only a 13 dp left margin, with none on the right.
                layoutParams.setMargins(DensityUtil.dp2px(13), 0, 0, 0);
            } else if (type == 3) {
                rl_video_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                Tiktok1_1Adapter v2 = new Tiktok1_1Adapter(model);
                rl_video_list.setAdapter(v2);
                layoutParams.setMargins(DensityUtil.dp2px(13), 0, DensityUtil.dp2px(13), 0);
            }
        }
    }

    /**
     * 初始化 文件的时间和名字
     *
     * @param data
     * @param tv_shortvideo_time
     * @param tv_shortvideo_txt
     */
    private void initVideoData(ShortVideoInfoModel data, TextView tv_shortvideo_time, TextView tv_shortvideo_txt) {
        // Only the first video's duration is used; it is divided by 1000 before formatting, so
        // 95000 becomes 95 seconds for timeFormatCancel0H. A zero duration, or no videos at all,
        // hides the time label.
        List<ShortVideoInfoModel.VideosBean> videos = data.getVideos();
        if (videos != null && videos.size() > 0) {
            long duration = videos.get(0).getDuration();
            if (duration == 0) {
                tv_shortvideo_time.setVisibility(GONE);
            } else {
                tv_shortvideo_time.setVisibility(VISIBLE);
                tv_shortvideo_time.setText(UtilsTools.timeFormatCancel0H(duration / 1000));
            }
        } else {
            tv_shortvideo_time.setVisibility(GONE);
        }
        String title = data.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tv_shortvideo_txt.setText(title);
        } else {
            tv_shortvideo_txt.setText("");
        }
    }


    /**
     * Cards for type 3: two fit across the screen with a 4 dp gap, inside the 13 dp side margins
     * set by setCustomPic.
     */
    class Tiktok1_1Adapter extends BaseQuickAdapter<ShortVideoInfoModel, BaseViewHolder> {

        public Tiktok1_1Adapter(List<ShortVideoInfoModel> data) {
            super(R.layout.recycler_item_1_1video, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ShortVideoInfoModel data) {
            View videoParent = helper.getView(R.id.cv_1_1videoParent);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) videoParent.getLayoutParams();
            // Width example: on a 1080 px screen where dp2px(26) is 78 px and dp2px(4) is 12 px,
            // each card is (1080 - 78 - 12) / 2 = 495 px.
            layoutParams.width = (ScreenUtil.getScreenWidth(ItemTiktokModelView.this.getContext()) - DensityUtil.dp2px(26) - DensityUtil.dp2px(4)) / 2;
            // Every card except the last gets a 4 dp right margin, so gaps appear only between
            // cards.
            layoutParams.rightMargin = (helper.getLayoutPosition() == getData().size() - 1) ? 0 : DensityUtil.dp2px(4);
            videoParent.setLayoutParams(layoutParams);
            final ImageView iv_shortvideo_img = helper.getView(R.id.iv_shortvideo_img);
            TextView tv_shortvideo_time = helper.getView(R.id.tv_shortvideo_time);
            ImageView bigPicImage9_14_rect = helper.getView(R.id.bigPicImage9_14_rect);
            final TextView tv_shortvideo_txt = helper.getView(R.id.tv_shortvideo_txt);
            iv_shortvideo_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view count is raised on the local model, and ViewCountApi gets the card
                    // position, docid and action type 12 before navigation; type 6 items open the
                    // article detail page, every other type the video detail page.
                    data.setViewCount(data.getViewCount() + 1);
                    int type = data.getType();
                    ViewCountApi.getInstance().setItemPosition(helper.getLayoutPosition());
                    ViewCountApi.getInstance().setDocId(data.getDocid());
                    ViewCountApi.getInstance().setActionType(12);
                    if (type == 6) {
                        JumpUtils.jumpDetailNew(v.getContext(), data.getDocid());
                    } else {
                        VideoDetailActivity.launch(v.getContext(), data.getDocid());
                    }
                }
            });
            initVideoData(data, tv_shortvideo_time, tv_shortvideo_txt);
            //判断是不是竖屏视频
            List<ShortVideoInfoModel.VideosBean> videos = data.getVideos();
            boolean isLongImg = false;
            // Each pass overwrites the flag, so only the last video decides: videos [portrait,
            // landscape] give false, and a null or empty list also gives false.
            for (int i = 0; videos != null && i < videos.size(); i++) {
                ShortVideoInfoModel.VideosBean videosBean = videos.get(i);
                if (videosBean.getWidth() < videosBean.getHeight()) {
                    isLongImg = true;
                } else {
                    isLongImg = false;
                }
            }
            // For portrait videos initVideoImg puts the local blurred image in the main view and
            // the thumbnail goes on the overlay; landscape videos show the thumbnail directly and
            // the overlay is hidden.
            initVideoImg(data, iv_shortvideo_img, isLongImg);
            if (isLongImg) {
                bigPicImage9_14_rect.setVisibility(VISIBLE);
                // GIF thumbnails load as animated GIFs; others are requested through
                // ImageSizeUtils at size 640.
                if (UrlUtils.isGif(data.getThumbnail())) {
                    ImageBinder.bindGifFromNet(bigPicImage9_14_rect, data.getThumbnail(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(bigPicImage9_14_rect, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 640), R.drawable.default_img);
                }
            } else {
                bigPicImage9_14_rect.setVisibility(GONE);
            }
        }
    }

    /**
     * Cards for type 2; clicking one opens the short-video detail tabs with this adapter's whole
     * list as the play list.
     */
    class Tiktok9_16Adapter extends BaseQuickAdapter<ShortVideoInfoModel, BaseViewHolder> {

        public Tiktok9_16Adapter(List<ShortVideoInfoModel> data) {
            super(R.layout.recycler_item_9_16video, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ShortVideoInfoModel data) {
            TextView tv_shortvideo_pvcount = helper.getView(R.id.tv_shortvideo_pvcount);
            final ImageView iv_shortvideo_img = helper.getView(R.id.iv_shortvideo_img);
            TextView tv_shortvideo_time = helper.getView(R.id.tv_shortvideo_time);
            final TextView tv_shortvideo_txt = helper.getView(R.id.tv_shortvideo_txt);
            iv_shortvideo_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.setViewCount(data.getViewCount() + 1);
                    // The play list is the adapter's full list and the position is the first entry
                    // whose docid equals the clicked card's; if none matches, no position is set
                    // here.
                    ShortVideoSession.getInstance().setPlayList(getData());
                    for (int i = 0; i < getData().size(); i++) {
                        if (data.getDocid().equals(getData().get(i).getDocid())) {
                            ShortVideoSession.getInstance().setCurrentPosition(i);
                            break;
                        }
                    }
                    // The channel item and module id come from the last setCustomPic call, and the
                    // page number is always 1.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("channelItem", channelItem);
                    bundle.putString("myMoudleId", myMoudleId);
                    bundle.putInt("my_pageno", 1);
                    ShortVideoDetailTabActivity.launch(v.getContext(), data.getUserid(), "1", bundle);
                }
            });
            initVideoData(data, tv_shortvideo_time, tv_shortvideo_txt);
            String url = "";
            // Vertical videos prefer the vertical thumbnail and fall back to the normal one when
            // it is empty; horizontal videos always use the normal one.
            if (data.isVertical()) {
                if (!TextUtils.isEmpty(data.getThumbnailV())) {
                    url = data.getThumbnailV();
                } else {
                    url = data.getThumbnail();
                }
            } else {
                url = data.getThumbnail();
            }
            if (UrlUtils.isGif(url)) {
                ImageBinder.bindGifFromNet(iv_shortvideo_img, url, R.drawable.default_img);
            } else {
                ImageBinder.bind(iv_shortvideo_img, ImageSizeUtils.getLoadedImageSize(url, 640), R.drawable.default_img);
            }
        }
    }

    /**
     * Cards for type 1, placed by the two-column GridLayoutManager that setCustomPic installs.
     */
    class TiktokTableAdapter extends BaseQuickAdapter<ShortVideoInfoModel, BaseViewHolder> {

        public TiktokTableAdapter(List<ShortVideoInfoModel> data) {
            super(R.layout.recycler_item_table_video, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ShortVideoInfoModel data) {
            View videoParent = helper.getView(R.id.cv_1_1videoParent);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoParent.getLayoutParams();
            // Width example: on a 1080 px screen where dp2px(26) is 78 px and dp2px(8) is 24 px,
            // each card is (1080 - 78 - 24) / 2 = 489 px.
            layoutParams.width = (ScreenUtil.getScreenWidth(ItemTiktokModelView.this.getContext()) - DensityUtil.dp2px(26) - DensityUtil.dp2px(8)) / 2;
            // Even positions (left column) get a 4 dp right margin and odd positions (right
            // column) a 4 dp left margin, which together form the 8 dp gap subtracted from the
            // width above.
            layoutParams.rightMargin = (helper.getLayoutPosition() % 2 == 0) ? DensityUtil.dp2px(4) : 0;
            layoutParams.leftMargin = (helper.getLayoutPosition() % 2 == 1) ? DensityUtil.dp2px(4) : 0;
            videoParent.setLayoutParams(layoutParams);
            final ImageView iv_shortvideo_img = helper.getView(R.id.iv_shortvideo_img);
            ImageView bigPicImage9_14_rect = helper.getView(R.id.bigPicImage9_14_rect);

            TextView tv_shortvideo_time = helper.getView(R.id.tv_shortvideo_time);
            final TextView tv_shortvideo_txt = helper.getView(R.id.tv_shortvideo_txt);
            // The whole card takes the click here, while type 3 cards react only on the image.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.setViewCount(data.getViewCount() + 1);
                    int type = data.getType();
                    ViewCountApi.getInstance().setItemPosition(helper.getLayoutPosition());
                    ViewCountApi.getInstance().setDocId(data.getDocid());
                    ViewCountApi.getInstance().setActionType(12);
                    if (type == 6) {
                        JumpUtils.jumpDetailNew(v.getContext(), data.getDocid());
                    } else {
                        VideoDetailActivity.launch(v.getContext(), data.getDocid());
                    }
                }
            });
            initVideoData(data, tv_shortvideo_time, tv_shortvideo_txt);
            //判断是不是竖屏视频
            List<ShortVideoInfoModel.VideosBean> videos = data.getVideos();
            boolean isLongImg = false;
            for (int i = 0; videos != null && i < videos.size(); i++) {
                ShortVideoInfoModel.VideosBean videosBean = videos.get(i);
                if (videosBean.getWidth() < videosBean.getHeight()) {
                    isLongImg = true;
                } else {
                    isLongImg = false;
                }
            }
            initVideoImg(data, iv_shortvideo_img, isLongImg);
            if (isLongImg) {
                bigPicImage9_14_rect.setVisibility(VISIBLE);
                if (UrlUtils.isGif(data.getThumbnail())) {
                    ImageBinder.bindGifFromNet(bigPicImage9_14_rect, data.getThumbnail(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(bigPicImage9_14_rect, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 640), R.drawable.default_img);
                }
            } else {
                bigPicImage9_14_rect.setVisibility(GONE);
            }
        }
    }


    /**
     * 加载视频封面
     *
     * @param model
     * @param iv_shortvideo_img
     * @param isLongPic         true 为竖屏视频，显示模糊底图
     */
    private void initVideoImg(ShortVideoInfoModel model, ImageView iv_shortvideo_img, boolean isLongPic) {
        //是Gif就加载Gif
        if (UrlUtils.isGif(model.getThumbnail())) {
            // Portrait videos get the local blurred image in both branches, so the GIF check only
            // matters for landscape covers.
            if (isLongPic) {
                ImageBinder.bindLocalDrawable(iv_shortvideo_img, R.mipmap.video_blur_img, R.mipmap.video_blur_img);
            } else {
                ImageBinder.bindGifFromNet(iv_shortvideo_img, model.getThumbnail(), R.drawable.default_img);
            }
        } else {
            // The sized URL is built in either case but bound only for landscape covers.
            String url = ImageSizeUtils.getLoadedImageSize(model.getThumbnail(), 640);
            if (isLongPic) {
                ImageBinder.bindLocalDrawable(iv_shortvideo_img, R.mipmap.video_blur_img, R.mipmap.video_blur_img);
            } else {
                ImageBinder.bind(iv_shortvideo_img, url, R.drawable.default_img);
            }
        }
    }
}
