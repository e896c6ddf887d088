/*
 * Shows one followed column as a row: setData binds the bean's thumbnail as a rounded image, its
 * name and its remark, and keeps the bean so that tapping the row opens the audio program screen
 * with that column's id, thumbnail, name, remark and description.
 */
package com.evterio.usercenter.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FocusColumnBean;

public class FocusColumnItemView extends LinearLayout {

	private ImageView imageView;

	private ImageView adminImage;
	
	private TextView mediaNumName;
	private TextView mediaNumDesc;

	private boolean isFocus = true;

	private TextView focusBtn;

	private FocusColumnBean data;

	public FocusColumnItemView(Context context) {
		this(context, null);
	}

	public FocusColumnItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		View.inflate(context, R.layout.uc_myfocus_column_item_layout, this);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initViews();

		// The listener reads the field data at tap time, so setData must run before the row can be
		// tapped, and a row rebound to another bean opens that bean's column.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String columnId = data.getColumnId();
				String thumbnailUrl = data.getThumbnailUrl();
				String name = data.getName();
				String author = data.getRemark();
                String description = data.getDescription();
                Router.launchAudioProgramActivity(v.getContext(), columnId, thumbnailUrl, name, author, description);
			}
		});
	}



	private void initViews() {
		imageView = findViewById(R.id.imageView);
		adminImage = findViewById(R.id.adminImage);
		mediaNumName = findViewById(R.id.mediaNumName);
		mediaNumDesc = findViewById(R.id.mediaNumDesc);

	}

	public void setData(FocusColumnBean data) {
		this.data = data;
		ImageBinder.bindRoundImage(imageView, data.getThumbnailUrl(), R.drawable.default_img, 4);
		mediaNumName.setText(data.getName());
		// The remark fills the description line here and is also sent as the author when the row
		// is tapped.
		mediaNumDesc.setText(data.getRemark());
		
	}


	
}
