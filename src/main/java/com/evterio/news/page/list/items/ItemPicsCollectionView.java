/*
 * Shows a picture collection as a list row with cover image, title, update time, author and a
 * "1/N" counter, and opens the full collection viewer when the cover is tapped. setData stores the
 * model and binds the views. The cover click listener reads that stored model when the tap happens
 * and builds parallel URL and description lists from its images. The cover is tagged with its list
 * position so that a recycled view bound to a new position clears the old image first.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;

import java.util.ArrayList;
import java.util.List;

public class ItemPicsCollectionView extends LinearLayout {

	private String src;

	private ImageView bigPicImage;
	private ImageView videoPlayImage;
	private TextView liveTime;
	private TextView title;
	private TextView picsCount;
	private TextView author;


	private PicsCollectionInfo info;

	public ItemPicsCollectionView(Context context) {
		this(context, null);
	}


	public ItemPicsCollectionView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		inflate(context, R.layout.fehome_commonlist_item_picscollection, this);
		setBackgroundColor(context.getResources().getColor(R.color.white));
		bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
		videoPlayImage = (ImageView) findViewById(R.id.videoPlayImage);
		liveTime = (TextView) findViewById(R.id.time);
		title = (TextView) findViewById(R.id.title);
		picsCount = (TextView) findViewById(R.id.picsCount);
		author = (TextView) findViewById(R.id.author);

		bigPicImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no model or no images, the tap does nothing.
				List<PicsCollectionInfo.ImagesBean> img = info != null ? info.getImages() : null;
				if (img != null && img.size()>0){
					ArrayList<String> urls = new ArrayList<>();
					ArrayList<String> describes =new ArrayList<>();
					// urls and describes stay parallel: entry i of each comes from image i.
					for (PicsCollectionInfo.ImagesBean imagesBean:img){

						urls.add(imagesBean.getIurl());
						describes.add(imagesBean.getDescribe());
					}
					PicturesCollectionActivity.launch(v.getContext(), info.getDocid(),urls, describes, info.getCompanyid());
				}
			}
		});
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setData(PicsCollectionInfo data, int position) {
		this.info = data;
		// A null model leaves every view as it was.
		if (null != info) {

			String showTime = info.getShowPublishTime();//发布时间show
			// The time is hidden only when showPublishTime holds a value other than "yes"; a
			// missing or empty value shows it.
			if(!TextUtils.isEmpty(showTime)) {
				if("yes".equals(showTime)) {
					liveTime.setVisibility(View.VISIBLE);
				}else {
					liveTime.setVisibility(View.GONE);
				}
			}else {
				liveTime.setVisibility(View.VISIBLE);
			}
			// The tag holds the position this view was last bound to. Tag 3 with position 7 means
			// the view was recycled, so the old image is cleared; tag 7 with position 7 rebinds
			// without clearing.
			Object  tag = bigPicImage.getTag(R.id.news_image_tag);
			if (null != tag){
				int tag_position = (int)tag;
				if (tag_position != position){
					ImageBinder.clear(bigPicImage);
				}
			}
			videoPlayImage.setVisibility(GONE);
			//时间
			liveTime.setText(RelativeDateFormat.format(info.getUtime()));
			//标题
			title.setText(info.getTitle());
			//根据设置的字体大小来改变标题字体
			int currentSize = RippleApi.getInstance().getCurrentFontSize();
			// The title size follows the app-wide font size setting on every bind.
			title.setTextSize(currentSize);
			ImageBinder.bind(bigPicImage, ImageSizeUtils.getLoadedImageSize(info.getThumbnail(), 640), R.drawable.default_img);
			// The counter always starts at the first image.
			picsCount.setText("1/"+info.getImageCount());
			bigPicImage.setTag(R.id.news_image_tag,position);
			author.setText(info.getAuthor());


		}
	}


}
