/*
 * Shows a room's announcement as HTML. It asks the presenter for the notice by company and room
 * id, then gets the reply in getRoomNoticeSuccess. Content goes into the WebView, and a missing or
 * empty notice shows the no-data view. After each load, a layout listener on the WebView fills the
 * space below the content with a filler view, so the over-scroll container reaches the root's
 * height. initViews must run before initData, because initData uses ivEmpty, notDataView and the
 * presenter call that those views serve.
 */
package com.evterio.live.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.model.AnnouncementInfo;
import com.evterio.live.mvp.AnnouncementConst;
import com.evterio.live.mvp.AnnouncementPresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AnnouncementFragment extends BaseFragment<AnnouncementPresenter> implements AnnouncementConst.AnnouncementView {

    private static final String COMPANY_ID = "COMPANY_ID";

    private static final String ROOM_ID = "ROOM_ID";

    private static final String HIDE_EMPTY = "HIDE_EMPTY";

    private WebView mWebView;

    private View emptyView;
    private View emptyLayout;

    private String companyId;

    private String roomId;

    private boolean hideEmpty;

    private ImageView ivEmpty;

    private View rootView;

    private View.OnLayoutChangeListener webLayoutListener;

    /**
     * The channelId argument is stored under the ROOM_ID key and comes back as roomId in initData.
     */
    public static AnnouncementFragment newInstance(String companyId, String channelId, boolean hideEmpty) {
        Bundle args = new Bundle();
        args.putCharSequence(COMPANY_ID, companyId);
        args.putCharSequence(ROOM_ID, channelId);
        args.putBoolean(HIDE_EMPTY, hideEmpty);
        AnnouncementFragment fragment = new AnnouncementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_announcement_layout;
    }

    @Override
    protected AnnouncementPresenter createPresenter() {
        return new AnnouncementPresenter();
    }

    @Override
    protected void initData() {
        // With no arguments, both ids fall back to empty strings and hideEmpty to false.
        companyId = getArguments() != null ? getArguments().getString(COMPANY_ID) : "";
        roomId = getArguments() != null ? getArguments().getString(ROOM_ID) : "";
        hideEmpty = getArguments() != null ? getArguments().getBoolean(HIDE_EMPTY) : false;
        // hideEmpty only hides the empty-state picture. notDataView starts hidden on every call,
        // including retries, and only the callback shows it again.
        ivEmpty.setVisibility(hideEmpty ? View.GONE : View.VISIBLE);
        notDataView.setVisibility(View.GONE);
        // The reply arrives in getRoomNoticeSuccess.
        mPresenter.getRoomNotice(companyId, roomId);
    }

    @Override
    protected void initViews(View rootView) {
        // Kept so the layout listener can compare the content height with the full root height.
        this.rootView = rootView;
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        // Pure scroll mode keeps only the over-scroll bounce and drag, with no pull-to-refresh
        // action.
        mSmartRefreshLayout.setEnablePureScrollMode(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mWebView = rootView.findViewById(R.id.mWebView);
        notDataView = rootView.findViewById(R.id.empty_view);
        emptyView = rootView.findViewById(R.id.emptyView);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        ivEmpty = rootView.findViewById(R.id.empty_pic);
        // Tapping the empty layout retries. It sets the inherited isRefreshing flag and reruns
        // initData, which re-reads the arguments and sends a new request.
        emptyLayout.setOnClickListener(view -> {
            isRefreshing = true;
            initData();
        });
        mWebView.setBackgroundColor(getResources().getColor(R.color.color_EDEDED));
        SkinUtils.setImageRes(ivEmpty,R.drawable.base_error_empty,R.drawable.base_error_empty_light);
    }

    @Override
    public void showToast(String message) {
        LiveToastUtil.showToast(getActivity(), message);
    }

    @Override
    public boolean isAutoAdd() {
        return false;
    }

    @Override
    public void getRoomNoticeSuccess(AnnouncementInfo info) {
        // A null info and an empty content are handled the same way: notDataView is shown and the
        // WebView is left as it was.
        if (info!=null) {
            Log.e("AnnouncementInfo", "getRoomNoticeSuccess: -->>>" + info.getContent());
            String content = info.getContent();
            if (content != null && !TextUtils.isEmpty(content)) {
                // The cast requires the WebView's parent to be a LinearLayout. WRAP_CONTENT lets
                // its height follow the rendered HTML, which fires the layout listener.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mWebView.setLayoutParams(params);
                mWebView.loadDataWithBaseURL(null, info.getContent(), "text/html", "utf-8", null);
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                // This drops the listener from an earlier load, so a retry does not stack several
                // listeners on the WebView.
                if (webLayoutListener != null) {
                    mWebView.removeOnLayoutChangeListener(webLayoutListener);
                }
                // Measure again whenever the WebView's height changes as the HTML renders.
                webLayoutListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    // Layout passes that only move the view, and do not resize it, are ignored.
                    if (bottom - top == oldBottom - oldTop) {
                        return;
                    }
                    // The filler is left out of the measure, so only the content is counted.
                    emptyView.setVisibility(View.GONE);
                    // An UNSPECIFIED spec with size 0 asks for the natural height, with no parent
                    // limit.
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mSmartRefreshLayout.measure(h, h);
                    // If the root has not been laid out yet, its height is 0, so no filler is
                    // added.
                    int rootH = rootView.getHeight();
                    int smartH = mSmartRefreshLayout.getMeasuredHeight();
                    // Fill the space left below the content with the empty view
                    if (smartH < rootH) {
                        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                        layoutParams.height = rootH - smartH;
                        emptyView.setLayoutParams(layoutParams);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                };
                mWebView.addOnLayoutChangeListener(webLayoutListener);
            } else {
                notDataView.setVisibility(View.VISIBLE);
            }
        }else {
            notDataView.setVisibility(View.VISIBLE);
        }
    }

}
