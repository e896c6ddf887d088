/*
 * Stand-in for PictureSelector (the served version needs androidx): the options of one pick,
 * set in a chain and handed to PictureSelectorActivity by forResult.
 */
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        intent = new Intent(selector.getActivity(), PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType);
    }

    /** How many items may be chosen. */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT_NUM, maxSelectNum);
        return this;
    }

    /** 1: a tap on an item picks it and returns at once; otherwise items are ticked and 完成 returns them. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(PictureSelectorActivity.EXTRA_SELECTION_MODE, selectionMode);
        return this;
    }

    /** Size in px the grid's thumbnails are loaded at. */
    public PictureSelectionModel glideOverride(int width, int height) {
        intent.putExtra(PictureSelectorActivity.EXTRA_OVERRIDE_WIDTH, width);
        intent.putExtra(PictureSelectorActivity.EXTRA_OVERRIDE_HEIGHT, height);
        return this;
    }

    /** Items chosen before, ticked again when the picker opens. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        if (selectionMedia != null) {
            intent.putExtra(PictureSelectorActivity.EXTRA_SELECTION_MEDIA, new ArrayList<>(selectionMedia));
        }
        return this;
    }

    /** Longest video listed, in seconds. */
    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        intent.putExtra(PictureSelectorActivity.EXTRA_VIDEO_MAX_SECOND, videoMaxSecond);
        return this;
    }

    /** Shortest video listed, in seconds. */
    public PictureSelectionModel videoMinSecond(int videoMinSecond) {
        intent.putExtra(PictureSelectorActivity.EXTRA_VIDEO_MIN_SECOND, videoMinSecond);
        return this;
    }

    /** Longest video the picker's 录像 button records, in seconds. */
    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        intent.putExtra(PictureSelectorActivity.EXTRA_RECORD_VIDEO_SECOND, recordVideoSecond);
        return this;
    }

    /** Chosen pictures get a compressed copy (LocalMedia.getCompressPath()). */
    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        return this;
    }

    /** Pictures up to this many kB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int size) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MINIMUM_COMPRESS_SIZE, size);
        return this;
    }

    /** Chosen pictures get a cropped copy (LocalMedia.getCutPath()). */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        intent.putExtra(PictureSelectorActivity.EXTRA_ENABLE_CROP, enableCrop);
        return this;
    }

    /** Width:height of the crop. */
    public PictureSelectionModel withAspectRatio(int x, int y) {
        intent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_RATIO_X, x);
        intent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /**
     * Lets the user drag the crop frame freely. Recorded in the picker's intent only: the plain
     * picker crops without a frame to drag (centred, at the aspect ratio).
     */
    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        intent.putExtra(PictureSelectorActivity.EXTRA_FREE_STYLE_CROP, freeStyleCropEnabled);
        return this;
    }

    public void forResult(int requestCode) {
        selector.startForResult(intent, requestCode);
    }
}
