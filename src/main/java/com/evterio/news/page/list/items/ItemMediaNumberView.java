/*
 * A horizontal row of media accounts under an optional module title, shown through
 * SmallPicsMediaNumberAdapter with follow and open actions. setData replaces the adapter's models
 * and records the row's list position and the account count. The adapter callback either toggles
 * follow through a MediaNumberApi or opens an H5 page or the account detail screen. The view
 * listens on EventBus for MediaNumberFollowEvent and applies it to the account last opened from
 * this row, whose index is kept in position. dispatchTouchEvent decides on each move whether the
 * parent may intercept, so horizontal swipes stay in the list only when it holds four or more
 * accounts.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.MediaNumberFollowEvent;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.network.MediaNumberApi;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.list.items.adapter.SmallPicsMediaNumberAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ItemMediaNumberView extends LinearLayout {
    private TextView tvType;
    private LinearLayout llLine;
    private RecyclerView recyclerView;
    private SmallPicsMediaNumberAdapter adapter;

    /**
     * Replaced on every follow tap, so it always refers to the request started by the latest tap.
     */
    private MediaNumberApi mediaNumberApi;
    /**
     * Follow state before the request, taken from the model. It is then replaced by the state
     * reported in the reply.
     */
    private boolean isFocused = false;
    /**
     * Adapter index of the account last opened through clickItem. It stays -1 until then, and
     * while it is -1 updateFollow ignores events.
     */
    private int position = -1;
    /**
     * Touch-down point. ACTION_MOVE measures its offsets from here.
     */
    private int downX;
    private int downY;
    /**
     * Number of accounts after the last setData. A value below 4 lets the parent take horizontal
     * drags.
     */
    private int size;
    /**
     * This row's position in the outer list, handed to ViewCountApi when an account is opened.
     */
    private int itemPosition;

    public ItemMediaNumberView(Context context) {
        this(context, null);
    }

    public ItemMediaNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_media_number, this);

        this.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    private void initViews() {
        // Registration happens at construction and is renewed on attach, so updateFollow receives
        // events while the view is attached to a window.
        EventBus.getDefault().register(this);
        llLine = findViewById(R.id.ll_type_line);
        tvType = findViewById(R.id.tv_type_title);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SmallPicsMediaNumberAdapter();
        recyclerView.setAdapter(adapter);
        // The callback runs for taps inside the adapter. The position passed to it is the
        // account's index in the adapter, not the row's list position.
        adapter.setCallBack(new SmallPicsMediaNumberAdapter.CallBack() {
            @Override
            public void clickAttention(Model model, int position) {
                // 关注
                if (!IService.getService(IUserData.class).isLogined()){
                    // 跳转登录
                    Router.launchLoginActivity(getContext());
                    return;
                }

               MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
                String mediaNumId = mediaNumInfo.get_id();
                String mediaCompany = mediaNumInfo.getCompanyId();
                mediaNumberApi = new MediaNumberApi(mediaNumId, mediaCompany);
                String isFollow = mediaNumInfo.getIsFollow();
                // The request is the opposite of the current state. "yes" cancels the follow; any
                // other value, including null, adds it.
                isFocused = "yes".equals(isFollow) ? true : false;

                if (isFocused) {
                    mediaNumberApi.cancelFocus();
                } else {
                    mediaNumberApi.addFocus();
                }

                // Each reply updates the tapped account's button through the adapter. A log record
                // is sent only when the new state is followed.
                mediaNumberApi.setDataListener(new MediaNumberApi.DataListener() {
                    @Override
                    public void focusStatus(boolean isSuccess, boolean isFollow) {
                        isFocused = isFollow;

                        adapter.updateStatus(isFocused, position);
                        // 上报日志(关注量)
                        if (isFocused) {
                            IService.getService(ILog.class).addActionLogByAttention(getInfo(mediaNumInfo));
                        }
                    }

                    @Override
                    public void focusFail() {
                        ToastUtils.show("订阅失败");
                    }

                    @Override
                    public void cancelFocusFail() {
                        ToastUtils.show("取消订阅失败");
                    }
                });
            }

            @Override
            public void clickItem(MediaNumInfo mediaNumInfo, int itemPosition) {
                // 跳转H5界面
                if ("政府H5".equals(mediaNumInfo.getAuthenticate())) {
                    WebViewActivity.launch(getContext(), mediaNumInfo.getPosition(), mediaNumInfo.getNickname());
                    return;
                }
                // Remembering the index lets updateFollow change this account's button when a
                // MediaNumberFollowEvent arrives later.
                ItemMediaNumberView.this.position = itemPosition;
                // The ViewCountApi singleton records the row position, the account id and action
                // type 9 before the launch. updateFollow checks that this doc id is non-empty.
                ViewCountApi.getInstance().setItemPosition(ItemMediaNumberView.this.itemPosition);
                ViewCountApi.getInstance().setDocId(mediaNumInfo.get_id());
                ViewCountApi.getInstance().setActionType(9);

                Bundle bundle = new Bundle();
                // Both keys carry the fans id.
                bundle.putString("MEDIA_NUM_ID", mediaNumInfo.getFansId());
                bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                // For "政府" or "企业" accounts, IS_ZF_OR_QIYE is "yes" only when the position value
                // is non-empty, and then POSITION and NICKNAME are added. All other accounts get
                // "no".
                if ("政府".equals(mediaNumInfo.getAuthenticate()) || "企业".equals(mediaNumInfo.getAuthenticate())) {
                    if (mediaNumInfo.getPosition().equals("")) {
                        bundle.putString("IS_ZF_OR_QIYE", "no");
                    } else {
                        bundle.putString("IS_ZF_OR_QIYE", "yes");
                        bundle.putString("POSITION", mediaNumInfo.getPosition());
                        bundle.putString("NICKNAME", mediaNumInfo.getNickname());
                    }
                } else {
                    bundle.putString("IS_ZF_OR_QIYE", "no");
                }
                Router.launchMediaNumDetailActivity(getContext(), bundle);
            }
        });
    }

    /**
     * Shows the module title bar only when the module name is non-empty. It then swaps in the
     * sub-models, refreshes the whole adapter, and records size for the touch logic.
     */
    public void setData(Model model, int itemPosition) {
        this.itemPosition = itemPosition;
        String moduleName = model.getModuleName();
        if (TextUtils.isEmpty(moduleName)) {
            llLine.setVisibility(GONE);
        } else {
            llLine.setVisibility(VISIBLE);
            tvType.setText(moduleName);
        }

        // The adapter's current list is emptied before setModels receives the new sub-models, and
        // notifyDataSetChanged then redraws all items.
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();

        size = adapter.getModels().size();
    }

    /**
     * Runs before the children see the event. For example, a move with dx 30 and dy 10 counts as
     * horizontal: with size 5 the parent is barred from intercepting, and with size 3 it may
     * intercept. Equal offsets count as horizontal, and vertical moves always leave the parent
     * free.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (ev.getX() - downX);
                int dy = (int) (ev.getY() - downY);
                if (Math.abs(dx) < Math.abs(dy)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (size < 4) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        // 一屏显示4个以及以上item才能左右滑动
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            // Releasing or cancelling the gesture always gives interception back to the parent, so
            // the next gesture starts unblocked.
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The event is always passed on, and the superclass result is returned unchanged.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check avoids a second registration, because the constructor has already
        // registered the view once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops updateFollow from being called while the view is off
        // screen. Attaching again registers it again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Builds the follow log record. The account's company id fills both docCompanyId and
     * beAttentionCompanyId, and its fans id fills both docUserId and beAttentionFansId.
     */
    private StatisticsInfo getInfo(MediaNumInfo mediaNumInfo) {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = mediaNumInfo.get_id();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = mediaNumInfo.getCompanyId();
        info.title = mediaNumInfo.getNickname();
        info.pageId = "officialHomePage";
        info.source = "dazzle";
        info.type = "anchor";
        info.docUserId = mediaNumInfo.getFansId();
        info.userName = mediaNumInfo.getNickname();
        info.beAttentionCompanyId = mediaNumInfo.getCompanyId();
        info.beAttentionFansId = mediaNumInfo.getFansId();

        return info;
    }

    /**
     * Every attached row receives the event, and each one applies it to its own position. It
     * returns early when ViewCountApi holds no doc id or this row has opened no account. isFollow
     * "yes" means followed, and any other value means not followed.
     */
    @Subscribe
    public void updateFollow(MediaNumberFollowEvent event) {
        if (TextUtils.isEmpty(ViewCountApi.getInstance().getDocId()) || position < 0) {
            return;
        }
        boolean status = "yes".equals(event.isFollow) ? true : false;
        adapter.updateStatus(status, position);
    }
}
