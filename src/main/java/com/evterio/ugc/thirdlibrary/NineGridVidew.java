/*
 * Lazily created singleton whose init hands NineGridView a static image loader. The loader binds
 * GIF URLs through the GIF path and other URLs at the requested size. It returns no cached bitmap,
 * and it saves images using the context recorded by its most recent display call.
 */
package com.evterio.ugc.thirdlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.PicSaveUtil;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.lzy.ninegrid.NineGridView;

public class NineGridVidew {
    protected static NineGridVidew instance;

    private NineGridVidew() {
    }

    /**
     * Synchronized, so two threads calling this first at the same time still create only one
     * instance.
     */
    public synchronized static NineGridVidew getInstance() {
        if (instance == null) {
            instance = new NineGridVidew();
        }
        return instance;
    }

    /**
     * Each call installs a new loader; NineGridView uses it for image display after this call.
     */
    public void init() {
        NineGridView.setImageLoader(new GlideImageLoader());
    }

    private class GlideImageLoader implements NineGridView.ImageLoader {
        private Context context;

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url, int size) {
            Logger.e("=====image_url", url);
            // saveImage receives only a URL, so it uses the context stored here by the latest
            // display call.
            this.context = context;
            if (UrlUtils.isGif(url)) {
                ImageBinder.bindGifFromNet(imageView, url,R.drawable.default_img);
            } else {
                ImageBinder.bindToTarget(imageView, url, R.drawable.default_img,size);
            }
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Returns null for every URL, so the loader provides no cached bitmap.
            return null;
        }

        @Override
        public void saveImage(String url) {
            PicSaveUtil.savePic(url,context);
        }
    }
}
