/*
 * Renders one article as a list row with a title, source, view count, relative publish time and a
 * strip of three pictures, and opens the article when the row is tapped. setData stores the
 * article and reads its read state from ScanUtils to grey the title. It fills the three picture
 * slots from the article's type "1" images and falls back to the thumbnail when there are fewer
 * than three. onClick reuses the stored article, so setData must run before the first tap. A tap
 * marks the article read both on the model and in ScanUtils, so the next bind keeps the title
 * grey.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemSomePicsView extends LinearLayout implements OnClickListener {

    public ItemSomePicsView(Context context) {
        this(context, null);
    }

    public ItemSomePicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_somepics, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        initView();
        // The whole row is the click target, and taps go to onClick below.
        this.setOnClickListener(this);
    }

    /**
     * 标题
     */
    private TextView title;
    /**
     * 图片容器
     */
    private LinearLayout imageLayout;
    /**
     * 图片
     */
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;
    /**
     * 阅读量
     */
    private TextView viewCount;
    /**
     * 来源
     */
    private TextView from;
    /**
     * 发布时间
     */
    private TextView time;

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        viewCount = (TextView) findViewById(R.id.viewCount);
        from = (TextView) findViewById(R.id.from);
        time = (TextView) findViewById(R.id.time);
        pic1 = (ImageView) findViewById(R.id.pic1);
        pic2 = (ImageView) findViewById(R.id.pic2);
        pic3 = (ImageView) findViewById(R.id.pic3);
    }

    /**
     * Article last bound by setData; onClick reads it without a null check.
     */
    private ArticleInfo data;

    public void setData(ArticleInfo data) {
        this.data = data;
        String showPublishTime = data.getShowPublishTime();
        // A missing or empty flag shows the time, and an explicit "yes" also shows it. Any other
        // value hides it; for example, "no" hides the time.
        if (!TextUtils.isEmpty(showPublishTime)) {
            if ("yes".equals(showPublishTime)) {
                time.setVisibility(View.VISIBLE);
            } else {
                time.setVisibility(View.GONE);
            }
        } else {
            time.setVisibility(View.VISIBLE);
        }
        title.setText(data.getTitle());
        // Text size follows the app-wide font setting each time a row is bound, so a changed
        // setting shows on the next bind.
        int fontSize = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(fontSize);
        // Read state comes from ScanUtils, keyed by docid, and is copied onto the model, so grey
        // titles survive list recycling.
        boolean isScanNews = ScanUtils.getInstance().isScan(data.getDocid());
        data.setScan(isScanNews);
        if (isScanNews) {
            title.setTextColor(this.getContext().getResources().getColor(R.color.click_gray_color));
        } else {
            title.setTextColor(this.getContext().getResources().getColor(R.color.news_title_color));
        }
        time.setText(RelativeDateFormat.format(data.getPushTime()));
        viewCount.setText(data.getViewCount() + "");
        // Official content shows the author; all other content shows the source.
        if ("official".equals(data.getContentType())) {
            from.setText(data.getAuthor());
        } else {
            from.setText(data.getSource());
        }
        // pickThumbnail never returns null, so an article without matching images reaches the last
        // branch with an empty list.
        List<ArticleInfo.Image> images = pickThumbnail(data.getImages());
        // With three or more images, the first three fill the slots in order and later ones are
        // ignored. GIF URLs load as animations from the raw URL; other URLs go through
        // getLoadedImageSize with 320 before binding. Only this branch sets imageLayout visible.
        if (images != null && images.size() >= 3) {
            imageLayout.setVisibility(View.VISIBLE);
            if (UrlUtils.isGif(images.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 320), R.drawable.default_img);
            }
            if (UrlUtils.isGif(images.get(1).getIurl())) {
                ImageBinder.bindGifFromNet(pic2, images.get(1).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), 320), R.drawable.default_img);
            }

            if (UrlUtils.isGif(images.get(2).getIurl())) {
                ImageBinder.bindGifFromNet(pic3, images.get(2).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(2).getIurl(), 320), R.drawable.default_img);
            }
        } else if (images != null && images.size() == 2) {
            if (UrlUtils.isGif(images.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 320), R.drawable.default_img);
            }
            if (UrlUtils.isGif(images.get(1).getIurl())) {
                ImageBinder.bindGifFromNet(pic2, images.get(1).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), 320), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 320), R.drawable.default_img);
            }
        } else if (images != null && images.size() == 1) {
            if (UrlUtils.isGif(images.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 320), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 320), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 320), R.drawable.default_img);
            }
        } else {
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic1, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 320), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 320), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 320), R.drawable.default_img);
            }
        }
    }

    /**
     * Keeps only images whose itype is exactly "1", in their original order. A null or empty
     * input, or no matches, yields an empty list.
     */
    private List<ArticleInfo.Image> pickThumbnail(List<ArticleInfo.Image> images) {
        List<ArticleInfo.Image> thumbnails = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (ArticleInfo.Image img : images) {
                if ("1".equals(img.getItype())) {
                    thumbnails.add(img);
                }
            }
        }
        return thumbnails;
    }

    @Override
    public void onClick(View v) {
        // Without a source link, the article opens in the in-app detail page by docid. With a
        // link, the title, source, user, thumbnail and company are packed into SkipData and handed
        // to jumpFormModel.
        String srcLink = data.getSrclink();
        if(TextUtils.isEmpty(srcLink)){
            JumpUtils.jumpDetailNew(getContext(), data.getDocid());
        }else {
            SkipData skipData = new SkipData();
            skipData.srcLink = srcLink;
            skipData.title = data.getTitle();
            skipData.userName = data.getSource();
            skipData.userId = data.getUserid();
            skipData.imageUrl = data.getThumbnail();
            skipData.companyId = data.getCompanyid();
            JumpUtils.jumpFormModel(getContext(),skipData,false);
        }
        // Marks the article read in three places: the model, the visible title colour, and
        // ScanUtils, which setData consults on later binds.
        data.setScan(true);
        title.setTextColor(this.getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
    }
}
