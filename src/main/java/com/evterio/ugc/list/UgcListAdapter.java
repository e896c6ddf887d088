/*
 * Adapter for a scrolling list of posts. Each row holds one UgcItemView, which convert binds to
 * the item at the adapter position minus header rows. A row tap records that position for view
 * counting and opens the post detail screen with the model serialized as JSON.
 */
package com.evterio.ugc.list;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.ViewCountApi;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.ugcdetail.PostingDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UgcListAdapter extends BaseQuickAdapter<UgcModel, UgcListAdapter.MyUgcViewHolder> {

    private String pageType;

    public UgcListAdapter(List<UgcModel> ugcListDataMaps) {
        super(R.layout.ugc_list_item_view, ugcListDataMaps);
    }

    @Override
    protected void convert(MyUgcViewHolder myUgcViewHolder, UgcModel o) {
        // Header views shift layout positions, so subtracting their count gives the data index:
        // with one header, layout position 3 is item 2.
        int pos = myUgcViewHolder.getLayoutPosition() - getHeaderLayoutCount();
        UgcItemView ugcItemView = (UgcItemView) myUgcViewHolder.getView(R.id.uiv_my_ugc_list);
        UgcModel ugcModel = getItem(pos);
        ugcItemView.setData(ugcModel);
        ugcItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewCountApi.getInstance().setItemPosition(pos);
                ViewCountApi.getInstance().setPage(100);
                String jsonStr = JSON.toJSONString(ugcModel);
                // pageType is null unless setPageType ran before the tap.
                PostingDetailActivity.launch(view.getContext(),jsonStr,"content", pageType);
            }
        });
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public class MyUgcViewHolder extends BaseViewHolder {

        public MyUgcViewHolder(View itemView) {
            super(itemView);
        }
    }

}
