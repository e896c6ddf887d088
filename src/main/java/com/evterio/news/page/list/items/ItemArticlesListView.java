/*
 * A news-list row bound to one ArticlesListInfo that switches between a single-picture layout and
 * a three-picture layout. setData first keeps only images whose itype is "1", then picks the
 * layout from that count. In both layouts the title takes the app-wide font size, turns grey when
 * ScanUtils reports the docid as read, and the time shown is pushtime or, if empty, ctime. A
 * position tag on icon_pic lets a recycled view clear its old picture. onClick reads the article
 * stored by the latest setData, opens it and marks it read.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemArticlesListView  extends FrameLayout implements View.OnClickListener {
	/**
	 * Views of the single-picture layout: title, byline, time and the right-hand picture frame.
	 */
	private TextView title;
	private TextView creator;
	private TextView time;
	private ImageView icon_pic;
	private ImageView coners;
	private ImageView icon_video;
	private FrameLayout imageLayout;

	/**
	 * Views of the three-picture layout, suffixed 1 where they mirror a single-layout view.
	 */
	private TextView title1;
	private LinearLayout imageLayout1;
	private TextView viewCount1;
	private TextView from;
	private TextView time1;
	private ImageView pic1;
	private ImageView pic2;
	private ImageView pic3;
	/**
	 * Article from the latest setData; onClick reads it.
	 */
	private ArticlesListInfo data;

	private LinearLayout leftTextRightPicLayout;  //单图布局
	private LinearLayout somePicsLayout;//三图布局

	public ItemArticlesListView(Context context) {
		this(context, null);
	}

	public ItemArticlesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		View.inflate(context, R.layout.fehome_commonlist_item_articleslistview, this);
		setBackgroundColor(context.getResources().getColor(R.color.white));
		leftTextRightPicLayout = (LinearLayout) findViewById(R.id.leftTextRightPicLayout);

		somePicsLayout = (LinearLayout) findViewById(R.id.somePicsLayout);

		title = (TextView) findViewById(R.id.title);
		creator = (TextView) findViewById(R.id.creator);
		time = (TextView) findViewById(R.id.time);
		icon_pic = (ImageView) findViewById(R.id.icon_pic);
		coners = (ImageView) findViewById(R.id.coners);
		icon_video = (ImageView) findViewById(R.id.icon_video);
		imageLayout = (FrameLayout) findViewById(R.id.imageLayout);

		title1 = (TextView) findViewById(R.id.title1);
		imageLayout1 = (LinearLayout) findViewById(R.id.imageLayout1);
		viewCount1 = (TextView) findViewById(R.id.viewCount1);
		from = (TextView) findViewById(R.id.from);
		time1 = (TextView) findViewById(R.id.time1);
		pic1 = (ImageView) findViewById(R.id.pic1);
		pic2 = (ImageView) findViewById(R.id.pic2);
		pic3 = (ImageView) findViewById(R.id.pic3);

		setOnClickListener(this);
	}

	/**
	 * Builds a new list of only the images whose itype is "1", in their original order; a null or
	 * empty input gives an empty list rather than null, so callers can use isEmpty and size
	 * directly.
	 */
	private List<ArticlesListInfo.ImagesBean> pickThumbnail(List<ArticlesListInfo.ImagesBean> list){
		List<ArticlesListInfo.ImagesBean> returnList = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for (ArticlesListInfo.ImagesBean info : list) {
				if ("1".equals(info.getItype())) {
					returnList.add(info);
				}
			}
		}
		return returnList;
	}

	public void setData(ArticlesListInfo data, int position) {
		this.data = data;
		// All layout choices below depend on this filtered count, not on the raw image list.
		List<ArticlesListInfo.ImagesBean> bImageLists =  pickThumbnail(data.getImages());
		String showPublishTime = data.getShowPublishTime();
		// Time is hidden only when showPublishTime is non-empty and not "yes": "no" gives GONE,
		// while null or "" keeps it VISIBLE. Only the single-layout time view is affected.
		if (!TextUtils.isEmpty(showPublishTime)){
			if ("yes".equals(showPublishTime)){
				time.setVisibility(VISIBLE);
			} else {
				time.setVisibility(GONE);
			}
		} else {
			time.setVisibility(VISIBLE);
		}
		// One or two thumbnails use the single-picture layout, three or more the three-picture
		// layout, and none falls to the final else with the picture hidden.
		if (!bImageLists.isEmpty() ) {
			if (bImageLists.size() < 3) {
				leftTextRightPicLayout.setVisibility(View.VISIBLE);
				somePicsLayout.setVisibility(View.GONE);
				if (data != null) {
					// The tag holds the position this view was last bound to; when a recycled view
					// is bound at a different position, the previous image is cleared before the
					// new one is bound.
					Object tag = icon_pic.getTag(R.id.news_image_tag);
					if (tag != null && ((int) tag != position)) {
						ImageBinder.clear(icon_pic);
					}
					title.setText(data.getTitle()); //标题
					// The font size is read on every bind, so a change shows once rows are
					// rebound.
					int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
					title.setTextSize(currentFontSize);
					// Read state is looked up by docid and copied into the article, so the item
					// and the title color agree.
					boolean scan = ScanUtils.getInstance().isScan(data.getDocid());
					data.setScan(scan);
					if (scan) {// 是否被浏览过
						title.setTextColor(getContext().getResources().getColor(
								R.color.click_gray_color));
					} else {
						title.setTextColor(getContext().getResources().getColor(
								R.color.news_title_color));
					}
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) leftTextRightPicLayout.getLayoutParams(); //取控件当前的布局参数
					// Row height is 100dp, or 80dp when the font size is 15 or 17; the picture
					// frame width is 3/2 of it, e.g. 100dp gives 150dp and 80dp gives 120dp.
					int dp2px = DPUtils.dp2px(100);
					if (currentFontSize == 15 || currentFontSize == 17) {
						dp2px = DPUtils.dp2px(80);
					}
					linearParams.height = dp2px;// 控件的[高度]设置
					leftTextRightPicLayout.setLayoutParams(linearParams);
					LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) imageLayout.getLayoutParams(); //取控件当前的布局参数
					linearParams2.width = dp2px * 3 / 2;
					imageLayout.setLayoutParams(linearParams2);
					String iUrl = "";
					// Only the first thumbnail is shown here; an empty URL hides the whole picture
					// frame.
					if (bImageLists.size() > 0 && bImageLists.get(0) != null) {
						iUrl = bImageLists.get(0).getIurl();
					}
					if (TextUtils.isEmpty(iUrl)) {
						imageLayout.setVisibility(View.GONE);
					} else {
						imageLayout.setVisibility(View.VISIBLE);
						// GIF URLs go to the GIF loader as they are; other URLs are passed through
						// ImageSizeUtils with 320 before binding, both with default_img as
						// placeholder.
						if (UrlUtils.isGif(iUrl)) {
							ImageBinder.bindGifFromNet(icon_pic, iUrl,R.drawable.default_img);
						} else {
							ImageBinder.bind(
									icon_pic,
									ImageSizeUtils.getLoadedImageSize(
											iUrl, 320),
									R.drawable.default_img);
						}
					}

					// Byline is the author for "official" content and the source otherwise.
					if ("official".equals(data.getContentType())) {
						creator.setText(data.getAuthor());
					} else {
						creator.setText(data.getSource());
					}

					// Empty pushtime falls back to ctime; RelativeDateFormat turns the chosen
					// string into the shown text.
					String pushtime = data.getPushtime();
					String timeStr;
					if (TextUtils.isEmpty(pushtime)) {
						timeStr = data.getCtime();
					} else {
						timeStr = pushtime;
					}
					time.setText(RelativeDateFormat.format(timeStr));
					// Recorded after binding so the next bind can tell whether this view moved to
					// another position.
					icon_pic.setTag(R.id.news_image_tag, position);
				}
			} else {
				// Three-picture layout; title1 follows the same font size and read-color rules as
				// the single layout.
				leftTextRightPicLayout.setVisibility(View.GONE);
				somePicsLayout.setVisibility(View.VISIBLE);
				title1.setText(data.getTitle());

				int currentFontSize  = RippleApi.getInstance().getCurrentFontSize();
				title1.setTextSize(currentFontSize);

				boolean scan = ScanUtils.getInstance().isScan(data.getDocid());
				data.setScan(scan);
				if (scan) {// 是否被浏览过
					title1.setTextColor(getContext().getResources().getColor(
							R.color.click_gray_color));
				} else {
					title1.setTextColor(getContext().getResources().getColor(
							R.color.news_title_color));
				}

				String pushtime = data.getPushtime();
				String timeStr;
				if (TextUtils.isEmpty(pushtime)) {
					timeStr = data.getCtime();
				} else {
					timeStr = pushtime;
				}
				// time1 is always set here; showPublishTime controls only the single-layout time
				// view.
				time1.setText(RelativeDateFormat.format(timeStr));

				from.setText(data.getAuthor());
				if ("official".equals(data.getContentType())) {
					from.setText(data.getAuthor());
				} else {
					from.setText(data.getSource());
				}

				if (bImageLists != null && bImageLists.size() >= 3) {
					imageLayout.setVisibility(View.VISIBLE);
					// The first three thumbnails fill pic1, pic2 and pic3 in order; any beyond the
					// third are not shown.
					if (UrlUtils.isGif(bImageLists.get(0).getIurl())) {
						ImageBinder.bindGifFromNet(pic1, bImageLists.get(0).getIurl(),R.drawable.default_img);
					} else {
						ImageBinder.bind(
								pic1,
								ImageSizeUtils.getLoadedImageSize(
										bImageLists.get(0).getIurl(), 320),
								R.drawable.default_img);
					}

					if (UrlUtils.isGif(bImageLists.get(1).getIurl())) {
						ImageBinder.bindGifFromNet(pic2, bImageLists.get(1).getIurl(),R.drawable.default_img);
					} else {
						ImageBinder.bind(
								pic2,
								ImageSizeUtils.getLoadedImageSize(
										bImageLists.get(1).getIurl(), 320),
								R.drawable.default_img);
					}

					if (UrlUtils.isGif(bImageLists.get(2).getIurl())) {
						ImageBinder.bindGifFromNet(pic3, bImageLists.get(2).getIurl(),R.drawable.default_img);
					} else {
						ImageBinder.bind(
								pic3,
								ImageSizeUtils.getLoadedImageSize(
										bImageLists.get(2).getIurl(), 320),
								R.drawable.default_img);
					}
				} else if (bImageLists != null && bImageLists.size() == 2) {
					if (UrlUtils.isGif(bImageLists.get(0).getIurl())) {
						ImageBinder.bindGifFromNet(pic1, bImageLists.get(0).getIurl(),R.drawable.default_img);
					} else {
						ImageBinder.bind(
								pic1,
								ImageSizeUtils.getLoadedImageSize(
										bImageLists.get(0).getIurl(), 320),
								R.drawable.default_img);
					}
					if (UrlUtils.isGif(bImageLists.get(1).getIurl())) {
						ImageBinder.bindGifFromNet(pic2, bImageLists.get(1).getIurl(),R.drawable.default_img);
					} else {
						ImageBinder.bind(
								pic2,
								ImageSizeUtils.getLoadedImageSize(bImageLists.get(1).getIurl(), 320),
								R.drawable.default_img);
					}
					if (UrlUtils.isGif(data.getThumbnail())) {
						ImageBinder.bindGifFromNet(pic3, data.getThumbnail(),R.drawable.default_img);
					} else {
						ImageBinder.bind(
								pic3,
								ImageSizeUtils.getLoadedImageSize(bImageLists.get(0).getIurl(), 320),
								R.drawable.default_img);
					}
				} else if (bImageLists != null && bImageLists.size() == 1) {
					if (UrlUtils.isGif(bImageLists.get(0).getIurl())) {
						ImageBinder.bindGifFromNet(pic1, bImageLists.get(0).getIurl(),R.drawable.default_img);
					} else {
						ImageBinder.bind(
								pic1,
								ImageSizeUtils.getLoadedImageSize(bImageLists.get(0).getIurl(), 320),
								R.drawable.default_img);
					}
					if (UrlUtils.isGif(data.getThumbnail())) {
						ImageBinder.bindGifFromNet(pic2, data.getThumbnail(),R.drawable.default_img);
					} else {
						ImageBinder.bind(
								pic2,
								ImageSizeUtils.getLoadedImageSize(bImageLists.get(0).getIurl(), 320),
								R.drawable.default_img);
					}
					if (UrlUtils.isGif(data.getThumbnail())) {
						ImageBinder.bindGifFromNet(pic3, data.getThumbnail(),R.drawable.default_img);
					} else {
						ImageBinder.bind(pic3,
								ImageSizeUtils.getLoadedImageSize(bImageLists.get(0).getIurl(), 320),
								R.drawable.default_img);
					}
				} else {
					if (UrlUtils.isGif(data.getThumbnail())) {
						ImageBinder.bindGifFromNet(pic1, data.getThumbnail(),R.drawable.default_img);
					} else {
						ImageBinder.bind(
								pic1,
								ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 320),
								R.drawable.default_img);
					}
					if (UrlUtils.isGif(data.getThumbnail())) {
						ImageBinder.bindGifFromNet(pic2, data.getThumbnail(),R.drawable.default_img);
					} else {
						ImageBinder.bind(
								pic2,
								ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 320),
								R.drawable.default_img);
					}
					if (UrlUtils.isGif(data.getThumbnail())) {
						ImageBinder.bindGifFromNet(pic3, data.getThumbnail(),R.drawable.default_img);
					} else {
						ImageBinder.bind(
								pic3,
								ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 320),
								R.drawable.default_img);
					}
				}
			}
		} else {
			// No thumbnails: single layout with the picture frame hidden, so the row is shorter,
			// 80dp, or 70dp when the font size is 15 or 17.
			leftTextRightPicLayout.setVisibility(View.VISIBLE);
			somePicsLayout.setVisibility(View.GONE);
			if (data != null) {
				Object tag = icon_pic.getTag(R.id.news_image_tag);
				if (tag != null && ((int) tag != position)) {
					ImageBinder.clear(icon_pic);
				}
				title.setText(data.getTitle()); //标题
				int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
				title.setTextSize(currentFontSize);
				boolean scan = ScanUtils.getInstance().isScan(data.getDocid());
				data.setScan(scan);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) leftTextRightPicLayout.getLayoutParams(); //取控件当前的布局参数
				int height = DPUtils.dp2px(80);
				if (currentFontSize == 15 || currentFontSize == 17) {
					height = DPUtils.dp2px(70);
				}
				linearParams.height = height;// 控件的[高度]设置
				leftTextRightPicLayout.setLayoutParams(linearParams);
				if (scan) {// 是否被浏览过
					title.setTextColor(getContext().getResources().getColor(
							R.color.click_gray_color));
				} else {
					title.setTextColor(getContext().getResources().getColor(
							R.color.news_title_color));
				}
				// The frame is hidden, but icon_pic still gets the position tag below, so a later
				// bind with pictures can compare positions.
				imageLayout.setVisibility(View.GONE);
				if ("official".equals(data.getContentType())) {
					creator.setText(data.getAuthor());
				} else {
					creator.setText(data.getSource());
				}
				String pushtime = data.getPushtime();
				String timeStr;
				if (TextUtils.isEmpty(pushtime)) {
					timeStr = data.getCtime();
				} else {
					timeStr = pushtime;
				}
				time.setText(RelativeDateFormat.format(timeStr));
				icon_pic.setTag(R.id.news_image_tag, position);
			}
		}

	}

	@Override
	public void onClick(View view) {
		// An empty srclink opens the detail page by docid; otherwise a SkipData is filled from the
		// article and passed to jumpFormModel.
		String srcLink = data.getSrclink();
		if(TextUtils.isEmpty(srcLink)){
			JumpUtils.jumpDetailNew(getContext(), data.getDocid());
		}else{
			SkipData skipData = new SkipData();
			skipData.srcLink = srcLink;
			skipData.title = data.getTitle();
			skipData.imageUrl = data.getThumbnail();
			skipData.userName = data.getSource();
			skipData.userId = data.getUserid();
			skipData.companyId = data.getCompanyid();
			JumpUtils.jumpFormModel(getContext(),skipData,false);
		}
		// Both titles are greyed at once without a rebind, and the docid is added to ScanUtils so
		// later binds read it back through isScan.
		data.setScan(true);
		title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
		title1.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
		ScanUtils.getInstance().addScan(data.getDocid());
	}

}
