/*
 * Reports a tapped RecyclerView row with its position, clicked view and holder.
 */
package com.evterio.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项点击
 */
public interface OnItemClickListener {

    void onItemClick(int position, View view, RecyclerView.ViewHolder holder);
}
