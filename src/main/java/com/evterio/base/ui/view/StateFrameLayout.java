/*
 * Container that shows one of three state views (empty data, network error or loading) or hides
 * all of them. The constructor inflates the state layout and sends taps on the empty and error
 * views to the ClickLoad callback registered with setClickLoad, so a host can retry loading. Each
 * show or hide method sets all three visibilities, so the calls can come in any order.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evterio.base.R;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.base.mvp.baseui.ErrorNoNetworkView;

public class StateFrameLayout extends FrameLayout{
	private EmptyDataView emptyDataView;
	private ErrorNoNetworkView noNetworkView;
	private RelativeLayout loadingView;
	/**
	 * Optional callback. A tap before setClickLoad does nothing, except that the error view still
	 * gets its pressed state.
	 */
	private ClickLoad clickLoad;

	public StateFrameLayout(Context context) {
		this(context, null);
	}

	public StateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.base_state_framelayout,this);

		noNetworkView = findViewById(R.id.net_error_view);
		emptyDataView = findViewById(R.id.empty_view);
		loadingView = findViewById(R.id.state_loading_layout);

		noNetworkView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The null check lets the views be tapped before a callback is set.
				if (clickLoad!=null)
				{
					clickLoad.loadData();
				}
				// setPressed runs even when no callback is registered.
				noNetworkView.setPressed();
			}
		});
		emptyDataView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickLoad!=null)
				{
					clickLoad.loadData();
				}
			}
		});

	}
	/**
	 * Unlike the other states, this one also makes the empty view show its text content.
	 */
	public void showEmptyDataView()
	{
		emptyDataView.setVisibility(VISIBLE);
		emptyDataView.showTvContent();
		noNetworkView.setVisibility(GONE);
		loadingView.setVisibility(GONE);
	}
	public void showErrorDataView()
	{
		emptyDataView.setVisibility(GONE);
		noNetworkView.setVisibility(VISIBLE);
		loadingView.setVisibility(GONE);
	}
	public void showLoadingDataView()
	{
		emptyDataView.setVisibility(GONE);
		noNetworkView.setVisibility(GONE);
		loadingView.setVisibility(VISIBLE);
	}
	public void hideStateView()
	{
		emptyDataView.setVisibility(GONE);
		noNetworkView.setVisibility(GONE);
		loadingView.setVisibility(GONE);
	}
	/**
	 * Text and image changes go to the empty view only and do not change which state is visible.
	 */
	public void setTvContent(String content)
	{
		emptyDataView.setTvContent(content);
	}
	public void setIvEmpty(int resId)
	{
		emptyDataView.setIvEmpty(resId);
	}
	public void setClickLoad(ClickLoad clickLoad)
	{
		this.clickLoad=clickLoad;
	}
	public  interface ClickLoad
	{
		void loadData();
	}
}
