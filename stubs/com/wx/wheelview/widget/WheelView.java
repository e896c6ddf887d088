/*
 * Stand-in for wheelview (com.wx, not served): a list of wheelSize visible rows whose middle
 * row is the chosen one. When a scroll stops, the row nearest the middle snaps into it; a
 * tapped row moves there too. Each new choice goes to the OnWheelItemSelectedListener (also the
 * first row once data is set), taps to the OnWheelItemClickListener. The chosen row's text takes
 * the style's selectedTextColor, the others its textColor.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    /**
     * Look of the wheel; None draws no frame or lines round the chosen row.
     */
    public enum Skin {
        /**
         * Only None is defined in this stub; the library's Skin also has Common and Holo, which
         * draw a frame or lines round the chosen row.
         */
        None
    }

    /**
     * This stub's style holds only the two text colours, while the library's WheelViewStyle also
     * carries text sizes, text alpha and a background colour.
     */
    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public interface OnWheelItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    private BaseWheelAdapter<T> wheelAdapter;
    private int wheelSize = 3;
    private int itemHeight;
    private int selectedPosition = -1;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> onWheelItemSelectedListener;
    private OnWheelItemClickListener<T> onWheelItemClickListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToMiddle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshColors();
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moveTo(position, true);
                if (onWheelItemClickListener != null) {
                    onWheelItemClickListener.onItemClick(wheelAdapter.toDataPosition(position), wheelAdapter.getItem(position));
                }
            }
        });
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        refreshColors();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> list) {
        wheelAdapter.setData(list);
        selectedPosition = -1;
        moveTo(firstPosition(), false);
    }

    /**
     * Number of rows shown; the middle one is the chosen row.
     */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public void setLoop(boolean loop) {
        if (wheelAdapter == null || wheelAdapter.isLoop() == loop) {
            return;
        }
        int dataPosition = selectedPosition < 0 ? 0 : wheelAdapter.toDataPosition(selectedPosition);
        wheelAdapter.setLoop(loop);
        // The same item stays chosen, only its row changes, so the listener is not told again.
        selectedPosition = firstPosition() + dataPosition;
        setSelectionFromTop(selectedPosition, getPaddingTop());
        refreshColors();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        onWheelItemSelectedListener = listener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener<T> listener) {
        onWheelItemClickListener = listener;
    }

    /**
     * The row to start at: the first one, or a middle copy of it when the rows loop.
     */
    private int firstPosition() {
        if (wheelAdapter.isLoop() && wheelAdapter.getDataCount() > 0) {
            int half = Integer.MAX_VALUE / 2;
            return half - half % wheelAdapter.getDataCount();
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wheelAdapter != null && wheelAdapter.getCount() > 0) {
            View row = wheelAdapter.getView(0, null, this);
            if (row.getLayoutParams() == null) {
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = row.getMeasuredHeight();
            int pad = itemHeight * (wheelSize / 2);
            if (getPaddingTop() != pad || getPaddingBottom() != pad) {
                setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        refreshColors();
    }

    private void snapToMiddle() {
        int middle = getHeight() / 2;
        int nearest = -1;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
            if (distance < best) {
                best = distance;
                nearest = getFirstVisiblePosition() + i;
            }
        }
        if (nearest >= 0) {
            moveTo(nearest, true);
        }
    }

    private void moveTo(int position, boolean smooth) {
        if (wheelAdapter == null || position < 0 || position >= wheelAdapter.getCount()) {
            return;
        }
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        boolean inPlace = first != null && getFirstVisiblePosition() <= position && position <= getLastVisiblePosition()
                && getChildAt(position - getFirstVisiblePosition()).getTop() == getPaddingTop();
        if (!inPlace) {
            if (smooth) {
                smoothScrollToPositionFromTop(position, getPaddingTop());
            } else {
                setSelectionFromTop(position, getPaddingTop());
            }
        }
        if (position != selectedPosition) {
            selectedPosition = position;
            refreshColors();
            if (onWheelItemSelectedListener != null) {
                onWheelItemSelectedListener.onItemSelected(wheelAdapter.toDataPosition(position), wheelAdapter.getItem(position));
            }
        }
    }

    private void refreshColors() {
        for (int i = 0; i < getChildCount(); i++) {
            int color = getFirstVisiblePosition() + i == selectedPosition ? style.selectedTextColor : style.textColor;
            setTextColor(getChildAt(i), color);
        }
    }

    private static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextColor(group.getChildAt(i), color);
            }
        }
    }
}
