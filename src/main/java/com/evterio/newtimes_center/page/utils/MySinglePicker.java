/*
 * Subclasses the library SinglePicker without changes, passing the activity and items straight to
 * its constructor.
 */
package com.evterio.newtimes_center.page.utils;

import android.app.Activity;

import java.util.List;

import cn.qqtheme.framework.picker.SinglePicker;

/**
 * 单项选择器（服务类型等）
 */
public class MySinglePicker<T> extends SinglePicker<T> {

    public MySinglePicker(Activity activity, List<T> items) {
        super(activity, items);
    }
}
