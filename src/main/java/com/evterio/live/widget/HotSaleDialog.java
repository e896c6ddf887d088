/*
 * DialogFragment that wraps HotGoodsFragment. newInstance stores the company and room ids in the
 * arguments. onCreateView reuses a child fragment already in the container, such as after
 * recreation, or otherwise creates one from those ids, and wires the child's close action to
 * dismiss. onStart sizes the window on every start from isLand and height. setLand must set these
 * two before the dialog is shown, and they are plain fields that are not kept in the arguments.
 * refreshList passes the call to the child only while the child is added.
 */
package com.evterio.live.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.fragments.HotGoodsFragment;

/**
 * 直播间的"热销商品"弹窗：竖屏时从底部弹出，高度为视频下方的区域；横屏（全屏）时在右侧。
 * 内容为 HotGoodsFragment，点它的关闭按钮关闭弹窗。
 */
public class HotSaleDialog extends DialogFragment {

    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String ROOM_ID = "ROOM_ID";

    private boolean isLand;
    private int height;
    private HotGoodsFragment hotGoodsFragment;

    public static HotSaleDialog newInstance(String companyId, String roomId) {
        Bundle args = new Bundle();
        args.putString(COMPANY_ID, companyId);
        args.putString(ROOM_ID, roomId);
        HotSaleDialog dialog = new HotSaleDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * @param isLand 是否横屏显示（右侧）
     * @param height 竖屏时弹窗的高度（像素）
     */
    public void setLand(boolean isLand, int height) {
        this.isLand = isLand;
        this.height = height;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it has to be in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.live_bottom_dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_dialog_hot_sale_layout, container, false);
        // 背景随直播间皮肤：商品列表的文字颜色也按皮肤取（深色皮肤上是白字）
        SkinUtils.setViewColor(view, R.color.color_ff2d2931, R.color.white);
        // Looking for an existing child first avoids adding a second HotGoodsFragment when this
        // fragment is recreated from saved state.
        hotGoodsFragment = (HotGoodsFragment) getChildFragmentManager().findFragmentById(R.id.hotGoodsContainer);
        if (hotGoodsFragment == null) {
            Bundle args = getArguments();
            hotGoodsFragment = HotGoodsFragment.newInstance(args != null ? args.getString(COMPANY_ID) : "",
                    args != null ? args.getString(ROOM_ID) : "");
            // commitNow runs the transaction immediately instead of queuing it.
            getChildFragmentManager().beginTransaction().add(R.id.hotGoodsContainer, hotGoodsFragment).commitNow();
        }
        // The close listener is set on every view creation, including when the child is reused.
        hotGoodsFragment.setCloseListener(new HotGoodsFragment.CloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (isLand) {
            params.gravity = Gravity.END;
            params.width = getResources().getDisplayMetrics().widthPixels / 2;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // A height of 0 or less falls back to wrapping the content. For example,
            // setLand(false, 800) gives a bottom sheet 800 pixels high.
            params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);
    }

    /**
     * 收到新的推荐商品时刷新列表
     */
    public void refreshList() {
        // The call is skipped if onCreateView has not yet created the child or the child is no
        // longer added.
        if (hotGoodsFragment != null && hotGoodsFragment.isAdded()) {
            hotGoodsFragment.refreshForData();
        }
    }
}
