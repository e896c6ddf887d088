/*
 * Footer row for a paged member list, built in code from a small spinner and a text centered side
 * by side. showLoading switches it between a loading message and an end-of-list message.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 成员列表底部：加载下一页时显示"加载中..."，没有更多时显示"没有更多了"
 */
public class MasterFootView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView textView;

    public MasterFootView(Context context) {
        this(context, null);
    }

    public MasterFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts dp to pixels. On a screen with density 2.0, the 10dp padding becomes 20px on
        // each side, the 18dp spinner becomes 36px square, and the text's left margin (half the
        // padding) becomes 10px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(0xff999999);
        textView.setTextSize(13);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = padding / 2;
        addView(textView, lp);
    }

    /**
     * @param loading true 正在加载，false 没有更多
     */
    public void showLoading(boolean loading) {
        // Until showLoading is first called, the spinner is visible and the text is empty.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        textView.setText(loading ? "加载中..." : "没有更多了");
    }
}
