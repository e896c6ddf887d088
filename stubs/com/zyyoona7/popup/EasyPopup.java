/*
 * Stand-in for EasyPopup (not served): a PopupWindow built from a layout, with a given size, optional
 * focus / outside-tap dismissal and an optional dimmed background, shown next to an anchor view.
 */
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

public class EasyPopup {

    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private PopupWindow mPopupWindow;
    private ColorDrawable mDimDrawable;
    private ViewGroup mDimmedRoot;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        return this;
    }

    public EasyPopup setWidth(int width) {
        mWidth = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        mHeight = height;
        return this;
    }

    /** true: the popup takes focus and a tap outside closes it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    /** Dims the screen behind the popup while it shows. */
    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    /** How dark the dimming is, 0 (none) .. 1 (black). */
    public EasyPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    /** Builds the PopupWindow from the settings above. */
    public EasyPopup apply() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        return mContentView == null ? null : (T) mContentView.findViewById(viewId);
    }

    /**
     * Shows the popup by the anchor. yGravity: 0 centred on it, 1 above it, 2 below it, 3 its top
     * on the anchor's top, 4 its bottom on the anchor's bottom. xGravity: 0 centred, 1 left of it,
     * 2 right of it, 3 left edges aligned, 4 right edges aligned. x / y are added offsets in px.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        if (mPopupWindow == null) {
            apply();
        }
        int popupWidth = mWidth;
        int popupHeight = mHeight;
        if (popupWidth < 0 || popupHeight < 0) {
            mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (popupWidth < 0) {
                popupWidth = mContentView.getMeasuredWidth();
            }
            if (popupHeight < 0) {
                popupHeight = mContentView.getMeasuredHeight();
            }
        }
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int dx;
        switch (xGravity) {
            case 1:
                dx = -popupWidth;
                break;
            case 2:
                dx = anchorWidth;
                break;
            case 3:
                dx = 0;
                break;
            case 4:
                dx = anchorWidth - popupWidth;
                break;
            default:
                dx = (anchorWidth - popupWidth) / 2;
                break;
        }
        // offsets below are from the anchor's bottom edge, where a drop-down starts
        int dy;
        switch (yGravity) {
            case 1:
                dy = -(anchorHeight + popupHeight);
                break;
            case 2:
                dy = 0;
                break;
            case 3:
                dy = -anchorHeight;
                break;
            case 4:
                dy = -popupHeight;
                break;
            default:
                dy = -(anchorHeight + popupHeight) / 2;
                break;
        }
        applyDim(anchor);
        mPopupWindow.showAsDropDown(anchor, dx + x, dy + y);
    }

    /** Closes the popup if it shows. */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void applyDim(View anchor) {
        if (!mBackgroundDimEnable || mDimmedRoot != null || !(anchor.getRootView() instanceof ViewGroup)) {
            return;
        }
        mDimmedRoot = (ViewGroup) anchor.getRootView();
        mDimDrawable = new ColorDrawable(Color.BLACK);
        mDimDrawable.setBounds(0, 0, mDimmedRoot.getWidth(), mDimmedRoot.getHeight());
        mDimDrawable.setAlpha((int) (255 * Math.max(0f, Math.min(1f, mDimValue))));
        ViewGroupOverlay overlay = mDimmedRoot.getOverlay();
        overlay.add(mDimDrawable);
    }

    private void clearDim() {
        if (mDimmedRoot != null) {
            mDimmedRoot.getOverlay().remove(mDimDrawable);
            mDimmedRoot = null;
            mDimDrawable = null;
        }
    }
}
