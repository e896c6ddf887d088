/*
 * Prompts the user to update the app with release notes, an update button whose click handler the
 * caller supplies, and a close icon that dismisses the dialog. setForceStatus switches between an
 * optional and a forced layout. updateStatus locks the button while a download is running and
 * unlocks it again afterwards.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.R;

public class UpdateVersionDialog extends Dialog {
	private FrameLayout mFrameLayout;
	private ImageView ivClose;
	private TextView tvContent;
	private TextView tvUpdate;
	public UpdateVersionDialog(Context context) {
		this(context, R.style.CommonDialog);
	}

	public UpdateVersionDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.febase_update_version_layout);

		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		windowParams.dimAmount = 0.7f;
		getWindow().setAttributes(windowParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		initView();
		// Must follow initView, since the listener goes on the close icon found there.
		setListener();
	}

	private void setListener() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	private void initView() {
		mFrameLayout =           findViewById(R.id.fl_dialog);
		tvContent =              findViewById(R.id.tv_update_content);
		tvUpdate =               findViewById(R.id.tv_update);
		ivClose =                 findViewById(R.id.iv_update_close);
	}

	public void setForceStatus(String forceStatus){
		// Only the exact string 1 makes the update optional. Null or any other value takes the
		// forced branch, where back and outside taps cannot close the dialog and the close icon is
		// hidden, leaving no visible way to close it.
		if ("1".equals(forceStatus)){
			setCanceledOnTouchOutside(true);
			setCancelable(true);
			mFrameLayout.setBackgroundResource(R.mipmap.iv_dialog_unforce_update);
			ivClose.setVisibility(View.VISIBLE);
		}else {
			setCanceledOnTouchOutside(false);
			setCancelable(false);
			mFrameLayout.setBackgroundResource(R.mipmap.iv_dialog_force_update);
			ivClose.setVisibility(View.GONE);
		}
	}

	public void setMessage(String message){
		tvContent.setText(message);
	}

	public void setUpdateLisenter(View.OnClickListener onClickListener){
		tvUpdate.setOnClickListener(onClickListener);
	}

	public void updateStatus(boolean isUpdate){
		if(isUpdate){
			tvUpdate.setBackgroundResource(R.mipmap.iv_dialog_update_select);
			tvUpdate.setText("下载中");
			// Disabling the button keeps the caller's listener from firing again while the
			// download runs.
			tvUpdate.setEnabled(false);
		}else{
			tvUpdate.setBackgroundResource(R.mipmap.iv_dialog_update_unselect);
			tvUpdate.setText("更新");
			tvUpdate.setEnabled(true);
		}
	}
}
