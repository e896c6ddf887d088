/*
 * A vertical block that shows a titled horizontal row of round label avatars plus a "more" link.
 * setModuleData rebuilds the row from a LabelModel list and tags each item with its model. Tapping
 * an item opens MasterDetailActivity for that model, and the link opens AllMasterListActivity.
 */
package com.evterio.seedingmaster.page.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.allmaster.AllMasterListActivity;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;

import java.util.List;

public class SeedingMasterHoriPicsView extends LinearLayout implements View.OnClickListener {

    private LinearLayout horiPicsContent;
    private List<LabelModel> moduleModels;
    private TextView typeName;
    private TextView moreMaster;

    public SeedingMasterHoriPicsView(Context context) {
        this(context, null);
    }

    public SeedingMasterHoriPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.sm_listitem_horipics, this);
        setBackgroundColor(context.getResources().getColor(R.color.mc_color_ffeeeeee));

        horiPicsContent = findViewById(R.id.horiPicsContent);
        typeName = findViewById(R.id.typeName);
        moreMaster = findViewById(R.id.moreMaster);
        moreMaster.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AllMasterListActivity.launch(v.getContext());
            }
        });
    }

    /**
     * A null or empty list leaves the title and any existing row items as they are. Otherwise the
     * row is cleared first, so binding the same view again does not pile up items.
     */
    public void setModuleData(List<LabelModel> moduleModels) {
        this.moduleModels = moduleModels;

        if(moduleModels != null && moduleModels.size() > 0) {
            typeName.setVisibility(VISIBLE);
            typeName.setText("当红主播");
            horiPicsContent.removeAllViews();

            int position = 0;
            for (LabelModel moduleModel : moduleModels) {
                // Inflating with a null parent drops the layout root's own params, which is why
                // explicit LayoutParams are set right after.
                View view = inflate(getContext(), R.layout.sm_horipic_item_layout, null);

                LayoutParams lp = new LayoutParams(DPUtils.dp2px(70), LayoutParams.WRAP_CONTENT);
                // Each item gets 23dp on the left and 7dp on the right, except the last, whose
                // right margin is 23dp. With three items the gaps between avatars are 7 + 23 =
                // 30dp, and both ends show 23dp.
                int dp7 = DPUtils.dp2px(7);
                int dp23 = DPUtils.dp2px(23);
                // the last item also gets the wide right margin
                if(position < moduleModels.size() - 1) {
                    lp.setMargins(dp23, 0, dp7, 0);
                } else {
                    lp.setMargins(dp23, 0, dp23, 0);
                }

                view.setLayoutParams(lp);

                ImageView image = view.findViewById(R.id.image);
                TextView name = view.findViewById(R.id.name);
                // The size suffix from ImageSizeUtils is appended directly to the label URL before
                // the circular bind.
                ImageBinder.bindCircleImage(image, moduleModel.getLabelUrl() + ImageSizeUtils.getLoadedImageSize(2), R.drawable.default_img);
                name.setText(moduleModel.getLabelName());

                // The tag carries the model to onClick, which reads it back there and keeps no
                // index.
                view.setTag(moduleModel);
                horiPicsContent.addView(view);

                view.setOnClickListener(this);

                position ++;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on a view whose id is R.id.itemView are handled, so each inflated item's
        // root must carry that id. A tag that is not a LabelModel shows a toast.
        int viewId = v.getId();
        if(viewId == R.id.itemView) {
            Object tag = v.getTag();
            if(tag instanceof LabelModel) {
                LabelModel moduleModel = (LabelModel) tag;
                MasterDetailActivity.launch(v.getContext(), moduleModel);
            } else {
                ToastUtils.show("未知类型");
            }
        }
    }
}
