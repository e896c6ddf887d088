/*
 * Handles taps on nine-grid cells by opening ImagePreviewActivity at the tapped image. The
 * constructor reads the status bar height once. Each tap notifies the adapter's ImageClick, writes
 * the tapped cell's size and window position (shifted up by that height) into every ImageInfo,
 * then sends the whole list and the tapped position to the preview. The context must be an
 * Activity, because it is cast when the transition is turned off.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.evterio.base.business.model.DynamicInfo;
import com.lwkandroid.widget.ngv.AbsNgvAdapter;
import com.lwkandroid.widget.ngv.DefaultNgvAdapter;
import com.lwkandroid.widget.ngv.NgvChildImageView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.List;

public class NgvChildListener implements DefaultNgvAdapter.OnChildClickedListener<ImageInfo> {

    /**
     * Status bar height in pixels, or -1 when the lookup fails.
     */
    private int statusHeight;
    private Context context;
    private List<ImageInfo> imageInfo;
    private MasterDynamicsAdapter.ImageClick imageClick;
    private DynamicInfo item;

    public NgvChildListener(Context context, List<ImageInfo> imageInfo, MasterDynamicsAdapter.ImageClick imageClick, DynamicInfo item) {
        statusHeight = getStatusHeight(context);
        this.context = context;
        this.imageInfo = imageInfo;
        this.imageClick = imageClick;
        this.item = item;
    }

    /**
     * Reads the status_bar_height resource id by reflection on the platform's internal dimen class
     * and converts it to pixels. If any exception occurs, it prints the stack trace and returns
     * -1.
     */
    public int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    @Override
    public void onContentImageClicked(AbsNgvAdapter parent, int position, ImageInfo data, NgvChildImageView view) {
        if (imageClick != null) {
            imageClick.onClick(item);
        }
        // Every entry receives the same geometry, taken from the tapped cell rather than from each
        // cell's own position.
        for (int i = 0; i < imageInfo.size(); i++) {
            ImageInfo imageInfoItem = imageInfo.get(i);

            imageInfoItem.imageViewWidth = view.getWidth();
            imageInfoItem.imageViewHeight = view.getHeight();
            int[] location = new int[2];
            view.getLocationInWindow(location);
            imageInfoItem.imageViewX = location[0];
            // Window Y minus the status bar height. If the height lookup failed, this adds 1
            // instead.
            imageInfoItem.imageViewY = location[1] - statusHeight;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, (Serializable) imageInfo);
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, position);
        intent.putExtras(bundle);
        // Turns off both the enter and exit animations for the preview.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    public void onPlusImageClicked(ImageView parent, int position) {

    }

    @Override
    public void onImageDeleted(int position, ImageInfo data) {

    }
}
