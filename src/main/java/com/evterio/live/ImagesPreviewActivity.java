/*
 * Adapts a plain list of image URLs to the nine-grid preview screen. It wraps each URL in an
 * ImageInfo and starts this subclass with the list and the start index in the extras keys that
 * ImagePreviewActivity reads.
 */
package com.evterio.live;

import android.app.Activity;
import android.content.Intent;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页、直播中点开的图片的大图预览：图片地址列表，从 index 张开始，左右滑动切换。
 * 预览页面即九宫格的 ImagePreviewActivity，这里把地址列表转成它读取的图片信息。
 */
public class ImagesPreviewActivity extends ImagePreviewActivity {

    public static void launch(Activity activity, List<String> images, int index) {
        // A null activity or a null or empty list starts nothing.
        if (activity == null || images == null || images.isEmpty()) {
            return;
        }
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        for (String url : images) {
            ImageInfo info = new ImageInfo();
            // Thumbnail and large image share one URL, since only one URL per image is known.
            info.setThumbnailUrl(url);
            info.setBigImageUrl(url);
            imageInfo.add(info);
        }
        // An out-of-range index falls back to the first image. With 3 images, index 5 or -1 both
        // give 0.
        int current = index < 0 || index >= images.size() ? 0 : index;
        Intent intent = new Intent(activity, ImagesPreviewActivity.class);
        intent.putExtra(IMAGE_INFO, (Serializable) imageInfo);
        intent.putExtra(CURRENT_ITEM, current);
        activity.startActivity(intent);
        // Zero animations replace the default activity transition.
        activity.overridePendingTransition(0, 0);
    }
}
