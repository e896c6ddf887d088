/*
 * Shows a looping image banner with dot indicators and a six-second auto-advance. setBannerData
 * gives the URL array to an inner PagerAdapter. With more than one image, the adapter reports 1000
 * pages and maps each position back to an image by position modulo the array length. The
 * page-change listener and currentSelect use the same modulo to widen the matching dot. A Handler
 * reposts a Runnable that moves to the next page, and attach and detach restart or cancel it.
 * Clicks report the image index, not the pager position, to the BannerListener.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;

public class BannerView extends RelativeLayout {

    private Context context;
    private ViewPager mViewPager;
    protected TextView bannerDesc;
    private MyPagerAdapter adapter;
    private ViewGroup points;
    /**
     * Number of images from the last setBannerData; it is the modulus that maps pager positions to
     * dots.
     */
    protected int size;
    /**
     * One dot per image, rebuilt by addPoints; stays null until data with two or more images
     * arrives.
     */
    protected ImageView[] ivPoints;
    private BannerListener listener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.fehome_kit_banner_view, this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MyPagerAdapter();
        mViewPager.setAdapter(adapter);
        bannerDesc = (TextView) findViewById(R.id.bannerDesc);
        points = (ViewGroup) findViewById(R.id.radiogroup);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the screen width minus 24dp and height is 9/16 of it; e.g. 1080px wide at 3x
        // density gives 1080 - 72 = 1008, so the height is 1008 * 9 / 16 = 567.
        layoutParams.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(24);
        layoutParams.height = layoutParams.width * 9/16;
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Folds the looping position to a dot; e.g. page 503 with 3 images selects dot 2.
                int ii = i % size;
                currentSelect(ii);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * 选中的页
     */
    public void currentSelect(int selectItems) {

        // The selected dot is 10dp wide and the others 5dp; height and the 5dp right gap are the
        // same for all.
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

    public void setBannerData(String[] imgUrls) {
        // imgUrls must be non-null and non-empty, because its length becomes size, which is used
        // as a modulus two lines down.
        size = imgUrls.length;
        adapter.setImgUrls(imgUrls);
        adapter.notifyDataSetChanged();
        // This call acts on the dots from the previous setBannerData; addPoints below rebuilds
        // them with the first dot selected.
        int currentItems = mViewPager.getCurrentItem() % size;
        currentSelect(currentItems);
        // With a single image the dots are hidden and no timer starts; getCount then returns the
        // plain length, so there is no looping.
        if (size <= 1) {
            points.setVisibility(GONE);
        } else {
            addPoints();
            startTimer();
        }
    }

    private void addPoints() {
        points.setVisibility(VISIBLE);
        points.removeAllViews();
        // The array and child views are replaced each time, so repeated calls do not stack dots.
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



    /**
     * Created lazily by startTimer, so it stays null until data with two or more images has
     * arrived; onAttachedToWindow checks this.
     */
    private Handler mHandler;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Advances one page and reposts itself, so the loop keeps going until removeCallbacks
            // cancels it.
            int currentItem = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(currentItem);
            startTimer();
        }
    };

    private void startTimer() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Removing first keeps at most one pending post, so a repeated call resets the 6000 ms
        // delay instead of queueing extra advances.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 6000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if the timer has run before and there is more than one image, matching the
        // cancel in onDetachedFromWindow.
        if (mHandler != null && size > 1) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            // Cancelling before detaching keeps the runnable from moving a pager that is off
            // screen.
            mHandler.removeCallbacks(runnable);
        }
        super.onDetachedFromWindow();
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public interface BannerListener {
        void itemOnClick(int position);
    }

    /**
     * Builds one RoundedImageView per pager position; the views are the page objects themselves.
     */
    class MyPagerAdapter extends PagerAdapter {
        private String[] imgUrls;

        public void setImgUrls(String[] imgUrls) {
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            if (imgUrls != null) {
                if (imgUrls.length > 1) {
                    // 1000 virtual pages let the user keep swiping through many rounds, and
                    // instantiateItem folds each position back to an image.
                    return 1000;
                } else {
                    return imgUrls.length;
                }

            }
            return 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // e.g. position 7 with 3 URLs shows image 1; the folded index is captured for the
            // click callback.
            final int index = position%imgUrls.length;
            RoundedImageView imageView = new RoundedImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(v -> {
                if(listener!=null)
                    listener.itemOnClick(index);
            });
            // GIF URLs go through the GIF loader; other URLs go through
            // ImageSizeUtils.getLoadedImageSize with 640 before binding.
            if(UrlUtils.isGif(imgUrls[index]))
                ImageBinder.bindGifFromNet(imageView, imgUrls[index], R.drawable.default_img);
            else
                ImageBinder.bind(imageView, ImageSizeUtils.getLoadedImageSize(imgUrls[index], 640), R.drawable.default_img);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;//重写这个返回POSITION_NONE，保证每次刷新
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the image views themselves, so a plain identity check matches them.
            return view == object;
        }
    }
}
