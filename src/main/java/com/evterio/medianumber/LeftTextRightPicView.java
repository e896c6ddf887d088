/*
 * List item view for a media-number news entry, with the title, author and relative publish time
 * beside a thumbnail on the right. setData binds one DynamicInfo and sizes the row and image from
 * the app-wide font size. The item's read state is shared with ScanUtils by docid. On click,
 * onClick opens the article, marks it read in ScanUtils and greys the title, and that colour is
 * what setData later reads back for the same docid.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.os.Bundle;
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
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;

public class LeftTextRightPicView extends LinearLayout implements View.OnClickListener {
    private ImageView icon_pic;
    private LinearLayout itemLayout;
    private FrameLayout imageLayout;
    private TextView title;
    private TextView time;
    private TextView creator;
    /**
     * Set by setData even when null; onClick relies on that to do nothing for an empty row.
     */
    private DynamicInfo data;
    private TextView viewCount;

    public LeftTextRightPicView(Context context) {
        this(context, null);
    }


    public LeftTextRightPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.mn_detail_item_lefttextrightpic, this);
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


    /**
     * Visibility of the publish time is shown when the flag is missing or "yes", and hidden for
     * any other value.
     */
    public void setData(final DynamicInfo data) {
        this.data = data;
        if (data == null) {
            return;
        }
        String showPublishTime = data.getShowPublishTime();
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
        int fontSize = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(fontSize);
        // With an empty docid the title colour is left untouched, so a reused view keeps whatever
        // colour it had before.
        if (!TextUtils.isEmpty(data.getDocid())) {
            boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
            data.setScan(isScan);
            if (isScan) {
                title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
            } else {
                title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
            }
        }
        int height;
        // Row height is 80 dp only for font sizes 15 and 17, and 100 dp for any other size.
        if (fontSize == 15 || fontSize == 17) {
            height = DPUtils.dp2px(80f);
        } else {
            height = DPUtils.dp2px(100f);
        }
        // These casts assume itemLayout and imageLayout sit inside LinearLayouts in the inflated
        // layout; any other parent type fails with ClassCastException.
        LinearLayout.LayoutParams item_layoutLp = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();

        item_layoutLp.height = height;
        itemLayout.setLayoutParams(item_layoutLp);

        LinearLayout.LayoutParams imageLayoutLp = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        // The image area keeps a 3:2 width-to-height ratio; multiplying before dividing keeps
        // integer precision. For example, 240 px tall gives 240*120/80 = 360 px wide.
        imageLayoutLp.width = height * 120 / 80;
        imageLayout.setLayoutParams(imageLayoutLp);


        if (TextUtils.isEmpty(data.getThumbnail())) {
            imageLayout.setVisibility(View.GONE);
        } else {

            imageLayout.setVisibility(View.VISIBLE);
            // GIF thumbnails are loaded from the full URL through the GIF binder. Other images go
            // through ImageSizeUtils at size 320, with default_img as the placeholder in both
            // cases.
            if (!TextUtils.isEmpty(data.getThumbnail()) && UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(icon_pic, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 320), R.drawable.default_img);
            }
        }

        if (TextUtils.isEmpty(data.getAuthor())) {
            creator.setVisibility(View.GONE);
        } else {
            creator.setVisibility(View.VISIBLE);
            creator.setText(data.getAuthor());
        }


        time.setText(RelativeDateFormat.format(data.getPushtime()));


    }

    @Override
    public void onClick(View v) {
        if (data == null) {
            return;
        }
        // The bundle carries only the docid under "DOC_ID"; the opened screen must look up
        // everything else itself.
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", data.getDocid());
        Router.launchMediaNumNewsActivity(v.getContext(), bundle, false);
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        // Recording the docid in ScanUtils makes every later setData for this docid, in any view,
        // show the read colour.
        ScanUtils.getInstance().addScan(data.getDocid());
    }

}
