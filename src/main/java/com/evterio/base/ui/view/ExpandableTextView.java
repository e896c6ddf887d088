/*
 * Caps the text at four lines with a trailing ellipsis, or lifts the cap. Each tap flips the
 * expanded flag and applyState sets maxLines and ellipsize to match. Each setText clears the flag
 * first, so new text always opens folded.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text that shows at most COLLAPSED_LINES lines, ending in "...", and opens to its full length
 * on a tap; a second tap folds it again.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 4;
    private boolean expanded = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applies the folded cap at construction, so text set only from XML is limited to four
        // lines before the first tap.
        applyState();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyState();
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // New text always starts folded.
        expanded = false;
        super.setText(text, type);
        applyState();
    }

    private void applyState() {
        if (expanded) {
            // Integer.MAX_VALUE removes the line cap, and clearing ellipsize keeps the last line
            // from being cut.
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }
}
