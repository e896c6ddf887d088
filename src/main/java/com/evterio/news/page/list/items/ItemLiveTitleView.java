/*
 * A white, vertical section header built from the list title layout, whose typeName text is set to
 * "精选专题" (featured topics) when it is constructed.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ModuleModel;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.List;

public class ItemLiveTitleView extends LinearLayout {
	private TextView typeName;
	private View divider;
	private LinearLayout horiPicsContent;
	private List<LiveInfoModel> liveInfoModels;
	private List<ModuleModel> moduleModels;
	public ItemLiveTitleView(Context context) {
		this(context, null);
	}
	
	public ItemLiveTitleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL); 
		// View.inflate with this as root attaches the layout to this view, so the findViewById
		// below searches it directly.
		View.inflate(context, R.layout.fehome_home_listitem_title, this);
		setBackgroundColor(context.getResources().getColor(R.color.white));
		typeName = (TextView) findViewById(R.id.typeName); 
		typeName.setText("精选专题");
	}
	
	
}
