/*
 * Builds, in code, a full-width vertical strip holding a single title text view for the
 * recommendations heading; setShow toggles only that title, and since the strip wraps its content,
 * it takes no height while the title is hidden.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.utils.DPUtils;

/**
 * 文章正文与相关推荐之间的分隔行："相关推荐"标题；setShow(false) 时不显示（没有推荐内容）
 */
public class CommonNewsDetailMiddleView extends LinearLayout {

    private final TextView titleView;

    public CommonNewsDetailMiddleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setText("相关推荐");
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp on the left, top and right, with a smaller 6dp gap underneath the heading.
        int padding = DPUtils.dp2px(12);
        titleView.setPadding(padding, padding, padding, DPUtils.dp2px(6));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setShow(boolean show) {
        // GONE rather than INVISIBLE, so the hidden title also gives up its space.
        titleView.setVisibility(show ? VISIBLE : GONE);
    }
}
