/*
 * Untitled tip dialog that uses the CommonDialog style by default and spans the screen width over
 * a 45% dim. Touches outside the dialog do not close it; the oktv button dismisses it.
 */
package com.evterio.base.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evterio.base.R;

public class TipOptionDialog extends Dialog {
	public TipOptionDialog(Context context) {
		this(context,R.style.CommonDialog);
	}

	public TipOptionDialog(Context context, int themeResId) {
		super(context, themeResId);
		// requestWindowFeature must come before setContentView, because the window rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contron_tip_option_dialog_layout);
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;
		// dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added below.
		lp.dimAmount=0.45f;
		getWindow().setAttributes(lp);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		findViewById(R.id.oktv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
