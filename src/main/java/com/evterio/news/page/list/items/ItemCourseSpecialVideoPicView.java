/*
 * Shows a course video entry as a title, an optional publish date and a 16:9 thumbnail; tapping
 * the thumbnail opens the video detail screen for the bound item. setData stores the item for that
 * tap handler and sets the date's visibility from the show-publish-time flag. It then cuts the
 * creation time down to a date, sizes the image to the screen width less 24dp, and loads the
 * thumbnail as a GIF or as a rounded static image.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.page.videodetail.VideoDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

public class ItemCourseSpecialVideoPicView extends LinearLayout {

    private ArticlesListInfo mArticlesListInfo;
    private ImageView mImageIv;
    private TextView mTitleTv;
    private TextView mTimeTv;

    public ItemCourseSpecialVideoPicView(Context context) {
        this(context, null);
    }

    public ItemCourseSpecialVideoPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_coursespecial_video_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        mTimeTv = findViewById(R.id.time);
        mTitleTv = findViewById(R.id.title);
        mImageIv = findViewById(R.id.bigPicImage);
        // Only the image is clickable; the title and time do not react to taps.
        mImageIv.setOnClickListener(v -> {
            if (null != mArticlesListInfo) VideoDetailActivity.launch(v.getContext(), mArticlesListInfo.getDocid());
        });
    }

    public void setData(ArticlesListInfo articlesListInfo) {
        if (articlesListInfo != null) {
            mArticlesListInfo = articlesListInfo;
            mTitleTv.setText(articlesListInfo.getTitle());
            String show = articlesListInfo.getShowPublishTime();
            // A missing flag defaults to showing the time; otherwise only the exact value "yes"
            // shows it.
            if (TextUtils.isEmpty(show)) {
                mTimeTv.setVisibility(VISIBLE);
            } else {
                if ("yes".equals(show)) {
                    mTimeTv.setVisibility(VISIBLE);
                } else {
                    mTimeTv.setVisibility(GONE);
                }
            }
            String publisTime = articlesListInfo.getCtime();
            // An empty creation time leaves the time view's previous text in place.
            if (!TextUtils.isEmpty(publisTime)) {
                SimpleDateFormat yyyy_mm_dd_hh_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                SimpleDateFormat yyyy_mm_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String time = null;
                try {
                    // Keeps only the date part: the value is parsed with the full date-time
                    // pattern, formatted back, parsed with the date-only pattern (which ignores
                    // the trailing time), and formatted as yyyy-MM-dd.
                    time = yyyy_mm_dd.format(Objects.requireNonNull(yyyy_mm_dd.parse(yyyy_mm_dd_hh_mm_ss.format(Objects.requireNonNull(yyyy_mm_dd_hh_mm_ss.parse(publisTime))))));
                } catch (ParseException e) {
                    e.printStackTrace();
                    mTimeTv.setText(articlesListInfo.getCtime());
                }
                if (time != null) {
                    mTimeTv.setText(time);
                } else {
                    mTimeTv.setText(articlesListInfo.getCtime());
                }
            }
            ViewGroup.LayoutParams layoutParams= mImageIv.getLayoutParams();
            // The image's parent must be a FrameLayout, or this cast throws.
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
            layoutParams2.width=DPUtils.getScreenWidth(this.getContext())- DPUtils.dp2px(24);
            // The height is 9/16 of the width using integer division; for example, a width of 1056
            // px gives 594 px.
            layoutParams2.height=layoutParams2.width*9/16;
            mImageIv.setLayoutParams(layoutParams2);
            String url = articlesListInfo.getThumbnail();
            // GIF URLs are loaded as they are; other URLs are first adjusted to size 640 and drawn
            // with corners of radius 6.
            if (UrlUtils.isGif(url)) {
                ImageBinder.bindGifFromNet(mImageIv, url, R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(mImageIv, ImageSizeUtils.getLoadedImageSize(url, 640), R.drawable.default_img, 6);
            }
        }
    }

}
