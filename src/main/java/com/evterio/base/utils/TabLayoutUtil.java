/*
 * Shrinks each tab of a TabLayout to its label width and centres it with equal side margins.
 * reflex posts the work to the view's message queue, where getTabStrip finds the LinearLayout
 * holding the tab views and getTextWidth, through the depth-first findTextView, measures each
 * label. No state is kept between calls, so reflex should run after all tabs are added and again
 * whenever they change.
 */
package com.evterio.base.utils;

import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Makes a TabLayout's indicator as wide as each tab's text: every tab view is shrunk to its text
 * width and centred in an equal share of the strip.
 */
public class TabLayoutUtil {

    /**
     * tabCount sets each tab's slot width and should equal the number of tabs; zero or negative
     * returns early, which also avoids dividing by zero.
     */
    public static void reflex(final TabLayout tabLayout, final int tabCount) {
        if (tabLayout == null || tabCount <= 0) {
            return;
        }
        // Deferring to the queue lets the pending layout pass give the TabLayout its width; if the
        // width is still 0, every slot is 0 and the margins fall to 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout strip = getTabStrip(tabLayout);
                if (strip == null) {
                    return;
                }
                // Worked example: width 1080 with 4 tabs gives slot 270; a 120 px label then gets
                // margins of 75 on each side, and 75 + 120 + 75 = 270.
                int slot = tabLayout.getWidth() / tabCount;
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tabView = strip.getChildAt(i);
                    int textWidth = getTextWidth(tabView);
                    // Tabs with no TextView or an empty label keep their original layout.
                    if (textWidth <= 0) {
                        continue;
                    }
                    // Padding is cleared so the view's width is exactly the measured text width.
                    tabView.setPadding(0, 0, 0, 0);
                    int margin = slot > textWidth ? (slot - textWidth) / 2 : 0;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = textWidth;
                    // Weight 0 stops the strip from stretching the tab past the fixed width set
                    // above.
                    params.weight = 0;
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        });
    }

    /**
     * The strip holding the tab views: the support library's private field, else the first child.
     */
    private static LinearLayout getTabStrip(TabLayout tabLayout) {
        // Names are tried in order, and the first field that exists and holds a LinearLayout wins.
        for (String name : new String[]{"slidingTabIndicator", "mTabStrip"}) {
            try {
                Field field = TabLayout.class.getDeclaredField(name);
                field.setAccessible(true);
                Object strip = field.get(tabLayout);
                if (strip instanceof LinearLayout) {
                    return (LinearLayout) strip;
                }
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
                // try the next name
            }
        }
        // Used when neither field is present.
        View child = tabLayout.getChildAt(0);
        return child instanceof LinearLayout ? (LinearLayout) child : null;
    }

    private static int getTextWidth(View tabView) {
        TextView textView = findTextView(tabView);
        if (textView == null || TextUtils.isEmpty(textView.getText())) {
            return 0;
        }
        // The label's own Paint gives the real rendered width; ceil rounds up (119.3 becomes 120)
        // so the text is not clipped, and the TextView's padding is then added.
        int width = (int) Math.ceil(textView.getPaint().measureText(textView.getText().toString()));
        return width + textView.getPaddingLeft() + textView.getPaddingRight();
    }

    /**
     * Searches depth-first in child order and returns the first TextView found, or null.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
