/*
 * Stand-in for PictureSelector (the served version needs androidx): starts picking media for an
 * Activity or a support Fragment. openGallery(kind) returns the options builder, whose
 * forResult(code) opens PictureSelectorActivity; the chosen media come back to the caller's
 * onActivityResult, read with obtainMultipleResult.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * The media chosen in the picker, in the order they were chosen; empty when there is none.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Object result = data.getSerializableExtra(PictureSelectorActivity.EXTRA_RESULT);
            if (result instanceof List) {
                return (List<LocalMedia>) result;
            }
        }
        return new ArrayList<>();
    }

    Activity getActivity() {
        return activity;
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
