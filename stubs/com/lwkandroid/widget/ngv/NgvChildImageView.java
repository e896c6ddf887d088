/*
 * Stand-in for NineGridView (lwkandroid, not served): the image view of one grid cell.
 */
package com.lwkandroid.widget.ngv;

import android.content.Context;
import android.widget.ImageView;

public class NgvChildImageView extends ImageView {

    public NgvChildImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
