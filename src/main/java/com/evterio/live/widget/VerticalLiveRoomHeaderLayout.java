/*
 * Header bar of a vertical live room that shows the anchor, online count, like count, live status
 * badge, a horizontal audience strip and, in replay mode, a playback progress row. The constructor
 * inflates the layout and binds every child view, so the setters can be called in any order
 * afterwards. Several results depend on call order, though: setPvShow and setOnBackPlayListener
 * only take effect on the next setLiveStatus call. setAudientRoom and setLiveRoomInfo both write
 * the follow button's visibility, so whichever runs last decides it. Clicks on close and follow
 * are forwarded to an ElementOnclickListener.
 */
package com.evterio.live.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.live.R;
import com.evterio.live.adapter.AudienceAdapter;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.utils.NumFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class VerticalLiveRoomHeaderLayout extends LinearLayout implements View.OnClickListener {
    private ImageView officialCertification;
    private ImageView anthorHead;
    private ImageView close;
    private TextView onlineNum;
    private TextView anchorName;
    private ImageView focusBtn;
    private RecyclerView mAudience;
    private AudienceAdapter mAdapter;
    private List<FansInfo> mAudiences;
    private LottieAnimationView mLiveStatusIv;
    private TextView mLiveStatusTv;
    /**
     * Only a stored flag; the close and follow views are not switched to audience mode until
     * setAudientRoom is called.
     */
    private boolean isAudientRoom = true;
    private LiveRoomInfo data;
    private LinearLayout layoutBottom;
    private TextView current;
    private TextView total;
    private SeekBar progress;
    private TextView likeNum;
    private ImageView likeImg;

    private OnBackPlayListener onBackPlayListener;
    /**
     * Defaults to false, so the online count stays hidden through setLiveStatus until
     * setPvShow(true) is called first.
     */
    private boolean pvShow;

    public void setOnBackPlayListener(OnBackPlayListener onBackPlayListener) {
        this.onBackPlayListener = onBackPlayListener;
    }

    /**
     * Close is made INVISIBLE rather than GONE so it keeps its space in the row. The follow button
     * gets its click listener only here, so focusClick is reported only after this has been called
     * with true.
     */
    public void setAudientRoom(boolean audientRoom) {
        isAudientRoom = audientRoom;
        if (isAudientRoom) {
            close.setVisibility(INVISIBLE);
            focusBtn.setVisibility(VISIBLE);
            focusBtn.setOnClickListener(this);
        } else {
            close.setVisibility(VISIBLE);
            focusBtn.setVisibility(GONE);
        }
    }

    private ElementOnclickListener elementOnclickListener;

    public void setElementOnclickListener(ElementOnclickListener elementOnclickListener) {
        this.elementOnclickListener = elementOnclickListener;
    }

    public VerticalLiveRoomHeaderLayout(Context context) {
        this(context, null);
    }

    public VerticalLiveRoomHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.live_topheader_layout, this);
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();

    }

    private void initViews() {
        officialCertification = findViewById(R.id.officialCertification);
        anthorHead = findViewById(R.id.anthorHead);
        close = findViewById(R.id.close);
        focusBtn = findViewById(R.id.focusBtn);
        close.setOnClickListener(this);
        mAudience = findViewById(R.id.mAudience);
        anchorName = findViewById(R.id.anchorName);
        onlineNum = findViewById(R.id.onlineNum);
        likeNum = findViewById(R.id.likeNum);
        layoutBottom = findViewById(R.id.layoutBottom);
        current = findViewById(R.id.current);
        total = findViewById(R.id.total);
        progress = findViewById(R.id.progress);

        mAudiences = new ArrayList<>();
        mAdapter = new AudienceAdapter(R.layout.live_audiences_item, mAudiences);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAudience.setLayoutManager(layoutManager);
        mAudience.setAdapter(mAdapter);

        mLiveStatusIv = findViewById(R.id.liveStatusIV);
        mLiveStatusTv = findViewById(R.id.liveStatusTV);
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            if (elementOnclickListener != null) {
                elementOnclickListener.onClose();
            }
        } else if (v == focusBtn) {
            if (elementOnclickListener != null) {
                elementOnclickListener.focusClick();
            }
        }
    }

    /**
     * The bottom row is hidden up front so that only the "back" branch ends with it visible.
     * "live" and "pause" share one appearance. An unrecognised status falls through every branch,
     * leaving the label empty and the previous icon in place.
     */
    public void setLiveStatus(String status) {
        layoutBottom.setVisibility(GONE);
        String statusText = "";
        if ("live".equals(status) || "pause".equals(status)) {
            statusText = "直播中";
            setLiveStatusBackgroud(R.drawable.live_status_living_icon);
            mLiveStatusIv.setAnimation("live.json");
            mLiveStatusIv.setRepeatCount(ValueAnimator.INFINITE);
            mLiveStatusIv.playAnimation();
        } else if ("wait".equals(status)) {
            statusText = "预告";
            setLiveStatusBackgroud(R.drawable.live_status_announcement_icon);
        } else if ("back".equals(status)) {
            statusText = "回看";
            setLiveStatusBackgroud(R.drawable.live_status_preview_icon);
            layoutBottom.setVisibility(VISIBLE);
            // Hands the current-time text, seek bar and total-time text to the listener so it can
            // drive replay progress; a listener set after this call gets nothing until
            // setLiveStatus("back") runs again.
            if (onBackPlayListener != null) {
                onBackPlayListener.onBack(current, progress, total);
            }
        } else if ("end".equals(status)) {
            statusText = "已结束";
            setLiveStatusBackgroud(R.drawable.live_status_live_end_icon);
        }
        // The count is shown only when pvShow is true and the status is not "wait", so setPvShow
        // must come before this call.
        if ("wait".equals(status) || !pvShow) {
            onlineNum.setVisibility(GONE);
        }else {
            onlineNum.setVisibility(VISIBLE);
        }

        setLiveStatusText(statusText);
    }

    public void setLiveStatusBackgroud(int id) {
        mLiveStatusIv.setImageResource(id);
    }

    public void setLiveStatusText(String text) {
        mLiveStatusTv.setText(text);
    }

    /**
     * A null argument is ignored and the previous data is kept. Only the "anchor" user type shows
     * the avatar and follow button. Any other type shows the certification badge and takes its
     * name from the room info. This overrides the follow visibility chosen by setAudientRoom.
     */
    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo != null) {
            data = liveRoomInfo;
            if ("anchor".equals(liveRoomInfo.getCuserType())) {
                officialCertification.setVisibility(View.GONE);
                anthorHead.setVisibility(View.VISIBLE);
                focusBtn.setVisibility(View.VISIBLE);
            } else {
                officialCertification.setVisibility(View.VISIBLE);
                anthorHead.setVisibility(View.GONE);
                focusBtn.setVisibility(View.GONE);
                anchorName.setText(liveRoomInfo.getCuserName());
            }
        }
    }


    /**
     * One is added to pv before formatting, e.g. pv 99 gives "100" followed by the viewer suffix.
     * The colour span covers exactly the formatted number's characters, from 0 to num.length(), so
     * only the number is tinted.
     */
    public void setOnlineNum(int pv) {
        String num = String.format("%s", NumFormatUtil.formatNum(pv + 1));
        String nums = num + "人观看";
        SpannableString spannableString = new SpannableString(nums);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_61F2F7)), 0, num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        onlineNum.setText(spannableString);
    }

    public void setLikeNum(int likeNums) {
        likeNum.setText(NumFormatUtil.formatNum(likeNums));
    }

    /**
     * fansInfo is dereferenced directly and must not be null; the avatar is requested at size 320
     * with a default head as placeholder.
     */
    public void setFansInfo(final FansInfo fansInfo) {
        ImageBinder.bind(anthorHead, ImageSizeUtils.getLoadedImageSize(fansInfo.getThumbnail(), 320), R.drawable.base_head_default_icon);
        anchorName.setText(fansInfo.getName());
    }

    public interface ElementOnclickListener {

        void onClose();

        void focusClick();
    }


    /**
     * With focus true and a delay, the followed icon is shown for 1000 ms and then the button is
     * hidden. Without a delay it is hidden at once. With focus false only the icon reverts;
     * visibility is left as it was, so a button hidden earlier stays hidden.
     */
    public void updateFocusBtn(final boolean focus, boolean isNeedDelay) {
        if (focus) {
            if (isNeedDelay) {
                focusBtn.setImageResource(R.drawable.live_addfocus_focused_icon);
                focusBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusBtn.setVisibility(GONE);
                    }
                }, 1000);
            } else {
                focusBtn.setVisibility(GONE);
            }
        } else {
            focusBtn.setImageResource(R.drawable.live_addfocus_icon);
        }
    }

    /**
     * Fills the avatar and name from the current user's data service instead of room info, using
     * the same 320 size and default head as setFansInfo.
     */
    public void showLocalAnchor() {
        ImageBinder.bind(anthorHead, ImageSizeUtils.getLoadedImageSize(IService.getService(IUserData.class).getUserHead(), 320), R.drawable.base_head_default_icon);
        anchorName.setText(IService.getService(IUserData.class).getNickName());
    }


    /**
     * Receives the views of the replay row (current time, seek bar, total time) when the status
     * switches to "back".
     */
    public interface OnBackPlayListener {
        void onBack(TextView textView, SeekBar seekBar, TextView totalNum);
    }

    public void setPvShow(boolean pvShow) {
        this.pvShow = pvShow;
    }
}
