/*
 * Shows company labels as tappable cards, each with a rounded thumbnail and a name, and tapping
 * one opens CompanyLiveListActivity for that company. The list is handed in by reference through
 * setLabelInfoList, and the caller must then refresh the adapter, as
 * ItemCompanyLabelView.setLiveData does.
 */
package com.evterio.news.page.livelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;

import java.util.List;

public class CompanyLabelAdapter extends RecyclerView.Adapter<CompanyLabelAdapter.CompanyLabelHolderView> {

    private List<CompanyLabelInfo> labelInfoList;

    /**
     * Stores the reference without copying or notifying; a null list shows zero items.
     */
    public void setLabelInfoList(List<CompanyLabelInfo> labelInfoList){
        this.labelInfoList = labelInfoList;
    }
    @Override
    public CompanyLabelHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_rv_company_label ,null);

        return new CompanyLabelHolderView(view);
    }

    @Override
    public void onBindViewHolder(CompanyLabelHolderView holder, int position) {
        final CompanyLabelInfo info = labelInfoList.get(position);

        holder.tvName.setText(info.getName());

        ImageBinder.bindRoundImage(holder.ivThumbnail, info.getThumbnail(), R.drawable.default_img, 3);


        // The listener captures this row's info, so the name and label id passed on always match
        // the card that was tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 查看公司下的直播
                CompanyLiveListActivity.launch(view.getContext(), info.getName(), info.getCompanyLabelId());
            }
        });
    }

    @Override
    public int getItemCount() {

        return labelInfoList == null ? 0 : labelInfoList.size();
    }

    class CompanyLabelHolderView extends RecyclerView.ViewHolder{

        private ImageView ivThumbnail;
        private TextView  tvName;

        public CompanyLabelHolderView(View itemView) {

            super(itemView);

            ivThumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            tvName = (TextView) itemView.findViewById(R.id.tv_companyName);

            // This cast holds only while the thumbnail's parent in item_rv_company_label is a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivThumbnail.getLayoutParams();

            // Width is two fifths of the screen width minus 12dp, and height keeps 16:9. For
            // example, on a 1080px screen where 12dp is 36px, the width is (1080-36)*2/5 = 417px
            // and the height is 417*9/16 = 234px, using integer division.
            params.width = (DPUtils.getScreenWidth(itemView.getContext())-DPUtils.dp2px(12))*2/5;
            params.height = params.width*9/16;

            ivThumbnail.setLayoutParams(params);
        }
    }
}
