/*
 * Shows one article row with its title, view count, author or source, relative time and an
 * optional thumbnail, and opens the article when tapped. setData binds an ArticleInfo and sizes
 * the row from the app's current font size. onClick reads the same stored article, so setData must
 * first be called with non-null data. Read state is shared through ScanUtils: titles of
 * already-read articles are grayed when bound, and a tap marks the article read and grays it at
 * once. setHideTime must be called before setData for its value to apply.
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

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.utils.JumpUtils;

public class ItemLeftTextRightPicView extends LinearLayout implements View.OnClickListener {
    private TextView title;
    private TextView viewCount;
    private TextView creator;
    private TextView time;
    private ImageView icon_pic;
    private ArticleInfo data;
    private boolean hideTime;
    private FrameLayout imageLayout;
    private LinearLayout itemLayout;

    public ItemLeftTextRightPicView(Context context) {
        this(context, null);
    }

    public ItemLeftTextRightPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_lefttextrightpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        title = findViewById(R.id.title);
        viewCount = findViewById(R.id.viewCount);
        creator = findViewById(R.id.creator);
        time = findViewById(R.id.time);
        icon_pic = findViewById(R.id.icon_pic);
        imageLayout = findViewById(R.id.imageLayout);
        itemLayout = findViewById(R.id.item_layout);

        setOnClickListener(this);

    }

    public void setData(ArticleInfo articleInfo, int position) {
        data = articleInfo;
        if (articleInfo != null) {
            // The tag holds the position the thumbnail was last bound for, and it is set at the
            // end of setData. A different position means the view was reused, so the old image is
            // cleared first.
            Object tag = icon_pic.getTag(R.id.news_image_tag);
            if (tag != null && (int) tag != position) {
                ImageBinder.clear(icon_pic);
            }
            title.setText(articleInfo.getTitle());
            int textSize = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(textSize);

            // Read state is looked up in ScanUtils by docid and copied onto the model before the
            // title color is chosen.
            boolean isScan = ScanUtils.getInstance().isScan(articleInfo.getDocid());
            articleInfo.setScan(isScan);
            if (isScan) {
                title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
            } else {
                title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
            }

            LinearLayout.LayoutParams itemLayoutParam = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            int itemLayoutHeight;
            // Font sizes 15 and 17 get an 80dp row and any other size gets 100dp. The thumbnail
            // frame keeps a 120:80 width-to-height ratio: at density 3, 80dp is 240px tall and
            // 360px wide, and 100dp gives 300 by 450.
            if (textSize == 15 || textSize == 17) {
                itemLayoutHeight = DPUtils.dp2px(80);
            } else {
                itemLayoutHeight = DPUtils.dp2px(100);
            }
            itemLayoutParam.height = itemLayoutHeight;
            itemLayout.setLayoutParams(itemLayoutParam);

            LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            frameParams.width = itemLayoutHeight * 120 / 80;
            imageLayout.setLayoutParams(frameParams);

            // An empty thumbnail hides the whole frame, but the row size set above still applies.
            if (TextUtils.isEmpty(articleInfo.getThumbnail())) {
                imageLayout.setVisibility(View.GONE);
            } else {
                imageLayout.setVisibility(View.VISIBLE);
                if(UrlUtils.isGif(articleInfo.getThumbnail())){
                    ImageBinder.bindGifFromNet(icon_pic, articleInfo.getThumbnail(), R.drawable.default_img);
                } else {
                    // Static thumbnails load at a URL that ImageSizeUtils derives from 320.
                    ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(articleInfo.getThumbnail(), 320), R.drawable.default_img);
                }
            }
            viewCount.setText(articleInfo.getViewCount() + "");
            // Only the content type "official" shows the author; every other type shows the
            // source.
            if ("official".equals(articleInfo.getContentType())) {
                creator.setText(articleInfo.getAuthor());
            } else {
                creator.setText(articleInfo.getSource());
            }
            final String isShowPushTime = articleInfo.getShowPublishTime();
            // hideTime always hides the time. Otherwise an empty flag shows it, and when the flag is
            // set, only "yes" shows it.
            if(hideTime || !TextUtils.isEmpty(isShowPushTime)){
                if(!hideTime && "yes".equals(isShowPushTime)){
                    this.time.setVisibility(View.VISIBLE);
                }else{
                    this.time.setVisibility(View.GONE);
                }
            }else{
                this.time.setVisibility(View.VISIBLE);
            }
            // The push time is used if present, otherwise the creation time. The text is set even
            // when the time view is hidden.
            time.setText(RelativeDateFormat.format(TextUtils.isEmpty(articleInfo.getPushTime()) ?
                    articleInfo.getCtime() : articleInfo.getPushTime()));

            icon_pic.setTag(R.id.news_image_tag, position);
        }
    }

    @Override
    public void onClick(View v) {
        // Articles without a source link open the detail screen by docid. Others go through a
        // SkipData built from the article's link, thumbnail, title, company id, source and user
        // id.
        String srclink = data.getSrclink();
        if(TextUtils.isEmpty(srclink)){
            JumpUtils.jumpDetailNew(getContext(), data.getDocid());
        }else {
            SkipData skipData = new SkipData();
            skipData.srcLink = srclink;
            skipData.imageUrl = data.getThumbnail();
            skipData.title = data.getTitle();
            skipData.companyId = data.getCompanyid();
            skipData.userName = data.getSource();
            skipData.userId = data.getUserid();
            JumpUtils.jumpFormModel(getContext(), skipData, false);
        }

        // After navigating, the article is marked read on the model, grayed in place and recorded
        // in ScanUtils, so a later rebind keeps it gray.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
    }

    public void setHideTime(boolean hideTime) {
        this.hideTime = hideTime;
    }
}
