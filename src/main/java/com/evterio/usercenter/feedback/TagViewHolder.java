/*
 * Holds one row of the feedback-type tag list and looks up its tag text view once, when the row is
 * created, so that binding can reuse it.
 */
package com.evterio.usercenter.feedback;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.usercenter.R;

/**
 * 反馈类型标签的一行
 */
public class TagViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTag;

    public TagViewHolder(@NonNull View itemView) {
        super(itemView);
        tvTag = itemView.findViewById(R.id.tv_tag);
    }
}
