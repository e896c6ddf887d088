/*
 * Lets the user report a piece of content by picking one of four fixed reasons from a list. The
 * caller first passes the content's identifiers through setContentInfo. Tapping a reason builds a
 * ReportInfo from those stored fields plus the reason's type code, hands it to the IReport
 * service, shows a toast and closes the dialog. The cancel text only dismisses it.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.model.ReportBean;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.ui.adapter.ReportAdapter;
import com.evterio.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Dialog {
	private RecyclerView mRecyclerView;
	private Context context;
	private ReportAdapter adapter;
	private String companyId;
	private String contentId;
	private String contentType;
	private String circleId;
	private TextView tvCancel;
	public ReportDialog(Context context) {
		this(context, R.style.CommonDialog);
	}

	public ReportDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.febase_report_dialog_layout);

		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		windowParams.dimAmount = 0.7f;
		getWindow().setAttributes(windowParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Stored before initView, which needs it for the layout manager and the adapter.
		this.context = context;
		initView();
		initData();
	}

	private void initView() {
		tvCancel = findViewById(R.id.tv_cancel);
		mRecyclerView = findViewById(R.id.report_recyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter = new ReportAdapter(context);
		mRecyclerView.setAdapter(adapter);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Each ReportBean pairs a displayed label with the type code sent in the report; for example,
	 * tapping the third row sends type lifeAttack.
	 */
	private void initData() {
		List<ReportBean> dataList = new ArrayList<>();
		dataList.add(new ReportBean("低俗色情", "low"));
		dataList.add(new ReportBean("广告软文", "ad"));
		dataList.add(new ReportBean("人身攻击", "lifeAttack"));
		dataList.add(new ReportBean("其他理由", "others"));
		adapter.setDataList(dataList);
		adapter.setItemClick(new ReportAdapter.ItemClick() {
			@Override
			public void onClickItem(ReportBean reportBean) {
				ReportInfo info = new ReportInfo();
				// These fields are read at tap time, so setContentInfo must have been called by
				// then; any field never set goes out as null.
				info.companyId = companyId;
				info.contentId = contentId;
				info.contentType = contentType;
				info.desc = "";
				info.type = reportBean.getType();
				info.circleId = circleId;
				IService.getService(IReport.class).startReport(info);
				// The toast is shown right after startReport is called, without using any result
				// from it.
				ToastUtils.show("举报成功");
				dismiss();
			}
		});
	}

	/**
	 * Leaves circleId as it was, which is null unless the four-argument overload was called
	 * before.
	 */
	public void setContentInfo(String companyId, String contentId, String contentType ){
		this.companyId = companyId;
		this.contentId = contentId;
		this.contentType = contentType;
	}

	public void setContentInfo(String companyId, String contentId, String contentType,String circleId){
		this.companyId = companyId;
		this.contentId = contentId;
		this.contentType = contentType;
		this.circleId = circleId;
	}

}
