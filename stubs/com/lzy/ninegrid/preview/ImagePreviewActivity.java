/*
 * Stand-in for NineGridView (jeasonlzy, not served): full-screen preview of a list of pictures.
 * The intent carries the list under IMAGE_INFO (a Serializable list of ImageInfo) and the
 * position to start at under CURRENT_ITEM. Pages swipe, the big image of each page loads through
 * the loader set on NineGridView, "n/total" shows the position, a tap closes the preview and a
 * long press asks the loader to save the picture.
 */
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends Activity {

    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    private List<ImageInfo> imageInfo;
    private int currentItem;
    private TextView tvPager;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(IMAGE_INFO);
        imageInfo = extra instanceof List ? (List<ImageInfo>) extra : new ArrayList<ImageInfo>();
        currentItem = getIntent().getIntExtra(CURRENT_ITEM, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvPager = new TextView(this);
        tvPager.setTextColor(Color.WHITE);
        tvPager.setTextSize(16);
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pagerParams.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(tvPager, pagerParams);
        setContentView(root);

        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                showPosition();
            }
        });
        viewPager.setCurrentItem(currentItem, false);
        showPosition();
    }

    private void showPosition() {
        tvPager.setText((currentItem + 1) + "/" + imageInfo.size());
    }

    /**
     * The preview closes with no animation here, and the cell bounds stored in each ImageInfo go
     * unused; the library's preview animates the picture back to its cell in the grid.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageInfo.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageInfo info = imageInfo.get(position);
            // Each page is a plain ImageView in this stub, so it cannot be pinch-zoomed, unlike
            // the library's preview pages, which are built on a zoomable view.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final String url = info.getBigImageUrl() != null ? info.getBigImageUrl() : info.getThumbnailUrl();
            NineGridView.ImageLoader loader = NineGridView.getImageLoader();
            if (loader != null) {
                loader.onDisplayImage(ImagePreviewActivity.this, imageView, url, getResources().getDisplayMetrics().widthPixels);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NineGridView.ImageLoader loader = NineGridView.getImageLoader();
                    if (loader != null) {
                        loader.saveImage(url);
                    }
                    return true;
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
