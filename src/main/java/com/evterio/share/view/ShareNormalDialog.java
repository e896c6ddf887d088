/*
 * Shows an action sheet docked to the bottom of the screen, where the user picks a share target or
 * a copy, delete or report action, and forwards each pick to one OnItemClick listener. onCreate
 * inflates the layout, stretches the window to full width and reads the screen width. It then
 * binds the views and only after that attaches listeners, since addListener uses the fields that
 * initView looked up. The visibility setters touch those same fields, so callers must use them
 * after onCreate has run on the first show(). A checkbox, seeded from a stored preference, reports
 * its toggles through the same listener.
 */
package com.evterio.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.share.IShare;
import com.evterio.share.R;

public class ShareNormalDialog extends Dialog implements android.view.View.OnClickListener {
    private Button cancel;

    /**
     * Screen width in pixels, filled by getWindowWidth before initView so that setWidth can size
     * each action cell from it; it stays zero until onCreate runs.
     */
    private int    windowWidth;

    /**
     * Kept from the constructor because getWindowWidth asks this context for the window service,
     * while inflation uses getContext().
     */
    private Context context;

    private LinearLayout wxLayout;
    private LinearLayout circleLayout;
    private LinearLayout qqLayout;
    private LinearLayout sinaLayout;
    private LinearLayout copyLayout;
    private LinearLayout deleteLayout;
    private LinearLayout reportLayout;

    /**
     * Whole rows (share targets, other actions, float-video setting) that shareVisibility,
     * otherVisibility and videoSettingVisibility show or hide as one unit.
     */
    private LinearLayout shareLayout;
    private LinearLayout otherLayout;
    private LinearLayout ll_openVideoSetting;

    private CheckBox cb_float_setting;

    public ShareNormalDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_firsteye_platforms, null, false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clears the decor view's default padding so the sheet can reach both screen edges with
        // the MATCH_PARENT width below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lay = window.getAttributes();
        lay.width = WindowManager.LayoutParams.MATCH_PARENT;
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.ANIMATION_STYLE);
        window.setAttributes(lay);
        setContentView(view);

        // Order matters: windowWidth must be known before initView calls setWidth, and the views
        // must be found before addListener wires them.
        getWindowWidth(context);
        initView(view);
        addListener();
    }

    private void getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // Takes the full display width rather than the dialog's own width, so cells are sized
        // relative to the screen.
        windowWidth = dm.widthPixels;
    }

    private void addListener() {
        wxLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        // Registered after initView has seeded the box from storage, so that initial setChecked
        // does not fire openFloatVideo; only later user toggles reach the listener.
        cb_float_setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.openFloatVideo(isChecked);
                }
            }
        });
    }

    public void initView(View view) {
        cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        shareLayout = (LinearLayout) view.findViewById(R.id.shareLayout);

        wxLayout = (LinearLayout) view.findViewById(R.id.wxLayout);
        circleLayout = (LinearLayout) view.findViewById(R.id.circleLayout);
        qqLayout = (LinearLayout) view.findViewById(R.id.qqLayout);
        sinaLayout = (LinearLayout) view.findViewById(R.id.sinaLayout);
        copyLayout = (LinearLayout) view.findViewById(R.id.copyLayout);
        deleteLayout = (LinearLayout) view.findViewById(R.id.deleteLayout);
        reportLayout = (LinearLayout) view.findViewById(R.id.reportLayout);
        otherLayout = (LinearLayout) view.findViewById(R.id.otherLayout);
        ll_openVideoSetting = (LinearLayout) view.findViewById(R.id.ll_openVideoSetting);
        // The float-video row starts hidden, and callers reveal it with videoSettingVisibility.
        ll_openVideoSetting.setVisibility(View.GONE);
        cb_float_setting = (CheckBox) view.findViewById(R.id.cb_float_setting);
        // Reads the stored show_float_video flag and defaults to unchecked when nothing is stored;
        // the dialog never writes the flag back itself.
        cb_float_setting.setChecked(SpManager.getInstance().get("show_float_video", false));
        // All seven action cells, share targets and copy, delete and report alike, get the same
        // fixed width.
        setWidth(wxLayout);
        setWidth(circleLayout);
        setWidth(qqLayout);
        setWidth(sinaLayout);
        setWidth(copyLayout);
        setWidth(deleteLayout);
        setWidth(reportLayout);



    }

    public void videoSettingVisibility(boolean isShow){
        ll_openVideoSetting.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setWidth(LinearLayout layout) {
        // A fresh params object replaces the one from the layout file; only its width differs from
        // wrap_content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Fits four and a half cells across the screen: on a 1080 px wide display each cell is
        // 1080 / 4.5 = 240 px, and the int cast drops any fraction.
        params.width = (int) (windowWidth / 4.5);
        layout.setLayoutParams(params);
    }

    /**
     * GONE removes the cell from the row instead of leaving a gap, so the remaining cells close
     * up.
     */
    public void copyVisibility(boolean flag) {
        copyLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void reportVisibility(boolean flag) {
        reportLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void deleteVisibility(boolean flag) {
        deleteLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void otherVisibility(boolean flag) {
        otherLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void shareVisibility(boolean flag) {
        shareLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps the clicked view's id to an action. The four share cells go through clickCallback with
     * their platform, copy, delete and report call the listener directly, and cancel closes the
     * dialog. A pick does not dismiss the dialog here, so closing after a pick is left to the
     * listener.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.wxLayout) {
            clickCallback(IShare.Platform.WECHAT);
        } else if (vId == R.id.circleLayout) {
            clickCallback(IShare.Platform.WECHAT_CIRCLE);
        } else if (vId == R.id.qqLayout) {
            clickCallback(IShare.Platform.QQ);
        } else if (vId == R.id.sinaLayout) {
            clickCallback(IShare.Platform.SINA);
        } else if (vId == R.id.copyLayout) {
            if (listener != null) {
                listener.copy();
            }
        } else if (vId == R.id.cancel) {
            dismiss();
        } else if (vId == R.id.deleteLayout) {
            if (listener != null) {
                listener.delete();
            }
        } else if (vId == R.id.reportLayout) {
            if (listener != null) {
                listener.report();
            }
        }
    }

    /**
     * Tapping a share cell before setListener is called does nothing.
     */
    private void clickCallback(IShare.Platform platform) {
        if (this.listener != null) {
            this.listener.onClick(platform);
        }
    }

    /**
     * Single receiver for all dialog events; a later setListener replaces the earlier one, and
     * null turns every callback into a no-op.
     */
    private OnItemClick listener;

    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * Callbacks a host implements: one for each action cell, one for a chosen share platform and
     * one for the float-video checkbox state.
     */
    public static interface OnItemClick {
        public void report();

        public void delete();

        public void copy();

        public void onClick(IShare.Platform platform);
        public void openFloatVideo(boolean open);
    }
}
