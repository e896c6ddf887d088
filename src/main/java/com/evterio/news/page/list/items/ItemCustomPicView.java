/*
 * Shows a configurable full-width picture and routes taps based on its link. setCustomPic stores
 * the model and loads the image, first clearing the image view when it was last bound to a
 * different position. onClick opens a company home screen for links that contain certain query
 * parameters; otherwise it passes the link, the image and a share flag to the generic jump helper.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.CustomPicModel;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.ResizableImageView;

public class ItemCustomPicView extends FrameLayout implements View.OnClickListener {

    private ResizableImageView customPic;

    /**
     * Set even when null, so a null binding turns taps into no-ops.
     */
    private CustomPicModel model;

    public ItemCustomPicView(Context context) {
        this(context, null);
    }

    public ItemCustomPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_custompic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        customPic = findViewById(R.id.customPic);
        setOnClickListener(this);
    }

    public void setCustomPic(CustomPicModel model, int position) {
        this.model = model;
        if (model == null) {
            return;
        }

        // The tag holds the position last loaded into this image view; when a reused view is
        // rebound to another position, ImageBinder.clear runs before the new load.
        Object tag = customPic.getTag(R.id.news_image_tag);
        if (tag != null) {
            int tagPosition = (int) tag;
            if (tagPosition != position) {
                ImageBinder.clear(customPic);
            }
        }
        if (UrlUtils.isGif(model.getImgUrl())) {
            ImageBinder.bindGifFromNet(customPic, model.getImgUrl(), R.drawable.default_img);
        } else {
            ImageBinder.bind(customPic, ImageSizeUtils.getLoadedImageSize(model.getImgUrl(), 640), R.drawable.default_img);
        }
        // The tag is set after binding so the next call can compare positions; the first call on a
        // fresh view has no tag and skips clearing.
        customPic.setTag(R.id.news_image_tag, position);
    }

    @Override
    public void onClick(View v) {
        CustomPicModel model = this.model;
        if (model != null) {
            String imgLink = model.getImgLink();
            // A picture with no link ignores taps.
            if (TextUtils.isEmpty(imgLink)) {
                return;
            }
            // All four substrings may appear anywhere in the link; the values are then read as
            // query parameters, so a parameter that is absent goes into the bundle as null.
            if (imgLink.contains("companyId")&& imgLink.contains("productId")&& imgLink.contains("type=sjzx")&& imgLink.contains("sourceId")) {
                Uri uri = Uri.parse(imgLink);
               String companyName = uri.getQueryParameter("companyName");
               String companyId = uri.getQueryParameter("companyId");
               String productId = uri.getQueryParameter("productId");
               String sourceId = uri.getQueryParameter("sourceId");
               // The source id goes into a static field rather than the bundle, so it stays set
               // after this tap.
               WordKeyTypeManger.PAGE_SOUCEID = sourceId;

                Bundle bundle = new Bundle();
                bundle.putString("NEW_TIMES_COMPANY_NAME",companyName);
                bundle.putString("NEW_TIMES_COMPANY_ID",companyId);
                bundle.putString("NEW_TIMES_PRODUCT_ID",productId);
                Router.launchNewTimesHomeActivity(v.getContext(),bundle);
                return;
            }
            // Sharing is on unless the decoded isshare value is exactly "false"; an absent value
            // or any other value allows it.
            String isShare = UtilsTools.decodeUrlInfo(imgLink, "isshare=");
            SkipData skipData = new SkipData();
            skipData.srcLink = imgLink;
            skipData.imageUrl = this.model.getImgUrl();
            skipData.isShare = !"false".equals(isShare);
            JumpUtils.jumpFormModel(getContext(), skipData, false);
        }
    }
}
