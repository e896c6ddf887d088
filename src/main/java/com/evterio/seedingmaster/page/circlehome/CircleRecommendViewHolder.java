/*
 * Holds the image and name views of a recommendation list item. It looks them up once by id in the
 * constructor so binding code can set them directly.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.seedingmaster.R;

class CircleRecommendViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivHead;
    public TextView tvName;


    public CircleRecommendViewHolder(View itemView) {
        super(itemView);

        ivHead = (ImageView) itemView.findViewById(R.id.item_image);
        tvName = (TextView) itemView.findViewById(R.id.item_name);
    }

}
