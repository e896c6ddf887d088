/*
 * Stand-in for HBanner (com.lake, not served): a banner page that shows a picture from a URL.
 */
package com.lake.hbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageSubView extends SubView {

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    private ImageSubView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        Glide.with(context).load(url).into(imageView);
        return imageView;
    }

    public static class Builder {
        private final ImageSubView subView;

        public Builder(Context context) {
            subView = new ImageSubView(context);
        }

        public Builder url(String url) {
            subView.url = url;
            return this;
        }

        public Builder clickListener(View.OnClickListener clickListener) {
            subView.clickListener = clickListener;
            return this;
        }

        public Builder viewChangerListener(OnViewChangeListener listener) {
            subView.viewChangeListener = listener;
            return this;
        }

        public Builder gravity(ImageView.ScaleType scaleType) {
            subView.scaleType = scaleType;
            return this;
        }

        public Builder duration(long duration) {
            subView.duration = duration;
            return this;
        }

        public ImageSubView build() {
            return subView;
        }
    }
}
