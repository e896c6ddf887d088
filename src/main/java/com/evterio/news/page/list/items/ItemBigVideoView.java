/*
 * Shows one list item with a large picture and a title, filled either from a topic by setTopicData
 * or from a live event by setLiveData. The src value decides where a tap on the picture goes: "2"
 * opens the live detail for liveData, and any other value opens the topic detail for topicData.
 * The caller must therefore set src together with the matching data. A live item also gets a
 * status label and a date header, which is hidden when the previous item starts on the same day.
 * It also gets a participation count fetched from the network after binding.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.TypefaceUtil;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MyApplyPvBean;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

public class ItemBigVideoView extends LinearLayout {

	private ImageView bigPicImage;
	private ImageView videoPlayImage;
	private RelativeLayout bottomLayout;
	private TextView itemTitle;
	private TextView liveStatus;
	private TextView viewCount;
	private String src;
	private TextView videoTime;
	private RelativeLayout timeLayout;
	private TextView dayTime;

	public ItemBigVideoView(Context context) {
		this(context, null);
	}

	public ItemBigVideoView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		View.inflate(context, R.layout.fehome_commonlist_item_bigvideo, this);
		setBackgroundColor(context.getResources().getColor(R.color.white));
		TypefaceUtil.replaceFont(this, "font/qicaiyun.ttf");

		bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
		videoPlayImage = (ImageView) findViewById(R.id.videoPlayImage);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		itemTitle = (TextView) findViewById(R.id.itemTitle);
		liveStatus = (TextView) findViewById(R.id.liveStatus);
		viewCount = (TextView) findViewById(R.id.viewCount);
		videoTime = (TextView) findViewById(R.id.live_time);

		timeLayout = (RelativeLayout) findViewById(R.id.item_live_header);
		dayTime = (TextView) findViewById(R.id.item_live_time);

		// The tap target is read at click time from src and the stored data, so the values set
		// last before the click decide the destination.
		bigPicImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("2".equals(src)) {
					LiveDetailActivity.launch(v.getContext(), liveData.get_id());
				} else {
					TopicDetailActivity.launch(v.getContext(), topicData.get_id(),
							topicData.getName(), "", topicData.getThumbnailUrl());
				}
			}
		});
	}

	public void setSrc(String src) {
		this.src = src;
	}

	private TopicInfoModel topicData;

	public void setTopicData(TopicInfoModel model) {
		this.topicData = model;
		if (topicData != null) {
			// Topic items hide the play icon and the bottom bar that live items use.
			videoPlayImage.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			ImageBinder.bind(bigPicImage,
					model.getThumbnailUrl() +
							ImageSizeUtils.getLoadedImageSize(3),
					R.drawable.default_img);
			itemTitle.setText(model.getName());
		}

	}

	private LiveInfoModel liveData;

	public void setLiveData(LiveInfoModel model, LiveInfoModel preModel) {
		this.liveData = model;
		if (liveData != null) {
			// Live items turn back on the play icon and bottom bar that setTopicData hides, since
			// the same view type can be bound either way.
			bottomLayout.setVisibility(View.VISIBLE);
			liveStatus.setVisibility(View.VISIBLE);
			videoPlayImage.setVisibility(View.VISIBLE);
			ImageBinder.bind(bigPicImage,
					model.getListImg() +
							ImageSizeUtils.getLoadedImageSize(3),
					R.drawable.default_img);
			itemTitle.setText(model.getRoomName());

			String ongoing = getLiveStatus(model.getStartTime(), model.getEndTime());
			videoTime.setText(model.getStartTime() + "");
			if (!TextUtils.isEmpty(ongoing)) {
				liveStatus.setVisibility(View.VISIBLE);
				liveStatus.setText(ongoing);
			} else {
				liveStatus.setVisibility(View.GONE);
			}

			// The day is the first ten characters of the start time; a missing or shorter value
			// shows as "--".
			String data = "--";
			if (model.getStartTime() != null && model.getStartTime().length() >= 10) {
				data = model.getStartTime().substring(0, 10);
			}

			// With no previous item, preData stays empty. Since data is never empty, the two
			// cannot match and the header is shown.
			String preData = "";
			if (preModel != null) {
				if (preModel.getStartTime() != null && preModel.getStartTime().length() >= 10) {
					preData = preModel.getStartTime().substring(0, 10);
				}
			}

			// An item hides its header when its day matches preModel's day, so a run of same-day
			// items shows the date only above the first one.
			if (data.equals(preData)) {
				timeLayout.setVisibility(View.GONE);
			} else {
				timeLayout.setVisibility(View.VISIBLE);
				dayTime.setText(data);
			}


		}

		if (model == null) {
			return;
		}
		// The count request runs on every live binding; the text changes only when the response
		// has code 0 and non-null data.
		String url = Api.getLivePv(model.get_id());
		DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {

			@Override
			public void handleResponse(String data) {
				// The response keys the count by the live's id. Replacing that id with "docId"
				// lets fastjson map it onto the fixed docId field of MyApplyPvBean. The number is
				// then shown followed by "人参与" (people taking part).
				String message = data.replaceAll(model.get_id(), "docId");
				MyApplyPvBean newsPvBean = JSONObject.parseObject(message, MyApplyPvBean.class);
				if (newsPvBean.getCode() == 0 && newsPvBean.getData() != null) {
					viewCount.setText(newsPvBean.getData().getPvResults().getDocId() + "人参与");
				}
			}

			@Override
			public void onResponseError(Throwable t) {

			}
		});

	}

	/**
	 * 获取直播状态
	 */
	private String getLiveStatus(String startTime, String endTime) {
		// Picks one of three labels from the current, start and end times. It returns 预告
		// (upcoming) when compareTwoTime(curTime, startTime) holds, otherwise 回看 (replay) when
		// compareTwoTime(endTime, curTime) holds, and otherwise 直播 (live).
		String curTime = UtilsTools.getCurrentTime();
		String status = "";
		if (UtilsTools.compareTwoTime(curTime, startTime)) {
			status = "预告";
		} else if (UtilsTools.compareTwoTime(endTime, curTime)) {
			status = "回看";
		} else {
			status = "直播";
		}
		return status;
	}

}
