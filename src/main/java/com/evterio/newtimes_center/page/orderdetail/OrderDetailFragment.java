/*
 * Shows one order, loaded by id, and on the dispatch page lets the user move it forward and call
 * its creator. initViews reads the id and page type from the arguments, and initData then triggers
 * the fetch. The loaded OrderInfo is kept and drives both buttons. After a successful action, the
 * status is advanced locally and is not fetched again. Calling goes through EasyPermissions: the
 * call starts directly if CALL_PHONE is granted, and otherwise only after the grant callback.
 */
package com.evterio.newtimes_center.page.orderdetail;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.OrderInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class OrderDetailFragment extends BaseFragment<OrderDetailPresenterImpl> implements OrderDetailContract.OrderDetailView, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Page types passed through the arguments. Only PAGE_ORDER hides the action and call buttons.
     */
    public static final int PAGE_ORDER=8738;
    public static final int PAGE_DISPATCH=4369;




    private TextView orderClassic;
    private TextView orderAddress;
    private TextView orderCreateTime;
    private TextView orderCreator;
    private TextView orderCreatorPhone;
    private TextView orderDesc;
    private ImageView callPhone;
    private TextView orderControl;
    private String orderId;
    /**
     * Null until a detail response with data arrives. Both click handlers return early while it is
     * null.
     */
    private OrderInfo orderInfo;
    private int page;

    /**
     * Stores both values in the arguments bundle, so they survive fragment recreation and are read
     * back in initViews.
     */
    public static OrderDetailFragment getInstance(int pageId, String orderId) {
        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageId",pageId);
        bundle.putString("demandId", orderId);
        orderDetailFragment.setArguments(bundle);
        return orderDetailFragment;
    }

    @Override
    protected OrderDetailPresenterImpl createPresenter() {
        return new OrderDetailPresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        Map<String, String> params = new HashMap<>();
        // orderId is set in initViews, so this must run after it, as it does through initData.
        params.put("id", orderId);
        mPresenter.queryDemandsById(params);
    }

    @Override
    protected void initViews(View mainView) {
        orderId = getArguments() != null ? getArguments().getString("demandId") : "";
        // getInstance always stores pageId, so the PAGE_ORDER fallback applies only when there are
        // no arguments at all.
        page=getArguments() != null ?getArguments().getInt("pageId"): PAGE_ORDER;
        callPhone = (ImageView) mainView.findViewById(R.id.callPhone);
        orderClassic = (TextView) mainView.findViewById(R.id.orderClassic);
        orderCreator = (TextView) mainView.findViewById(R.id.orderCreator);
        orderCreatorPhone = (TextView) mainView.findViewById(R.id.orderCreatorPhone);
        orderAddress = (TextView) mainView.findViewById(R.id.orderAddress);
        orderCreateTime = (TextView) mainView.findViewById(R.id.orderCreateTime);
        orderDesc = (TextView) mainView.findViewById(R.id.orderDesc);
        orderControl = (TextView) mainView.findViewById(R.id.orderControl);

        callPhone.setOnClickListener(this);
        orderControl.setOnClickListener(this);
        if(page==PAGE_ORDER){
            orderControl.setVisibility(View.GONE);
            callPhone.setVisibility(View.GONE);
        }else {
            orderControl.setVisibility(View.VISIBLE);
            callPhone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
    }

    @Override
    public void queryOrderDetailSuccess(OrderInfo info) {
        // A null result leaves the views and orderInfo unchanged, so the buttons keep ignoring
        // taps.
        if (info != null) {
            orderInfo = info;
            orderClassic.setText(info.getServeType());
            orderCreator.setText(info.getUserName());
            // Locality and address are joined with no separator, in the same way the order form
            // built them.
            orderAddress.setText(info.getLocality() + info.getAddress());
            orderCreatorPhone.setText(info.getPhone());
            orderCreateTime.setText(info.getCtime());
            orderDesc.setText(info.getDetails());
            updateBtnStatus(info.getStatus());
        }
    }

    /**
     * Status "1" and "4" leave the button enabled with an action label. Any other status,
     * including null, shows the finished label and disables the button, so no more actions can be
     * sent.
     */
    private void updateBtnStatus(String status) {
        orderControl.setEnabled(true);
        if ("1".equals(status)) {
            orderControl.setText("认领");
        } else if ("4".equals(status)) {
            orderControl.setText("完成");
        } else {
            orderControl.setText("已完成");
            orderControl.setEnabled(false);
        }
    }

    @Override
    public void dealDemandSuccess() {
        // Mirrors the server's transition without refetching: "1" becomes "4", and "4" becomes
        // "2". For example, a claim on status "1" sets "4", so the button offers completion next.
        // "2" then disables the button.
        String status = orderInfo.getStatus();
        if ("1".equals(status)) {
            orderInfo.setStatus("4");
        } else if ("4".equals(status)) {
            orderInfo.setStatus("2");
        }

        updateBtnStatus(orderInfo.getStatus());
    }

    @Override
    public void doLogin() {
        Router.launchLoginActivity(getActivity());
    }

    @Override
    public void onClick(View view) {
        if (orderControl == view) {
            if (orderInfo == null) {
                return;
            }

            // Type is derived from the current status. Other statuses keep -1, but updateBtnStatus
            // has already disabled the button for them.
            int type = -1;//0:认领；1：完成
            String status = orderInfo.getStatus();
            if ("1".equals(status)) {
                type = 0;
            } else if ("4".equals(status)) {
                type = 1;
            }

            JSONObject json = new JSONObject();
            json.put("demandId", orderInfo.get_id());
            json.put("type", type);
            mPresenter.dealDemands(json.toString());
        } else if (view == callPhone) {
            if (orderInfo == null || TextUtils.isEmpty(orderInfo.getPhone())) {
                return;
            }

            // ACTION_CALL starts the call directly, which needs CALL_PHONE. So the call happens
            // only when the permission is already held, or later in onPermissionsGranted.
            if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
                callPhone(orderInfo.getPhone());
            } else {
                // Request code 6666 is matched in onPermissionsGranted to know that this grant was
                // for the call.
                EasyPermissions.requestPermissions(
                        new PermissionRequest.Builder(this, 6666, Manifest.permission.CALL_PHONE)
                                .setRationale("没有拨打电话权限，是否允许权限申请？")
                                .build());
            }
        }
    }

    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (6666 == requestCode) {
            callPhone(orderInfo.getPhone());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.show("请开启拨打电话权限");
        // The toast always shows. The settings dialog opens only when the user has permanently
        // denied the permission, because a new in-app request would not show a prompt then.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("打开应用设置界面以修改应用权限")
                    .setTitle("拨打电话权限")
                    .build().show();
        }
    }

}
