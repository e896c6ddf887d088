/*
 * Dim, title-less dialog with two text views, one for a city and one for a county or district. The
 * caller supplies both their text and their click handling through the public setters. The views
 * are looked up once in the constructor, so the setters work any time after construction.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;

public class SelectLocationDialog extends Dialog {
	private TextView tvCity;
	private TextView tvCountyDis;
	public SelectLocationDialog(Context context) {
		this(context, R.style.CommonDialog);
	}

	public SelectLocationDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_dialog_select_location);

		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		windowParams.dimAmount = 0.7f;
		getWindow().setAttributes(windowParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		initView();

	}

	private void initView() {
		tvCity = findViewById(R.id.tv_city);
		tvCountyDis =  findViewById(R.id.tv_county_district);
	}

	public void setCountyDistrictText(String districtText){
		tvCountyDis.setText(districtText);
	}

	public void setCityText(String cityName){
		tvCity.setText(cityName);
	}

	/**
	 * Replaces any listener set before; the caller decides what a tap on the district does.
	 */
	public void setCoutyDistrictClickListener(View.OnClickListener listener){
		tvCountyDis.setOnClickListener(listener);
	}

	public void setCityClickListener(View.OnClickListener listener){
		tvCity.setOnClickListener(listener);
	}
}
