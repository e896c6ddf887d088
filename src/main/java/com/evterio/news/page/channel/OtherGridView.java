/*
 * Grid that adds no behaviour of its own: all three constructors pass straight to QGridView, whose
 * layout and measuring it uses unchanged.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.util.AttributeSet;

import com.evterio.news.widget.QGridView;

/**
 * 频道管理－其它栏目网格，显示全部行（放在可滚动的页面中）
 */
public class OtherGridView extends QGridView {

    public OtherGridView(Context context) {
        super(context);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
