/*
 * Builds a bottom-anchored menu from items collected by Builder. create() hands the list to the
 * private constructor, which adds a 50 dp text row for each item to ll_bottom_menu_items, with
 * thin dividers between rows. It then wires the cancel row to dismiss and sets the window to full
 * width with a transparent background. Rows are built only once, in the constructor, so items
 * added after create() do not reach that dialog.
 */
package com.evterio.base.utils.imageShower;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu sliding up from the bottom: one row per added item and a "取消" row that closes it. The
 * item listeners decide themselves whether to dismiss.
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Text colour used by the addMenu overload that takes no colour.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");

    private BottomMenuDialog(Context context, List<MenuItem> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_bottom_menu_dialog);
        setCanceledOnTouchOutside(true);

        // The layout must contain ll_bottom_menu_items and tv_bottom_menu_cancel, or the calls on
        // them fail.
        LinearLayout itemLayout = findViewById(R.id.ll_bottom_menu_items);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            // A divider goes before every row but the first, so n items give n−1 dividers.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
                // The height is half a dp truncated to pixels, but never below 1: density 1.0
                // gives 0, clamped to 1 px, and density 3.0 gives 1.5, truncated to 1 px.
                itemLayout.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
            }
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextColor(item.color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(item.listener);
            // The row height is truncated to whole pixels; density 2.75 gives 137 px.
            itemLayout.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }
        findViewById(R.id.tv_bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own drawing show, not the
            // dialog's default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width together with BOTTOM gravity makes the menu span the width of the screen
            // at its bottom edge.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private static class MenuItem {
        final String name;
        final int color;
        final View.OnClickListener listener;

        MenuItem(String name, int color, View.OnClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Items are shown in the order they are added; duplicate names give duplicate rows.
         */
        private final List<MenuItem> items = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addMenu(String name, View.OnClickListener listener) {
            return addMenu(name, DEFAULT_TEXT_COLOR, listener);
        }

        /**
         * @param color the item's text colour (a colour value, not a resource id)
         */
        public Builder addMenu(String name, int color, View.OnClickListener listener) {
            items.add(new MenuItem(name, color, listener));
            return this;
        }

        /**
         * Each call builds a new dialog from every item added so far.
         */
        public BottomMenuDialog create() {
            return new BottomMenuDialog(context, items);
        }
    }
}
