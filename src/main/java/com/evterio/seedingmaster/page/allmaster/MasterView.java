/*
 * A grid cell that shows one LabelModel's image, name and status text, inflated into a
 * fixed-height frame.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.R;

public class MasterView extends FrameLayout {

    private ImageView masterImage;
    private TextView masterName;
    private TextView masterChannel;

    public MasterView(@NonNull Context context) {
        this(context, null);
    }

    public MasterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Width fills the parent and height is fixed at 125dp, and these params are set before the
        // layout is inflated.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(125)));
        View.inflate(context, R.layout.sm_masterview_layout, this);

        int padding10 = DPUtils.dp2px(10);
        // The 10dp padding on each side comes out of that 125dp height, which leaves 105dp for
        // content.
        setPadding(padding10, padding10, padding10, padding10);

        initViews();
    }

    private void initViews() {
        masterImage = findViewById(R.id.masterImage);
        masterName = findViewById(R.id.masterName);
        masterChannel = findViewById(R.id.masterChannel);
    }

    /**
     * moduleModel must be non-null; default_img is passed to ImageBinder with the label URL, and
     * the status text fills the channel field.
     */
    public void setData(LabelModel moduleModel) {
        ImageBinder.bind(masterImage, moduleModel.getLabelUrl(), R.drawable.default_img);
        masterName.setText(moduleModel.getLabelName());
        masterChannel.setText(moduleModel.getStatus_zh());
    }
}
