package com.evterio.base.mvp.baseui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * "Nothing here" placeholder: an image above a line of text. Used as the empty view of lists and
 * inside StateFrameLayout.
 */
public class EmptyDataView extends LinearLayout {

    private ImageView ivEmpty;
    private TextView tvContent;

    public EmptyDataView(Context context) {
        this(context, null);
    }

    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.base_empty_data_view, this);
        ivEmpty = findViewById(R.id.iv_empty_data);
        tvContent = findViewById(R.id.tv_empty_data);
    }

    public void setIvEmpty(int resId) {
        ivEmpty.setImageResource(resId);
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Shows the text line; an empty text falls back to the default "暂无数据".
     */
    public void showTvContent() {
        if (TextUtils.isEmpty(tvContent.getText())) {
            tvContent.setText(R.string.base_empty_data_text);
        }
        tvContent.setVisibility(View.VISIBLE);
    }
}
