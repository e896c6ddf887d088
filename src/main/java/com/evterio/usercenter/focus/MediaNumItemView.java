/*
 * Shows one followed media account as a row and lets the user follow or unfollow it in place.
 * setData binds the bean and sets the button through changeBtn; the button calls addFocus or
 * cancelFocus, which post to the server and route the answer through applyFocus so the view and
 * the bean stay in step. Tapping the row opens the account's detail screen and records the page
 * tag and row position in FocusStateChageUtil for FocusMediaListFragment.onResume.
 */
package com.evterio.usercenter.focus;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.MediaNumFocusInfo;
import com.evterio.usercenter.network.Api;

public class MediaNumItemView extends LinearLayout {

	private ImageView imageView;

	private ImageView adminImage;
	
	private TextView mediaNumName;
	private TextView mediaNumDesc;
	private TextView fansCount;

	/**
	 * Mirror of the bean's follow state, written only by changeBtn; the button reads it to choose
	 * between follow and unfollow.
	 */
	private boolean isFocus = true;

	private TextView focusBtn;
	private MediaNumFocusInfo data;

	public MediaNumItemView(Context context) {
		this(context, null);
	}

	public MediaNumItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		View.inflate(context, R.layout.uc_myfocus_list_item_layout, this);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initViews();

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("MEDIA_NUM_ID", data.get_id());
				bundle.putString("FANS_ID", data.getFansId());
				Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
				// The page tag and position are what FocusMediaListFragment.onResume uses to find
				// the row to update when the list shows again.
				FocusStateChageUtil.getInstance().setPage("medianum"); //标记跳转的页面
				FocusStateChageUtil.getInstance().setPosition(data.getPosition());
			}
		});
	}



	private void initViews() {
		imageView = findViewById(R.id.imageView);
		adminImage = findViewById(R.id.adminImage);
		mediaNumName = findViewById(R.id.mediaNumName);
		mediaNumDesc = findViewById(R.id.mediaNumDesc);
		fansCount = findViewById(R.id.fansCount);
		focusBtn = findViewById(R.id.focusBtn);
		focusBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refresh flag is set before either request, whichever way the toggle goes.
				FocusChangeApi.getInstance().setRefreshItem(true);
				if (!isFocus) {
					addFocus();
				} else {
					cancelFocus();
				}
			}
		});

	}

	public void setData(MediaNumFocusInfo data) {
		this.data = data;
		ImageBinder.bindCircleImage(imageView, data.getThumbnail(), R.drawable.default_img);
		mediaNumName.setText(data.getColorfulCloudName());
		mediaNumDesc.setText("");
		// The description line is always cleared here, and the fan count line is built from
		// volumeOfFollowed, so 25 shows as 粉丝量: 25.
		fansCount.setText("粉丝量: " + data.getVolumeOfFollowed());
		changeBtn(data.isFocus());
		// Identity 1 shows the admin badge and any other value hides it, which also resets a
		// recycled row.
		if(data.getIdentity() == 1) {
			adminImage.setVisibility(View.VISIBLE);
		} else {
			adminImage.setVisibility(View.GONE);
		}
	}
	
	public void addFocus() {
		String url = Api.attention();
		// The bean is captured now because the row may be rebound to another account before the
		// reply arrives; applyFocus uses it to update the right one.
		final MediaNumFocusInfo target = data;
		JSONObject params = new JSONObject();
		params.put("fansId", IService.getService(IUserData.class).getUserId());
		params.put("companyId", OnAirConsts.COMPANY_ID);
		params.put("attentionFansId", data.getFansId());
		Log.d("http", "url: " + url);
		Log.d("http", "params: " + params.toString());
		DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {

			@Override
			public void handleResponse(String result) {
				Log.d("TAG", "/queryColorfulFansAttentionStatus: " + result);
				JSONObject jo = JSON.parseObject(result);
				// The button is not changed before the request, so on failure applyFocus with
				// false only restores the unfollowed state the row already showed.
				if(jo != null && jo.getInteger("code") == 0) {
					applyFocus(target, true);
					ToastUtils.show("关注成功");	
				} else {
					applyFocus(target, false);
				}
			}

			@Override
			public void onResponseError(Throwable e) {
				Log.e("TAG", String.valueOf(e.getMessage()));
				e.printStackTrace();
				applyFocus(target, false);
			}

		});	
	}
	
	public void cancelFocus() {
		String url = Api.unsubscribe();
		final MediaNumFocusInfo target = data;
		JSONObject params = new JSONObject();
		params.put("fansId", IService.getService(IUserData.class).getUserId());
		params.put("companyId", OnAirConsts.COMPANY_ID);
		params.put("attentionFansId", data.getFansId());
		Log.d("http", "url: " + url);
		Log.d("http", "params: " + params.toString());
		DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {

			@Override
			public void handleResponse(String result) {
				Log.d("TAG", "/queryColorfulFansAttentionStatus: " + result);
				JSONObject jo = JSON.parseObject(result);
				// Unfollowing counts as done only when code is 0 and data is 1; any other reply or
				// an error keeps the followed state.
				if(jo != null && jo.getInteger("code") == 0) {
					if(jo.getInteger("data") == 1) {
						applyFocus(target, false);
						ToastUtils.show("取消关注");
					} else {
						applyFocus(target, true);
					}
				} else {
					applyFocus(target, true);
				}
			}

			@Override
			public void onResponseError(Throwable e) {
				Log.e("TAG", String.valueOf(e.getMessage()));
				e.printStackTrace();
				applyFocus(target, true);
			}

		});	
	}

	/**
	 * A selected button means not followed and reads 关注, a followed account shows 已关注 unselected;
	 * the state is also written into the bean so a later setData with the same bean draws it the
	 * same way.
	 */
	private void changeBtn(boolean isFocus) {
		this.isFocus = isFocus;
		if (!isFocus) {
			focusBtn.setSelected(true);
			focusBtn.setText("关注");
		} else {
			focusBtn.setSelected(false);
			focusBtn.setText("已关注");

		}
		data.setFocus(isFocus);
	}

	/**
	 * A reply for an account this row no longer shows goes to that account's bean only.
	 */
	private void applyFocus(MediaNumFocusInfo target, boolean isFocus) {
		// Identity comparison: the captured bean is still bound only if this row has not been
		// rebound since the request was sent.
		if (target == data) {
			changeBtn(isFocus);
		} else {
			target.setFocus(isFocus);
		}
	}
}
