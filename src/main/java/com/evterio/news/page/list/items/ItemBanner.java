/*
 * A carousel list item showing one image per ArticleInfo, its thumbnail, and acting as its own
 * BannerListener. loadData stores the list and passes the thumbnail URLs to setBannerData in list
 * order, so banner position i is list index i. Clicks route through itemOnClick and selection
 * changes through currentSelect, both indexing back into that list.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.SkipData;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.BannerView;

import java.util.List;

public class ItemBanner extends BannerView implements BannerView.BannerListener {
	private List<ArticleInfo> bannerbeanList;
	
	public ItemBanner(Context context) {
		this(context, null);
	}
	
	public ItemBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// RecyclerView.LayoutParams, full width and content height, as it sits in a RecyclerView.
		setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setListener(this);
	}

	public void loadData(List<ArticleInfo> list) {
		this.bannerbeanList = list;
		parseData();
	}

	private void parseData() {
		// One URL per article in list order; itemOnClick and currentSelect rely on positions
		// matching indices.
		String[] ss = new String[bannerbeanList.size()];
		for(int i=0; i< ss.length; i++){
			ss[i] = bannerbeanList.get(i).getThumbnail();
		}
		setBannerData(ss);
	}

	@Override
	public void itemOnClick(int position) {
		ArticleInfo articleInfo = bannerbeanList.get(position);
		String srcLink = articleInfo.getSrclink();
		if(TextUtils.isEmpty(srcLink)){
			JumpUtils.jumpDetailNew(getContext(),articleInfo.getDocid());
		}else{
			SkipData skipData = new SkipData();
			skipData.srcLink = articleInfo.getSrclink();
			skipData.companyId = articleInfo.getCompanyid();
			skipData.title = articleInfo.getTitle();
			skipData.imageUrl = articleInfo.getThumbnail();
			skipData.userName = articleInfo.getSource();
			skipData.userId = articleInfo.getUserid();
			JumpUtils.jumpFormModel(getContext(),skipData,false);
		}
	}

	@Override
	public void currentSelect(int position) {
		// The base class handles the selection first; then the caption shows the selected
		// article's title at the app font size.
		super.currentSelect(position);
		ArticleInfo articleInfo = bannerbeanList.get(position);
		if(articleInfo!=null){
			bannerDesc.setText(articleInfo.getTitle());
			int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
			bannerDesc.setTextSize(currentFontSize);
		}
	}
}
