/*
 * Grid that lets the user reorder items by long-pressing one and dragging it, swapping it step by
 * step with each cell the finger passes over. The long-click listener arms a drag by recording the
 * pressed position. While a drag is armed, onTouchEvent consumes move events and swaps items
 * through the DragAdapter, and an up or cancel event disarms it. The first defaultNumber positions
 * are fixed: they can neither start a drag nor be swapped into.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;

import com.evterio.news.widget.QGridView;

/**
 * 频道管理－用户栏目网格，显示全部行。长按栏目后拖动可调整顺序；前defaultNumber个（导航栏目）
 * 不参与拖动，setForbidDrag(true)时不可拖动
 */
public class DragGrid extends QGridView {

    /**
     * Count of leading positions that stay in place; 0 means every item can move.
     */
    private int defaultNumber = 0;
    private boolean forbidDrag = false;
    /**
     * Position of the item being dragged, or INVALID_POSITION when no drag is armed.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;

    public DragGrid(Context context) {
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Returning false leaves the long press unhandled, so no drag starts on a fixed
                // item or while dragging is forbidden.
                if (forbidDrag || position < defaultNumber) {
                    return false;
                }
                dragPosition = position;
                return true;
            }
        });
    }

    public void setDefaultNumber(int defaultNumber) {
        this.defaultNumber = defaultNumber;
    }

    public void setForbidDrag(boolean forbidDrag) {
        this.forbidDrag = forbidDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != AdapterView.INVALID_POSITION) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Swaps only over a real, non-fixed cell that differs from the dragged one; with
                // any other adapter type nothing moves, but move events are still consumed.
                if (position != AdapterView.INVALID_POSITION && position >= defaultNumber
                        && position != dragPosition && getAdapter() instanceof DragAdapter) {
                    ((DragAdapter) getAdapter()).exchange(dragPosition, position);
                    // The dragged item now sits here, so the next swap starts from this cell; e.g.
                    // dragging from 3 over 4, then 5, swaps 3↔4, then 4↔5.
                    dragPosition = position;
                }
                return true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Disarms the drag so later touches reach the grid's normal handling.
                dragPosition = AdapterView.INVALID_POSITION;
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
