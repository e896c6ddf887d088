/*
 * Stand-in for HBanner (com.lake, not served): one page of a banner. It makes its view once,
 * stays on screen for its duration during auto-play, passes taps to its click listener, and
 * tells its OnViewChangeListener when it is shown.
 */
package com.lake.hbanner;

import android.content.Context;
import android.view.View;

public abstract class SubView {

    protected final Context context;
    protected String url;
    protected long duration;
    protected int pos = -1;
    protected View.OnClickListener clickListener;
    protected OnViewChangeListener viewChangeListener;
    private View view;

    protected SubView(Context context) {
        this.context = context;
    }

    protected abstract View createView();

    public View getView() {
        if (view == null) {
            view = createView();
            if (clickListener != null) {
                view.setOnClickListener(clickListener);
            }
        }
        return view;
    }

    public String getUrl() {
        return url;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Called when the banner shows this page; index is its place in the banner's sources. The
     * listener hears the pos given to the builder, or the index when none was given.
     */
    void onShow(int index) {
        if (viewChangeListener != null) {
            viewChangeListener.onViewSelected(pos >= 0 ? pos : index);
        }
    }

    /**
     * Called when the banner leaves this page.
     */
    void onHide() {
    }

    public interface OnViewChangeListener {
        void onViewSelected(int pos);
    }
}
