/*
 * A gallery-style carousel list item that converts each ArticleInfo into a NewBannerInfo and
 * passes the converted list to setBannerData. It is its own BannerListener: itemOnClick indexes
 * the same converted list by position, opening the detail page by docid when srclink is empty, or
 * passing a SkipData built from the item to jumpFormModel. A null or empty input returns early,
 * leaving the previous list and banner unchanged.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evterio.base.business.model.SkipData;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.gallery.GalleryBannerView;

import java.util.ArrayList;
import java.util.List;

public class ItemBannerGallery extends GalleryBannerView implements GalleryBannerView.BannerListener {
	private List<NewBannerInfo> bannerbeanList;

	public ItemBannerGallery(Context context) {
		this(context, null);
	}

	public ItemBannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// RecyclerView.LayoutParams, full width and content height, as it sits in a RecyclerView.
		setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setListener(this);
		addPageMargin(-12,32);
	}

	public void loadData(List<ArticleInfo> articleInfoList) {
		// Returning here keeps whatever was loaded before instead of showing an empty gallery.
		if(articleInfoList == null||articleInfoList.size()==0){
			return;
		}
		// The list is created on the first load and cleared on later loads rather than replaced,
		// so this field always refers to the same list.
		if(bannerbeanList == null){
			bannerbeanList = new ArrayList<>();
		}else{
			bannerbeanList.clear();
		}
		for(int i=0;i<articleInfoList.size();i++){
			ArticleInfo articleInfo = articleInfoList.get(i);
			// Copies docid, src, title, srclink, srcontent, thumbnail, userid, companyid and
			// source; list order is kept, so banner position i is converted item i.
			NewBannerInfo newBannerHolder = new NewBannerInfo();
			newBannerHolder.setDocid(articleInfo.getDocid());
			newBannerHolder.setSrc(articleInfo.getSrc());
			newBannerHolder.setTitle(articleInfo.getTitle());
			newBannerHolder.setSrclink(articleInfo.getSrclink());
			newBannerHolder.setSrcontent(articleInfo.getSrcontent());
			newBannerHolder.setThumbnail(articleInfo.getThumbnail());
			newBannerHolder.setUserid(articleInfo.getUserid());
			newBannerHolder.setCompanyid(articleInfo.getCompanyid());
			newBannerHolder.setSource(articleInfo.getSource());
			bannerbeanList.add(newBannerHolder);
		}
		setBannerData(bannerbeanList);
	}

	@Override
	public void itemOnClick(int position) {
		// Position indexes the converted list filled by the latest non-empty loadData.
		NewBannerInfo newBannerInfo = bannerbeanList.get(position);
		String srcLink = newBannerInfo.getSrclink();
		if(TextUtils.isEmpty(srcLink)){
			JumpUtils.jumpDetailNew(getContext(),newBannerInfo.getDocid());
		}else{
			SkipData skipData = new SkipData();
			skipData.srcLink = newBannerInfo.getSrclink();
			skipData.companyId = newBannerInfo.getCompanyid();
			skipData.title = newBannerInfo.getTitle();
			skipData.imageUrl = newBannerInfo.getThumbnail();
			skipData.userName = newBannerInfo.getSource();
			skipData.userId = newBannerInfo.getUserid();
			JumpUtils.jumpFormModel(getContext(),skipData,false);
		}
	}


}
