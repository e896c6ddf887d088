/*
 * Places children in rows. onMeasure walks the visible children, wraps to a new row when the next
 * child plus item spacing would pass the inner width, and adds up row heights with line spacing
 * between rows. onLayout repeats the same wrap test against the laid-out width to place each
 * child. Both passes skip GONE children and count margins, so every child must carry
 * MarginLayoutParams.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit
 * (topic and search-history chips). Spacing between items and between lines is set in dp.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Both spacings are stored in pixels; the constructor and both setters convert them from dp.
     */
    private int itemSpacing;
    private int lineSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemSpacing = dp2px(10);
        lineSpacing = dp2px(10);
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Horizontal gap between two items of a line, in dp.
     */
    public void setItemSpacing(int itemSpacingDp) {
        this.itemSpacing = dp2px(itemSpacingDp);
        requestLayout();
    }

    /**
     * Vertical gap between two lines, in dp.
     */
    public void setLineSpacing(int lineSpacingDp) {
        this.lineSpacing = dp2px(lineSpacingDp);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width nothing ever wraps, so all children share one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstLine = true;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width is marked as used, so a child may take the whole inner width of the layout.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child of a row adds no spacing. Example: inner width 300, row at 200,
            // spacing 28 and a child of 80 give 308, which is over 300, so the child wraps.
            int needed = lineWidth == 0 ? cw : lineWidth + itemSpacing + cw;
            // The lineWidth > 0 test keeps a child wider than the row on the current empty row by
            // itself, so no empty row is closed.
            if (lineWidth > 0 && needed > maxLineWidth) {
                // Close the current line and start the child on a new one.
                totalHeight += (firstLine ? 0 : lineSpacing) + lineHeight;
                firstLine = false;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // Closes the last row; with no visible child the height stays zero.
        if (lineWidth > 0) {
            totalHeight += (firstLine ? 0 : lineSpacing) + lineHeight;
            usedWidth = Math.max(usedWidth, lineWidth);
        }

        // EXACTLY keeps the given width. Otherwise the widest row plus padding is used, clipped to
        // the offered size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int itemWidth = cw + lp.leftMargin + lp.rightMargin;
            // x already includes the spacing after the previous child, so this matches the needed
            // test in onMeasure. An x past the left padding means the row holds a child.
            if (x > getPaddingLeft() && x + itemWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineSpacing;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + cw, top + ch);
            x += itemWidth + itemSpacing;
            // Row height includes vertical margins, as in onMeasure, and the tallest child of a
            // row sets where the next row starts.
            lineHeight = Math.max(lineHeight, ch + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // When this returns false, addView converts the params through
        // generateLayoutParams(LayoutParams), which keeps the MarginLayoutParams casts above
        // valid.
        return p instanceof MarginLayoutParams;
    }
}
