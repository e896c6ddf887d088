/*
 * Bottom-right dialog with a wheel picker for choosing a practice-center sort. setType stores the
 * category and fetches the sorts with the token header; the response, or a failure, goes to
 * prepareData, which rebuilds the wheel with a placeholder entry followed by the fetched sorts.
 * Wheel selections update currentSelected, and the confirm button dismisses the dialog and passes
 * that choice and the category to the PickListener. The wheel has no content until setType has
 * run, and setPickListener must be called before confirming for the result to be delivered.
 */
package com.evterio.newtimes_center.page.wishteam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.PracticeCenterResult;
import com.evterio.newtimes_center.page.model.PracticeCenterSortInfo;
import com.evterio.newtimes_center.page.utils.Api;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.util.WheelUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickDialog extends Dialog implements WheelView.OnWheelItemSelectedListener, View.OnClickListener {

    /**
     * Category values accepted by setType; each one picks both the request value and the
     * placeholder label.
     */
    public static final int TYPE_INSTITUTE_OF_PRACTICE = 0;
    public static final int TYPE_PRACTICE_STATION = 1;

    private Context context;
    private TextView cancel, makeSure;
    private LinearLayout contentLayout;

    private WheelView.WheelViewStyle mStyle;
    private WheelView wheelView;
    /**
     * Items shown by the wheel, index for index: position 0 is the placeholder and the fetched
     * sorts follow it.
     */
    private List<PracticeCenterSortInfo> datas;

    private int type;

    /**
     * Last item reported by the wheel; it stays null until a selection is reported.
     */
    private PracticeCenterSortInfo currentSelected;
    private PickListener pickListener;

    public PickDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pick_layout, null, false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Anchored to the bottom-right with no dimming or blur behind it, so the screen under the
        // dialog stays unchanged.
        attributes.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        attributes.dimAmount = 0f;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(view);
        cancel = (TextView) findViewById(R.id.cancel);
        makeSure = (TextView) findViewById(R.id.makeSure);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        cancel.setOnClickListener(this);
        makeSure.setOnClickListener(this);
        // Starts empty so prepareData can clear and refill it.
        datas = new ArrayList<>();

    }

    /**
     * 设置大类
     *
     * @param type 大类 TYPE_INSTITUTE_OF_PRACTICE or TYPE_PRACTICE_STATION
     */
    public void setType(int type) {
        this.type = type;
        // The request runs at once, so calling setType again refetches the sorts and rebuilds the
        // wheel for the new category.
        getTeamSorts(type);
    }

    private void getTeamSorts(int type) {
        String urlPost = Api.getTeamSorts();
        Map<String, String> bodyPost = new HashMap<>();
        // Any type other than TYPE_INSTITUTE_OF_PRACTICE is sent as the station category.
        bodyPost.put("type", type == TYPE_INSTITUTE_OF_PRACTICE ? "place" : "station");
        Map<String, String> map = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(map, urlPost, bodyPost, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                PracticeCenterResult practiceCenterResult = JSON.parseObject(result, PracticeCenterResult.class);
                // Only a parsed result with code 0 and non-null data supplies sorts; any other
                // answer, and any request error, passes null, leaving only the placeholder in the
                // wheel.
                if (practiceCenterResult != null && practiceCenterResult.getCode() == 0 && practiceCenterResult.getData() != null) {
                    prepareData(practiceCenterResult.getData());
                } else {
                    prepareData(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                prepareData(null);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Builds the wheel from the placeholder plus the given sorts; data may be null. Each call
     * replaces the previous WheelView in contentLayout with a new one.
     */
    private void prepareData(ArrayList<PracticeCenterSortInfo> data) {
        // The old wheel is removed first so repeated calls leave a single wheel in contentLayout
        // instead of stacking them.
        if (wheelView != null) {
            contentLayout.removeView(wheelView);
        }
        wheelView = new WheelView(context);
        wheelView.setSkin(WheelView.Skin.None);
        PickAdapter pickAdapter = new PickAdapter(context);
        wheelView.setWheelAdapter(pickAdapter);
        mStyle = new WheelView.WheelViewStyle();
        mStyle.textColor = Color.GRAY;
        mStyle.selectedTextColor = Color.BLACK;
        wheelView.setStyle(mStyle);
        wheelView.setOnWheelItemClickListener((position, o) -> {
            WheelUtils.log("click:" + position);
        });
        // Positions map straight into datas because setWheelData below receives that same list;
        // e.g. with three fetched sorts the wheel holds four items and position 2 is the second
        // sort.
        wheelView.setOnWheelItemSelectedListener((WheelView.OnWheelItemSelectedListener<PracticeCenterSortInfo>) (position, o) -> {
            WheelUtils.log("selected:" + position);
            currentSelected = datas.get(position);
        });
        contentLayout.addView(wheelView);
        datas.clear();
        // The placeholder has an empty id and a fixed name per category; a type outside the two
        // constants adds no placeholder, so position 0 is then the first fetched sort.
        if (type == TYPE_INSTITUTE_OF_PRACTICE) {
            PracticeCenterSortInfo sortInfo = new PracticeCenterSortInfo();
            sortInfo.setId("");
            sortInfo.setName("实践所");
            datas.add(sortInfo);
        } else if (type == TYPE_PRACTICE_STATION) {
            PracticeCenterSortInfo sortInfo = new PracticeCenterSortInfo();
            sortInfo.setId("");
            sortInfo.setName("实践站");
            datas.add(sortInfo);
        }
        if (data != null) {
            datas.addAll(data);
        }

        wheelView.setWheelData(datas);
        // Five rows are visible at once, and scrolling stops at both ends.
        wheelView.setWheelSize(5);
        wheelView.setLoop(false);
    }

    @Override
    public void show() {
        super.show();
        // The width is set after super.show so the dialog spans the full display width.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onItemSelected(int position, Object o) {
        // Uses the same mapping as the wheel's selected listener: position indexes datas.
        currentSelected = datas.get(position);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog; only confirm notifies the listener, after dismissal,
        // passing the category and currentSelected, which may still be null.
        if (v == cancel) {
            dismiss();
        } else if (v == makeSure) {
            dismiss();
            if (pickListener != null) {
                pickListener.onPicked(currentSelected, type);
            }
        }
    }

    public interface PickListener {
        void onPicked(PracticeCenterSortInfo sort, int type);
    }

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }

    /**
     * Renders each sort as a text row showing its name, taken from the list BaseWheelAdapter holds
     * after setWheelData.
     */
    public static class PickAdapter extends BaseWheelAdapter<PracticeCenterSortInfo> {
        private Context context;

        public PickAdapter(Context context) {
            this.context = context;
        }

        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // Rows are inflated once and reused through the ViewHolder tag, so a reused view only
            // gets its text rebound.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_list, null);
                holder.textView = view.findViewById(R.id.item_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.textView.setText(mList.get(position).getName());
            return view;
        }

        static class ViewHolder {
            TextView textView;
        }
    }
}
