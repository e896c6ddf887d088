/*
 * Loads each nine-grid cell's thumbnail into its ImageView. GIF URLs go through ImageBinder's
 * network GIF binder and all other URLs through bindToTarget; both paths show the default image as
 * a placeholder.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.lwkandroid.widget.ngv.INgvImageLoader;
import com.lzy.ninegrid.ImageInfo;

class GlideDisplayer implements INgvImageLoader<ImageInfo>
{

    @Override
    public void load(ImageInfo info , ImageView imageView , int width , int height ) {

        String thumbnailUrl = info.getThumbnailUrl();
        if (UrlUtils.isGif(thumbnailUrl))
        {
            ImageBinder.bindGifFromNet(imageView,thumbnailUrl,R.drawable.default_img);
        }
        else
        {
            ImageBinder.bindToTarget(imageView,thumbnailUrl, R.drawable.default_img,11);
        }
        }
        }
