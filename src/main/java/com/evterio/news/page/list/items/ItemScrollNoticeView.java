/*
 * Shows notices in a row of auto-flipping text, in one of two modes. setNotices with an
 * ArticleInfo list shows the first ADTextView, fills it with titles or headlines chosen by src,
 * and opens the tapped item's link or detail page. setNotices with a ScrollNoticeTextModel hides
 * that view and shows a single line inside the scroll view that opens the model's notice link. src
 * must be set before setNotices(List), because it decides both the text shown and the tap target.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.ui.view.rotatingtext.ADTextView;
import com.evterio.base.ui.view.rotatingtext.OnAdChangeListener;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ScrollNoticeTextModel;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemScrollNoticeView extends LinearLayout implements View.OnClickListener {

	/**
	 * Read by the list mode: "1" selects getTitle and detail by docid, "8" a broadcast detail URL,
	 * and any other value Headline and detail by _id.
	 */
	private String src;

	private ADTextView mADTextView;
	private ScrollView mScrollView;
	private ADTextView mADTextView2;
	private ImageView imageView;

	/**
	 * Kept for the tap handlers, which look up the tapped item by the index ADTextView passes
	 * back; the string list is built one entry per article, so the indexes match.
	 */
	private List<ArticleInfo> articleModels;

	public ItemScrollNoticeView(Context context) {
		this(context, null);
	}


	public ItemScrollNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		inflate(context, R.layout.fehome_commonlist_item_scrollnotice, this);
		setBackgroundColor(context.getResources().getColor(R.color.white));
		mADTextView = findViewById(R.id.rotatingText);
		mScrollView = findViewById(R.id.ad_scroll);
		mADTextView2 = findViewById(R.id.rotatingText2);
		imageView = findViewById(R.id.noticeImg);

		setOnClickListener(this);
	}

	public void setSrc(String src) {
		this.src = src;
	}
	
	public void setNotices(List<ArticleInfo> data) {
		articleModels = data;


		mADTextView.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.GONE);
		List<String> lstStr = new ArrayList<>();
		// Null or empty data still reaches buildData, with an empty string list.
		if(null != data && data.size() > 0){
			for (ArticleInfo temp : data){
				if ("1".equals(src)){
					lstStr.add(temp.getTitle());
				}else {
					lstStr.add(temp.Headline);
				}
			}
		}
		buildData(lstStr);
	}

	private void buildData(List<String> lstStr) {
		mADTextView.setInterval(4000);// 设置自动翻滚的时间
		mADTextView.removeAllMessage();

		mADTextView.init(lstStr, new OnAdChangeListener() {
			@Override
			public void DiyTextView(TextView textView, int index) {
				// Each notice shows at most two lines, ending in an ellipsis.
				textView.setMaxLines(2);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						ArticleInfo model = articleModels.get(index);
						String srcLink = model.getSrclink();
						// Without a srclink, the target depends on src: "1" opens the detail page
						// by docid, "8" builds a broadcast detail URL from _id and companyid, and
						// anything else opens the detail page by _id.
						if (TextUtils.isEmpty(srcLink)) {
							if ("1".equals(src)){
								JumpUtils.jumpDetailNew(getContext(), model.getDocid());
							}else if ("8".equals(src)){
								SkipData skipData = new SkipData();
								skipData.srcLink = CommonApi.broadcastDetail(model.get_id(), model.getCompanyid());
								skipData.title = model.Headline;
								JumpUtils.jumpFormModel(getContext(), skipData, false);

							}else {
								JumpUtils.jumpDetailNew(getContext(), model.get_id());
							}
						} else {
							// A srclink always wins and is opened with the same title field that
							// was displayed.
							SkipData skipData = new SkipData();
							skipData.srcLink = srcLink;
							if ("1".equals(src)){
								skipData.title = model.getTitle();
							}else {
								skipData.title = model.Headline;
							}
							JumpUtils.jumpFormModel(getContext(), skipData, false);
						}
					}
				});
			}
		});
	}

	public void setNotices(final ScrollNoticeTextModel scrollNoticeTextModel) {
		mADTextView.setVisibility(View.GONE);

		mScrollView.setVisibility(View.VISIBLE);
		List<String> lstStr = new ArrayList<>();
		// Only one string is given, so this mode shows the model's single text.
		lstStr.add(scrollNoticeTextModel.getText());
		// This mode sets its own in and out animations and a 5000 interval, unlike the list mode.
		mADTextView2.setAnimationIn(R.anim.anim_in_bottom);
		mADTextView2.setAnimationOut(R.anim.anim_out_top);
		mADTextView2.setInterval(5000);// 设置自动翻滚的时间
		mADTextView2.removeAllMessage();
		mADTextView2.init(lstStr, new OnAdChangeListener() {
			@Override
			public void DiyTextView(TextView textView, int index) {
				textView.setGravity(Gravity.START);
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
                        SkipData skipData = new SkipData();
                        // Only the link is passed; no title is set.
                        skipData.srcLink = scrollNoticeTextModel.getNoticeLink();
                        JumpUtils.jumpFormModel(view.getContext(), skipData, false);
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
}
