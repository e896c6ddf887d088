package com.evterio.news.page.list.items;

import android.view.View;

/**
 * 列表条目的点击监听（即View的点击监听）
 */
public interface OnClickListener extends View.OnClickListener {
}
