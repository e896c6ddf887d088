/*
 * Drives the anchor's go-live flow. onCreate checks login, then asks the presenter for the
 * anchor's room. An existing room, meaning a non-empty roomId, goes straight to the anchor
 * controls. Otherwise a room is created and the controls are shown on success, or an error message
 * on failure. The presenter reports back through the CreateLiveRoomView callbacks, and stateView
 * shows loading and error text until the controls replace it. The controls' back action finishes
 * the activity.
 */
package com.evterio.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.live.fragments.HorizontalAnchorAllFunsFragment;
import com.evterio.live.model.LiveInfo;
import com.evterio.live.mvp.CreateLiveRoomConst;
import com.evterio.live.mvp.CreateLiveRoomPresenter;
import com.evterio.live.utils.LiveToastUtil;

/**
 * live:// 打开的主播开播页（横屏全屏）：取主播的直播间（没有时以"昵称的直播间"创建），
 * 然后放入主播操作层 HorizontalAnchorAllFunsFragment；主播结束直播后关闭。未登录时先去登录。
 */
public class StartLiveActivity extends FullScreenBaseActivity implements CreateLiveRoomConst.CreateLiveRoomView {

    /**
     * Attached in onCreate and detached in onDestroy, so its callbacks only reach this activity
     * while it is alive.
     */
    private final CreateLiveRoomPresenter presenter = new CreateLiveRoomPresenter();
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_start_live_layout);
        stateView = findViewById(R.id.stateView);
        // Attaching comes before the login check, so the detachView call in onDestroy also holds
        // when the activity finishes early.
        presenter.attachView(this);
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(this);
            finish();
            return;
        }
        // On recreation the room is not fetched again; the fragment manager restores the controls
        // fragment.
        if (savedInstanceState == null) {
            showLoading();
            presenter.getCheckRoom();
        }
    }

    @Override
    public void getCheckRoomSuccess(LiveInfo liveInfo) {
        if (liveInfo != null && !TextUtils.isEmpty(liveInfo.getRoomId())) {
            showAnchorFuns(liveInfo);
        } else {
            JSONObject params = new JSONObject();
            // The request body is a JSON object with only roomName, set to the anchor's nickname
            // followed by a fixed suffix.
            params.put("roomName", IService.getService(IUserData.class).getNickName() + "的直播间");
            presenter.createRoom(params.toString());
        }
    }

    @Override
    public void createRoomSuccess(LiveInfo liveInfo) {
        // An empty roomId from creation is treated like a failure.
        if (liveInfo != null && !TextUtils.isEmpty(liveInfo.getRoomId())) {
            showAnchorFuns(liveInfo);
        } else {
            showError("创建直播间失败");
        }
    }

    private void showAnchorFuns(LiveInfo liveInfo) {
        dismissLoading();
        HorizontalAnchorAllFunsFragment fragment = HorizontalAnchorAllFunsFragment.getInstance(liveInfo.getRoomId(), liveInfo.getRoomName(), false);
        fragment.setBackOnclickListener(new HorizontalAnchorAllFunsFragment.BackOnclickListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // commitAllowingStateLoss is used because this runs from a network callback that can
        // arrive after the state has been saved. A plain commit would throw in that case.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showLoading() {
        stateView.setText("正在进入直播间…");
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        stateView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        stateView.setText(msg);
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super stops the presenter from calling this view during or after
        // teardown.
        presenter.detachView();
        super.onDestroy();
    }
}
