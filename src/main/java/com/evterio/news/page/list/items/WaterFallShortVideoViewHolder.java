/*
 * Renders one short-video card in a two-column waterfall list and opens the video player when its
 * thumbnail is tapped. setData rebuilds the holder's play list from every entry whose src is "1".
 * It then sizes the thumbnail from the first video's aspect ratio, binds images and text, requests
 * the like status from the interact service, and colours the title by read state. A thumbnail
 * click hands that play list and the tapped item's index to the ShortVideoSession singleton,
 * launches the detail activity and records the item as read. The asynchronous like reply is
 * applied only while the view still shows the same docid, because views get reused for other rows.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;

import java.util.ArrayList;
import java.util.List;

public class WaterFallShortVideoViewHolder extends FrameLayout {

    /**
     * Kept so setData can measure the screen width when sizing the thumbnail.
     */
    private Context context;
    private LinearLayout flItem;
    private ImageView ivThumb;
    private ImageView ivHead;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvCount;
    private TextView tvLike;
    /**
     * One list object, reused across binds; it is cleared and refilled by setData and passed as-is
     * to ShortVideoSession on click.
     */
    private List<ShortVideoInfoModel> videoList;
    /**
     * Stays null until a src "1" model is bound, so clicks do nothing before then; isBound
     * compares reply docids against it.
     */
    private ShortVideoInfoModel shortVideoInfoModel;
    private String src;

    public WaterFallShortVideoViewHolder(Context context) {
        this(context, null);
    }

    public WaterFallShortVideoViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The card fills its parent's width and wraps its content's height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        View.inflate(context, R.layout.sv_shortvideo_list_item_layout, this);
        flItem = (LinearLayout) findViewById(R.id.fl_short_video);
        ivThumb = findViewById(R.id.imageView);
        ivHead = findViewById(R.id.userHeader);
        tvTitle = findViewById(R.id.videoTitle);
        tvName = findViewById(R.id.userName);
        tvCount = findViewById(R.id.playCount);
        tvLike = findViewById(R.id.likeCount);
        videoList = new ArrayList<>();

        // The listener is registered once and reads the fields at click time, so later setData
        // calls change what a click opens without re-registering.
        setListener();
    }

    private void setListener() {
        ivThumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shortVideoInfoModel != null) {

                    ShortVideoSession.getInstance().setPlayList(videoList);
                    // Finds the tapped item's index in the play list by docid; if no entry
                    // matches, setCurrentPosition is not called by this code.
                    for (int i = 0; i < videoList.size(); i++) {
                        if (shortVideoInfoModel.getDocid().equals(videoList.get(i).getDocid())) {
                            ShortVideoSession.getInstance().setCurrentPosition(i);
                            break;
                        }
                    }

                    ShortVideoDetailTabActivity.launch(v.getContext(), shortVideoInfoModel.getUserid(), "1");
                    // 标记已读, 并设置文字颜色为灰色
                    shortVideoInfoModel.setScan(true);
                    // Greys the title at once; the docid recorded in ScanUtils makes later binds
                    // grey it again.
                    tvTitle.setTextColor(getContext().getResources().getColor(R.color.mc_color_888888));
                    ScanUtils.getInstance().addScan(shortVideoInfoModel.getDocid());
                }
            }
        });
    }

    /**
     * videoList is cleared on every call, then every model in dataarry with src "1" is appended
     * to it.
     */
    public void setData(Model model, List<Model> dataarry, int position,boolean isForceUpdate) {
        // Play-list indices follow the order of src "1" entries in dataarry, not the adapter
        // position passed in.
        videoList.clear();

        for(int i = 0;i<dataarry.size();i++){
            Model mod = dataarry.get(i);
            if("1".equals(mod.getSrc())){
                videoList.add(mod.getShortVideoInfoModel());
            }
        }
        src = model.getSrc();
        // Models with any other src leave the views and the previously bound model untouched.
        if ("1".equals(src)) {
            shortVideoInfoModel = model.getShortVideoInfoModel();

            if (shortVideoInfoModel != null) {
                List<ShortVideoInfoModel.VideosBean> videosBeanList = null;
                float width = 0;
                float height = 0;
                videosBeanList = shortVideoInfoModel.getVideos();
                // With no videos, width and height stay 0, which selects the square fallback
                // below.
                if (videosBeanList != null && videosBeanList.size() > 0) {
                    // 获取图片的宽和高
                    width = videosBeanList.get(0).getWidth();
                    height = videosBeanList.get(0).getHeight();
                }
                // Two columns share the screen minus 18dp. For example, at 1080px width and
                // density 3: (1080 - 54) / 2 = 513px. A 720x1280 video then gets a height of 513 *
                // 1280 / 720 = 912px; the result is truncated to int.
                int itemWidth = (DPUtils.getScreenWidth(context) - DPUtils.dp2px(18)) / 2;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivThumb.getLayoutParams();
                params.width = itemWidth;
                if(width!=0&&height!=0){
                    params.height = (int)((itemWidth*height)/width);
                } else{
                    params.height = itemWidth;
                }
                ivThumb.setLayoutParams(params);

                // 防止图片恢复复用时渲染错乱
                Object oldPosition = ivThumb.getTag(R.id.news_image_tag);
                // The tag holds the position of the last bind; when it differs, the old image is
                // cleared so the previous row's picture isn't shown while the new one loads.
                if (oldPosition != null && (int) oldPosition != position) {
                    ImageBinder.clear(ivThumb);
                }

                // GIF thumbnails load animated from the original URL; other thumbnails load
                // through ImageSizeUtils with a requested size of 640.
                if (UrlUtils.isGif(shortVideoInfoModel.getThumbnail())) {
                    ImageBinder.bindGifFromNet(ivThumb, shortVideoInfoModel.getThumbnail(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(ivThumb,
                            ImageSizeUtils.getLoadedImageSize(shortVideoInfoModel.getThumbnail(), 640),
                            R.drawable.default_img);
                }

                String name = "";
                // Official content shows the author; any other content type shows the source.
                if ("official".equals(shortVideoInfoModel.getContentType())) {
                    name = shortVideoInfoModel.getAuthor();
                } else {
                    name = shortVideoInfoModel.getSource();
                }
                if (!TextUtils.isEmpty(name)) {
                    tvName.setText(name);
                } else {
                    tvName.setText("");
                }

                tvTitle.setText(shortVideoInfoModel.getTitle() != null ? shortVideoInfoModel.getTitle() : "");
                ImageBinder.bindCircleImage(ivHead, shortVideoInfoModel.getAuthorThumbnail(), R.mipmap.app_icon);
                int pv = 0;
                // A negative play count is shown as 0.
                if (shortVideoInfoModel.getPv() >= 0) {
                    pv = shortVideoInfoModel.getPv();
                }
                tvCount.setText("" + pv);

                // 记录position, 利于图片在复用时重新渲染
                ivThumb.setTag(R.id.news_image_tag, position);

                // The docid is captured so the asynchronous reply can be checked against whatever
                // the view shows when it arrives.
                final String boundDocid = shortVideoInfoModel.getDocid();
                IService.getService(IInteract.class).checkSupport(boundDocid, new SupportCallback() {
                    @Override
                    public void failed(boolean support) {
                        supportCallback.failed(support);
                    }

                    @Override
                    public void supportStatus(boolean support, int count) {
                        // Only the status reply is gated on isBound, which keeps a late reply for
                        // a recycled view from overwriting the like count of the video now shown.
                        if (isBound(boundDocid)) {
                            supportCallback.supportStatus(support, count);
                        }
                    }

                    @Override
                    public void addSupportSuccess(int count) {
                        supportCallback.addSupportSuccess(count);
                    }

                    @Override
                    public void cancelSupportSuccess(int count) {
                        supportCallback.cancelSupportSuccess(count);
                    }
                });

                // Read state is taken from ScanUtils on every bind, and both colours are set
                // explicitly, because a reused view would otherwise keep the previous row's
                // colour.
                boolean isScan = ScanUtils.getInstance().isScan(shortVideoInfoModel.getDocid());
                shortVideoInfoModel.setScan(isScan);
                if (isScan) {
                    tvTitle.setTextColor(getContext().getResources().getColor(R.color.mc_color_888888));
                } else {
                    tvTitle.setTextColor(getContext().getResources().getColor(R.color.mc_color_1A1A1A));
                }
            }
        }
    }

    /**
     * Receives the forwarded like results; only supportStatus updates the views, and the other
     * callbacks do nothing.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void failed(boolean support) {

        }

        @Override
        public void supportStatus(boolean support, int count) {
            tvLike.setText(count + "");
            Drawable unlikedrawable = getResources().getDrawable(R.mipmap.sv_shortvideo_item_unlikecount_icon);
            // The filled like icon is shown when the user supports the video, and the unlike icon
            // otherwise.
            Drawable drawable = support ? getResources().getDrawable(R.mipmap.sv_shortvideo_item_likecount_icon) : unlikedrawable;
            tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        @Override
        public void addSupportSuccess(int count) {

        }

        @Override
        public void cancelSupportSuccess(int count) {

        }
    };

    /**
     * True only while a model is bound and its docid equals the given one; TextUtils.equals also
     * treats two nulls as equal.
     */
    private boolean isBound(String docid) {
        return shortVideoInfoModel != null && TextUtils.equals(docid, shortVideoInfoModel.getDocid());
    }
}
