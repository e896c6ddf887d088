/*
 * A rounded image view that shows one remote picture at a size given by ImageBinder and opens a
 * full-screen preview when tapped. updateWH stores the url in thumbUrl, receives width, height and
 * a scale flag, resizes the layout params and then loads the picture. onClick builds its preview
 * urls from whatever thumbUrl holds at tap time. It packs a one-item ImageInfo list and starts
 * ImagePreviewActivity at item 0, after first notifying the optional ClickListener.
 */
package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.R;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.UrlUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.util.ArrayList;

public class SingleFitterImageView extends RoundedImageView implements View.OnClickListener {
    private String thumbUrl;
    private ArrayList<ImageInfo> imageInfo;
    /**
     * A single ImageInfo object is reused across taps; its urls are overwritten and it is re-added
     * to the freshly cleared list each time.
     */
    ImageInfo info = new ImageInfo();
    private Context context;
    //外部点击回调
    private ClickListener clickListener;

    public SingleFitterImageView(Context context) {
        super(context);
        this.context = context;
        setOnClickListener(this);
    }

    public SingleFitterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors store the context and register the click handler that onClick
        // relies on.
        this.context = context;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //单图时接受外部点击事件
        if (clickListener != null) {
            clickListener.onClick();
        }

        // The list is reused and cleared so every tap sends exactly one entry.
        if (imageInfo == null) imageInfo = new ArrayList<>();
        else imageInfo.clear();

        // GIF thumbnails keep the original url; other images use the 640 size variant from
        // ImageSizeUtils.
        if (UrlUtils.isGif(thumbUrl)) {
            info.setThumbnailUrl(thumbUrl);
        } else {
            info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(thumbUrl,640));
        }
        // The large image is always the 1080 variant, GIF or not.
        info.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(thumbUrl, 1080));
        imageInfo.add(info);
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        //注意传入的类型
        bundle.putSerializable("IMAGE_INFO", imageInfo);
        // Index 0 because the list never holds more than one item.
        bundle.putInt("CURRENT_ITEM", 0);
        intent.putExtras(bundle);
        // The context is cast to Activity on the next line, so this view must be created with an
        // Activity context.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    public void updateWH(final String url) {
        thumbUrl = url;
        ImageBinder.bindToImageViewWH(this, url, new ImageBinder.UpdateImageViewWH() {
            @Override
            public void updateSuccessWH(int w, int h, int s) {
                // getLayoutParams must already be set, which means the view has been added to a
                // parent before the size callback fires.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                setLayoutParams(layoutParams);
                // A flag of 1 crops to fill the new bounds; any other value stretches the image to
                // them.
                if (s == 1) {
                    setScaleType(ScaleType.CENTER_CROP);
                } else {
                    setScaleType(ScaleType.FIT_XY);
                }
                // The displayed picture mirrors onClick: GIFs load from the original url, other
                // images from the 640 variant.
                if (UrlUtils.isGif(url)) {
                    ImageBinder.bindGifFromNet(SingleFitterImageView.this, url, R.drawable.default_img);
                } else {
                    ImageBinder.bind(SingleFitterImageView.this, ImageSizeUtils.getLoadedImageSize(url,640), R.drawable.default_img);
                }
            }
        });
    }

    //单图时接受外部点击事件
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onClick();
    }
}
