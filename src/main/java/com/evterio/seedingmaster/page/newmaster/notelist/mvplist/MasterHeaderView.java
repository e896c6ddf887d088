/*
 * Shows a vertical header that holds a horizontal strip of member tiles. setModuleData rebuilds
 * the strip from a list and tags each tile with its MemberModel, or with an empty string for the
 * overflow tile. onClick reads that tag to open either the member's detail page or the full member
 * list for circleId. circleId is read only when a tile is tapped, so setCircleId can be called at
 * any point before then.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.NewAllMasterListActivity;

import java.util.List;

public class MasterHeaderView extends LinearLayout implements View.OnClickListener {


    private LinearLayout horiPicsContent;
    /**
     * Passed to the full member list. It stays null if setCircleId is never called.
     */
    private String circleId;
    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public MasterHeaderView(Context context) {
        this(context, null);
    }

    public MasterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Fills the parent's width and wraps its content in height.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflates into this view, so horiPicsContent is looked up inside the layout just attached
        // to this LinearLayout.
        View view = View.inflate(context, R.layout.base_common_note_header_item_layout, this);
        horiPicsContent = view.findViewById(R.id.horiPicsContent);
    }

    public void setModuleData(List<MemberModel> list) {
        // A null list hides the strip. An empty list shows the strip with no tiles.
        if (list == null) {
            horiPicsContent.setVisibility(GONE);
            return;
        }
        horiPicsContent.setVisibility(VISIBLE);
        // The strip is cleared first, so repeated calls do not append duplicate tiles.
        horiPicsContent.removeAllViews();
        int i = 0;
        for (MemberModel channelInfo : list) {
            // Stops once the index passes 20, so the strip holds at most 21 tiles.
            if (i > 20) break;
            View view = View.inflate(getContext(), R.layout.sm_master_horipic_item_layout, null);
            ImageView mImg = view.findViewById(R.id.item_image);
            ImageView mIconvIvP = view.findViewById(R.id.item_icon_vip);
            TextView mTvType = view.findViewById(R.id.item_name);
            TextView mTvFansnum = view.findViewById(R.id.item_fans_num);
            if (channelInfo.getIdentity() == 1) {
                mIconvIvP.setVisibility(View.VISIBLE);
            } else {
                mIconvIvP.setVisibility(View.GONE);
            }
            mTvType.setText(channelInfo.getMemberName());
            // Fan count followed by a label. For the overflow tile, this text is hidden.
            mTvFansnum.setText( channelInfo.getFanCount() + "粉丝");
            // Indices 0 to 19 show the member. The entry at index 20 becomes a single "all" tile
            // tagged with an empty string, so it leads to the full list; later entries are skipped.
            if (i < 20) {
                ImageBinder.bindCircleImage(mImg, channelInfo.getMemberPhoto(), R.drawable.tx);
                view.setTag(channelInfo);
            } else {
                mImg.setImageResource(R.drawable.recomend_master_all);
                mTvType.setText("全部");
                mTvFansnum.setVisibility(INVISIBLE);
                mIconvIvP.setVisibility(View.GONE);
                view.setTag("");
            }
            horiPicsContent.addView(view);
            view.setOnClickListener(this);
            i++;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only views whose id is R.id.itemView are handled, so a tile responds only if its
        // inflated root carries that id.
        if (id == R.id.itemView) {
            Object tag = v.getTag();
            // A MemberModel tag opens that member's detail page, with its id placed under both
            // bundle keys. Any other tag, such as the overflow tile's empty string, opens the full
            // member list.
            if (tag instanceof MemberModel) {
                MemberModel channelInfo = (MemberModel) tag;
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", channelInfo.getMemberId());
                bundle.putString("FANS_ID", channelInfo.getMemberId());
                Router.launchUserMediaNumDetailActivity(getContext(), bundle);
            } else {
                NewAllMasterListActivity.launch(v.getContext(),circleId);
            }
        }
    }
}
