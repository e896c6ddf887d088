/*
 * Lets the user edit a list of selected channels: a draggable grid shows the selected ones and a
 * second grid offers the rest. The selected list arrives as JSON in the "channel" argument, is
 * parsed into lanmuChannelList and copied into tempList as a snapshot. The full list is then
 * fetched from the server, entries already selected are taken out by _id, and the remainder fills
 * diyuChannelList before both adapters are created. In delete mode, tapping a selected channel
 * moves it to the offered grid; outside delete mode, tapping a selected channel reports its
 * position and closes the screen. Tapping an offered channel animates a copy of it into the
 * selected grid. When the list differs from the snapshot, leaving posts a ChannelChangeEvent on
 * EventBus and finishes the activity.
 */
package com.evterio.news.page.channel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.R;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.model.ChannelItem;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChannelControlFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private String TAG = "ChannelManagerFragment";
    /**
     * Shows lanmuChannelList through userAdapter once the server reply has arrived.
     */
    private DragGrid userGridView;
    private OtherGridView quyuGridView;
    ArrayList<ChannelItem> diyuChannelList = new ArrayList<ChannelItem>();//地区频道列表
    ArrayList<ChannelItem> lanmuChannelList = new ArrayList<ChannelItem>();//栏目频道列表

    DragAdapter userAdapter;    //已选频道
    OtherAdapter quyuAdapter;    //地区
    /**
     * Snapshot of the selected channels as received; isChangeLanmu compares against it to detect
     * edits.
     */
    ArrayList<ChannelItem> tempList = new ArrayList<ChannelItem>();
    /**
     * True while a move animation runs; onItemClick ignores taps during that time.
     */
    boolean isMove = false;
    /**
     * Flipped by the switch button, though onItemClick tells the modes apart by the switch label,
     * not by this flag.
     */
    private boolean isDeleteMode = false;
    private TextView mSwitch;
    private ImageView mCloseView;
    private LinearLayout mMoreLayout;

    /**
     * Stores the selected channels as a JSON string, which initLanmuList later parses in TabResult
     * form.
     */
    public static ChannelControlFragment newInstance(String param) {
        Bundle args = new Bundle();
        ChannelControlFragment fragment = new ChannelControlFragment();
        args.putString("channel", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_channel_control, container, false);
        initView(view);

        String channels = getArguments().getString("channel");
        initLanmuList(channels);
        // The snapshot is taken right after parsing and before any edit, so isChangeLanmu compares
        // against the list exactly as it came in.
        tempList.addAll(lanmuChannelList);
        getAllChannelFromTask();
        return view;
    }

    //初始化控件
    private void initView(View view) {
        userGridView = (DragGrid) view.findViewById(R.id.userGridView);
        quyuGridView = (OtherGridView) view.findViewById(R.id.quyuGridView);
        mSwitch = (TextView) view.findViewById(R.id.switch_mode);
        mMoreLayout = (LinearLayout) view.findViewById(R.id.more_layout);
        mCloseView = (ImageView) view.findViewById(R.id.lanmu_more);
        userGridView.setOnItemClickListener(this);
        quyuGridView.setOnItemClickListener(this);
        mSwitch.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
    }

    private void initLanmuView() {
        userAdapter = new DragAdapter(getContext(), lanmuChannelList);
        userGridView.setAdapter(userAdapter);
    }

    private void initEnableChannelView() {
        quyuAdapter = new OtherAdapter(getContext(), diyuChannelList);
        quyuGridView.setAdapter(quyuAdapter);
    }

    /**
     * 从接口获取所有频道
     */
    private void getAllChannelFromTask() {
        String url = Api.getAllSubscribeColumn();
        Map<String, String> params = new HashMap<>();
        // The request always sends the fixed roleId "super".
        params.put("roleId", "super");
        // Both adapters are created when the reply comes, with the channels it gives or, on a
        // failure, with none available.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("yzp", "data: " + data);
                TabResult tabResult = JSON.parseObject(data, TabResult.class);
                // Only a non-null result with code 0 adds channels; any other result leaves the
                // offered list empty.
                if (tabResult != null && tabResult.getCode() == 0) {
                    List<ChannelItem> channelItems = tabResult.getData();
                    // Selected channels are removed from the reply before the rest is copied into
                    // diyuChannelList.
                    filtrationList(channelItems);
                    diyuChannelList.addAll(channelItems);
                }
                initLanmuView();
                initEnableChannelView();
            }

            @Override
            public void onResponseError(Throwable t) {
                initLanmuView();
                initEnableChannelView();
            }
        });
    }

    //过滤添加进去的频道
    private void filtrationList(List<ChannelItem> channelItems) {
        // Compares each selected channel with each offered one by _id and removes a match from
        // channelItems in place. Example: with selected [A] and offered [A, B, C], the match at
        // j=0 is removed and the list becomes [B, C].
        for (int i = 0; i < lanmuChannelList.size(); i++) {
            ChannelItem selected = lanmuChannelList.get(i);
            for (int j = 0; j < channelItems.size(); j++) {
                ChannelItem canSelect = channelItems.get(j);
                if (canSelect.get_id().equals(selected.get_id())) {
                    channelItems.remove(j);
                }
            }
        }
    }


    /**
     * 清楚已选与可选栏目之间的重复数据
     *
     * @param type
     */
    private void deleteRepeatData(String type) {
        // Acts only for type "company" and matches by name rather than _id. For each selected
        // channel it removes the first offered channel with the same name and then stops
        // searching. Example: selected [A, B] and offered [B, C] leaves [C].
        if (type.equals("company")) {
            for (int i = 0; i < lanmuChannelList.size(); i++) {
                for (int j = 0; j < diyuChannelList.size(); j++) {
                    if (lanmuChannelList.get(i).getName().equals(diyuChannelList.get(j).getName())) {
                        diyuChannelList.remove(j);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 点击ChannelItem后
     *
     * @param moveView
     * @param startLocation
     * @param endLocation
     * @param moveChannel
     * @param clickGridView
     */
    private void MoveAnim(final View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView, final String source) {
        // Builds a floating copy: the copy is placed in a window-wide overlay at the location read
        // here, then translated from startLocation to endLocation.
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        // Source "cibiao" runs for 500 ms; every other source runs for 300 ms.
        if (source.equals("cibiao"))
            moveAnimation.setDuration(500L);
        else
            moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // fillAfter is false, so the copy does not stay at its end position; onAnimationEnd
        // removes it anyway.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the copy and then the overlay from the decor view, so nothing is left
                // drawn over the window.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);
                // A DragGrid source means the tap came from the selected grid, so the offered grid
                // is shown again (for "company") and userAdapter.remove() runs. Otherwise the
                // hidden new item in the selected grid is made visible and, for "company", the
                // offered item is removed.
                if (clickGridView instanceof DragGrid) {
                    if (source.equals("company")) {
                        quyuAdapter.setVisible(true);
                        quyuAdapter.notifyDataSetChanged();
                    }
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    if (source.equals("company")) {
                        quyuAdapter.remove();
                    }
                }
                isMove = false;
            }
        });
    }

    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        // addView requires a view without a parent; the ImageView built by getView has none.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins place the copy at the window coordinates that MoveAnim read from the tapped
        // view.
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    private ViewGroup getMoveViewGroup() {
        // The overlay is a full-size LinearLayout added to the window's decor view, so the copy
        // can be drawn above every other view. onAnimationEnd removes it again through its parent.
        ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(getContext());
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View，
     *
     * @param view
     * @return
     */
    private ImageView getView(View view) {
        // Destroying the old cache first makes the capture reflect the view's current drawing.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // The bitmap taken from the drawing cache is wrapped in a new ImageView, which serves as
        // the moving copy.
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.switch_mode) {
            String mode;
            if (isDeleteMode == false) {
                mode = "delete";
                isDeleteMode = true;
            } else {
                mode = "normal";
                isDeleteMode = false;
            }
            for (int i = 0; i < lanmuChannelList.size(); i++) {
                ChannelItem item = lanmuChannelList.get(i);
                // Item 0 always stays "normal", so the first channel never enters delete mode;
                // onItemClick also skips position 0.
                if (i == 0) {
                    item.setMode("normal");
                } else {
                    item.setMode(mode);
                }
            }
            if (isDeleteMode == true) {
                // onItemClick detects delete mode by comparing the switch text with "完成", so this
                // label and that check must stay in step.
                mSwitch.setText("完成");
                mMoreLayout.setVisibility(View.GONE);
            } else {
                mSwitch.setText("排序删除");
                mMoreLayout.setVisibility(View.VISIBLE);
            }
            // userAdapter stays null until the server reply arrives, hence the check.
            if (userAdapter != null) {
                userAdapter.notifyDataSetChanged();
            }
        } else if (viewId == R.id.lanmu_more) {
            // The close button posts an event with position -1 only when the list changed;
            // otherwise it just finishes the activity.
            boolean changed = isChangeLanmu();
            if (changed) {
                prepareDataForPreFragment(-1, changed);
            } else {
                getActivity().finish();
            }
        }
    }

    /*
    *Item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        //如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (isMove) {
            return;
        }
        int parentId = parent.getId();
        if (parentId == R.id.userGridView) {
            // Delete mode is recognised here by the switch label.
            if ("完成".equals(mSwitch.getText().toString())) {
                if (position != 0) {
                    // The snapshot is only checked for null; this move is done without animation.
                    final ImageView moveImageView = getView(view);
                    if (moveImageView != null) {
                        ChannelItem channel = ((DragAdapter) parent.getAdapter()).getItem(position);
                        quyuAdapter.addItem(channel);
                        lanmuChannelList.remove(position);
                        userAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Outside delete mode, a tapped selected channel returns its position together
                // with whether the list changed.
                Log.d(TAG, "进入指定页面" + lanmuChannelList.get(position).getName());
                boolean changed = isChangeLanmu();
                prepareDataForPreFragment(position, changed);
            }
        } else if (parentId == R.id.quyuGridView) {
            final ImageView quyuImageView = getView(view);
            if (quyuImageView != null) {
                // The animation starts from the window location of the item's text view.
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                // The mode is reset to "normal" before the channel joins the selected grid.
                channel.setMode("normal");
                // Visibility is turned off before the item is added; onAnimationEnd or the catch
                // block turns it back on.
                userAdapter.setVisible(false);
                userAdapter.addItem(channel);
                // The 50 ms delay lets the grid lay out the added item, so the last visible child
                // is the animation target. If an exception occurs, the animation is skipped and
                // the move is completed directly.
                isMove = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                            MoveAnim(quyuImageView, startLocation, endLocation, channel, quyuGridView, "company");
                            // setRemove records the position that quyuAdapter.remove() drops when
                            // the move finishes.
                            quyuAdapter.setRemove(position);
                        } catch (Exception localException) {
                            userAdapter.setVisible(true);
                            userAdapter.notifyDataSetChanged();
                            quyuAdapter.setRemove(position);
                            quyuAdapter.remove();
                            isMove = false;
                        }
                    }
                }, 50L);

            }
        }
    }

    /**
     * Meant to be called by the host on back. It posts only when the list changed, and
     * prepareDataForPreFragment then finishes the activity; with no change it does nothing here.
     */
    public void onBackPressedSupport() {
        if (isChangeLanmu()) {
            prepareDataForPreFragment(-1, isChangeLanmu());
        }
    }

    /**
     * 判断已选择栏目是否做过操作
     *
     * @return
     */
    private boolean isChangeLanmu() {
        // Reports a change when the sizes differ or any name differs at the same index, so
        // reordering counts as a change. Example: snapshot [A, B, C] and current [A, C, B] differ
        // at index 1, giving true. The same names in the same order give false even if other
        // fields differ.
        if (lanmuChannelList.size() == tempList.size()) {
            for (int i = 0; i < lanmuChannelList.size(); i++) {
                if (!lanmuChannelList.get(i).getName().equals(tempList.get(i).getName())) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }


    private void initLanmuList(String result) {
        // The list is cleared first so a repeated call cannot duplicate entries.
        lanmuChannelList.clear();
        // Expects TabResult-shaped JSON; its data list is copied into lanmuChannelList.
        TabResult data = JSON.parseObject(result, TabResult.class);
        List<ChannelItem> channelItems = data.getData();
        lanmuChannelList.addAll(channelItems);
    }


    /**
     * 设置数据向上一级页面传递
     *
     * @param position
     * @param changed
     */
    private void prepareDataForPreFragment(int position, boolean changed) {
        ChannelChangeEvent channelChangeEvent = new ChannelChangeEvent();
        // A position above the list size is clamped to the last index: with 5 channels, position 7
        // becomes 4. The -1 passed from the close and back paths is kept as is.
        channelChangeEvent.position = position > lanmuChannelList.size() ? lanmuChannelList.size() - 1 : position;
        channelChangeEvent.changed = changed;
        // The payload has the same data, code and message shape that initLanmuList parses, with
        // code 0.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", lanmuChannelList);
        jsonObject.put("code", 0);
        jsonObject.put("message", "处理成功");
        channelChangeEvent.data = jsonObject.toJSONString();
        // Posted on the default EventBus before the activity is finished.
        EventBus.getDefault().post(channelChangeEvent);

        // 结束页面
        getActivity().finish();
    }
}
