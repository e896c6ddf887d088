/*
 * Lays items out in a list that snaps to one item per page and turns scroll and attach events into
 * page callbacks for an OnViewPagerListener2. A PagerSnapHelper is bound when the manager attaches
 * to a RecyclerView. When scrolling stops, the snapped item is reported as selected if it is the
 * only child on screen. Every scroll step stores its delta in mDrift, and a detaching child is
 * reported as released with a direction flag taken from the sign of that last delta.
 */
package com.evterio.shortvideo.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.shortvideo.R;

public class CustomViewPagerLayoutManager2 extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener{

    private PagerSnapHelper    mPagerSnapHelper;
    private OnViewPagerListener2 mOnViewPagerListener;
    /**
     * Last scroll delta from either axis; zero or positive is treated as forward and negative as
     * backward.
     */
    private int                mDrift;//位移，用来判断移动方向

    public CustomViewPagerLayoutManager2(Context context, int orientation) {
        this(context, orientation, false);
    }

    public CustomViewPagerLayoutManager2(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        // Removing first keeps the listener registered only once if the manager is attached to a
        // window again.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state){
            case RecyclerView.SCROLL_STATE_IDLE:
                View viewIdle = mPagerSnapHelper.findSnapView(this);
                if (viewIdle == null) {
                    break;
                }
                int positionIdle = getPosition(viewIdle);
                // A single laid-out child is required so a half-settled state with two pages on
                // screen is not reported; the flag is true only for the final position, for
                // example position 9 of 10 items.
                if (mOnViewPagerListener != null && getChildCount() == 1){
                    mOnViewPagerListener.onPageSelected(positionIdle, positionIdle == getItemCount() - 1);
                }
                break;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener2 listener){
        mOnViewPagerListener = listener;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        View timeView = view.findViewById(R.id.tiktok_LoadingView);
        // The loading indicator shows on a child attached while it is the only child, as when a
        // page is laid out alone, and this case also fires onInitComplete; children attached
        // beside others hide it.
        if (mOnViewPagerListener != null && getChildCount() == 1){
            timeView.setVisibility(View.VISIBLE);
            mOnViewPagerListener.onInitComplete();
        }else{
            timeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // A zero delta counts as forward, so a release with no recorded scroll reports true.
        if (mDrift >= 0 ){
            if (mOnViewPagerListener != null){
                mOnViewPagerListener.onPageRelease(true,getPosition(view));
            }
        }else {
            if (mOnViewPagerListener != null){
                mOnViewPagerListener.onPageRelease(false,getPosition(view));
            }
        }
    }

}
