/*
 * Shows a banner of mixed image and video slides with dot indicators, built with HBanner over a
 * BannerViewPager. The HBanner is created on the first global layout, and data may arrive before
 * or after that. setBannerData stores the arrays and builds the slides at once only if the HBanner
 * exists; otherwise onGlobalLayout builds them from the stored data. setSubViewDatas makes a video
 * slide for each index with a video URL and an image slide for the rest, then starts playback.
 * Window visibility changes pause video playback and resume it only if that pause reported true.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.lake.banner.view.BannerViewPager;
import com.lake.hbanner.HBanner;
import com.lake.hbanner.ImageSubView;
import com.lake.hbanner.SubView;
import com.lake.hbanner.VideoSubView;
import com.lake.hbanner.VideoViewType;

import java.util.ArrayList;
import java.util.List;

public class BannerView2 extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;

    private BannerViewPager hb_viewpager;
    private HBanner hBanner;
    protected TextView bannerDesc;
    private ViewGroup points;
    protected int size;
    protected ImageView[] ivPoints;
    private BannerListener listener;
    /**
     * Stored so the slides can be built later in onGlobalLayout; null means no data has arrived
     * yet.
     */
    private String[] imgUrls;
    /**
     * Parallel to imgUrls: entry i is the video for slide i, or null or empty for an image slide,
     * and it needs at least as many entries as imgUrls.
     */
    private String[] videoUrls;

    public BannerView2(Context context) {
        this(context, null);
    }

    public BannerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.fehome_kit_banner2_view, this);
        hb_viewpager = (BannerViewPager)findViewById(R.id.hb_viewpager);
        bannerDesc = (TextView) findViewById(R.id.bannerDesc);
        points = (ViewGroup) findViewById(R.id.radiogroup);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(24);
        // Same sizing as BannerView: screen width minus 24dp wide, 9/16 of that high.
        layoutParams.height = layoutParams.width * 9/16;
        hb_viewpager.setLayoutParams(layoutParams);
        // Defers HBanner creation to the first layout pass; the listener removes itself there.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    /**
     * 选中的页
     */
    public void currentSelect(int selectItems) {

        // Same dot sizing as BannerView: the selected dot widens to 10dp.
        if (ivPoints != null) {
            for (int i = 0; i < ivPoints.length; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        i == selectItems ? DPUtils.dp2px(10) : DPUtils.dp2px(5), DPUtils.dp2px(5));
                layoutParams.rightMargin = DPUtils.dp2px(5);
                ivPoints[i].setLayoutParams(layoutParams);
                ivPoints[i].setSelected(i == selectItems ? true : false);
            }
        }
    }

    public void setBannerData(String[] imgUrls, String[] videoUrls) {
        this.imgUrls = imgUrls;
        this.videoUrls = videoUrls;
        // size must be above zero, because setSubViewDatas and viewChangeListener use it as a
        // modulus.
        size = imgUrls.length;
        // Before the first layout hBanner is null, so the arrays are only stored here.
        if(hBanner != null) {
            setSubViewDatas();
        }
    }

    private void addPoints() {
        points.setVisibility(VISIBLE);
        points.removeAllViews();
        ivPoints = new ImageView[size];

        for (int i = 0; i < ivPoints.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.select_image_view);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DPUtils.dp2px(5), DPUtils.dp2px(5));
            imageView.setLayoutParams(layoutParams);
            imageView.setSelected(i == 0 ? true : false);
            ivPoints[i] = imageView;
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams2.leftMargin = DPUtils.dp2px(0);
            layoutParams2.rightMargin = DPUtils.dp2px(5);
            points.addView(imageView, layoutParams2);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once, so the HBanner is created only once even though layout passes repeat.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if(hBanner == null) {
            hBanner = HBanner.create(hb_viewpager);
        }
        // Without data yet, setBannerData applies it later through its hBanner branch.
        if(imgUrls != null) {
            setSubViewDatas();
        }
    }

    private void setSubViewDatas(){
        List<SubView> lists = new ArrayList<>();
        // Index i reads both imgUrls[i] and videoUrls[i], so the two arrays are walked together.
        for (int i = 0; i < imgUrls.length; i++) {
            String videoUrl = videoUrls[i];
            String imgUrl = imgUrls[i];
            // TextUtils.isEmpty treats both null and "" as empty, so either makes an image slide.
            if(!TextUtils.isEmpty(videoUrl)) {
                // finalI copies the loop index for the click listener, which reports the slide
                // index.
                int finalI = i;
                VideoSubView build = new VideoSubView.Builder(getContext())
                        .url(videoUrl)//这里提供一个有经验的参考.就是imageUrl 其实是这个小视频item或者说轮播图视频的默认显示图
                        .img(imgUrl)
                        .playOffset(900)
                        .duration(5000)
                        .gravity(VideoViewType.FULL)
                        .clickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(listener!=null)
                                    listener.itemOnClick(finalI);
                            }
                        })
                        .viewChangerListener(viewChangeListener)
                        .pos(i)//注意pos这个字段是来自于viewChangerlistener 用于知道这个子view的显示情况.注意要和循环index对应
                        .build();
                lists.add(build);
            } else {
                int finalI = i;
                ImageSubView build = new ImageSubView.Builder(getContext())
                        .url(imgUrl)
                        .clickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(listener!=null)
                                    listener.itemOnClick(finalI);
                            }
                        })
                        .viewChangerListener(viewChangeListener)
                        .gravity(ImageView.ScaleType.FIT_XY)
                        .duration(4000)
                        .build();
                lists.add(build);
            }
        }
        // Replaces the HBanner's slides with the list just built.
        hBanner.sources(lists);
        // Lines the dot up with the pager's current page, folded by the slide count.
        int currentItems = hb_viewpager.getCurrentItem() % size;
        currentSelect(currentItems);
        // With a single slide the dots are hidden; otherwise they are rebuilt with the first dot
        // selected.
        if (size <= 1) {
            points.setVisibility(GONE);
        } else {
            addPoints();
        }
        // Playback is started only after the sources and dots are in place.
        hBanner.play(true);
    }

    /**
     * Every slide shares this listener; the pos it receives is folded by size into a dot index.
     */
    private ImageSubView.OnViewChangeListener viewChangeListener = new ImageSubView.OnViewChangeListener() {
        @Override
        public void onViewSelected(int pos) {
            int ii = pos % size;
            currentSelect(ii);
        }
    };

    /**
     * Set from pauseVideoPlay's result when the window hides, and cleared after the next show
     * resumes playback.
     */
    private boolean isHasVideoPause = false;
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == VISIBLE) {
            Log.d("BannerView2", "可见");
            if(hBanner != null) {
                if(isHasVideoPause) {
                    hBanner.resumeVideoPlay();
                    isHasVideoPause = false;
                }
            }
        } else if(visibility == INVISIBLE || visibility == GONE) {
            Log.d("BannerView2", "不可见");
            if(hBanner != null) {
                // Keeps the boolean result, so only a true value leads to resumeVideoPlay on the
                // next show.
                isHasVideoPause = hBanner.pauseVideoPlay();
            }
        }
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public interface BannerListener {
        void itemOnClick(int position);
    }
}
