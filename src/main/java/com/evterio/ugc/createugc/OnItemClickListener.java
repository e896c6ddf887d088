/*
 * Gets the tapped position, view and its UploadImageAdapter holder.
 */
package com.evterio.ugc.createugc;

import android.view.View;

/**
 * 点击已选素材的缩略图
 */
public interface OnItemClickListener {

    void onItemClick(int position, View view, UploadImageAdapter.ViewHolder holder);
}
