/*
 * Dialog built through its Builder, which collects menu names and click listeners in matching
 * order. The constructor then turns them into rows inside the shared bottom-menu layout. An
 * optional grey title row comes first and thin dividers separate the rows. The window is made
 * full-width, transparent and pinned to the screen bottom. The constructor is protected, so code
 * outside the package and its subclasses goes through Builder.create().
 */
package com.evterio.ugc.createugc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选择菜单（与 base.utils.imageShower.BottomMenuDialog 同一布局），可带一行标题，如"添加素材"。
 * 每个菜单项一行，最后一行"取消"关闭菜单；菜单项的监听自己决定是否关闭。
 */
public class BottomMenuDialog extends Dialog {

    protected BottomMenuDialog(Context context, String title, List<String> names, List<View.OnClickListener> listeners) {
        super(context);
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_bottom_menu_dialog);
        setCanceledOnTouchOutside(true);

        LinearLayout itemLayout = findViewById(R.id.ll_bottom_menu_items);
        float density = context.getResources().getDisplayMetrics().density;
        // Null and empty titles both skip the title row.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor("#999999"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            titleView.setGravity(Gravity.CENTER);
            // Row heights are dp times density: at density 3 the title row is 120 px and each item
            // row is 150 px.
            itemLayout.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        }
        // names and listeners are read by the same index, so they must be the same length;
        // Builder.addMenu keeps them paired.
        for (int i = 0; i < names.size(); i++) {
            // A divider goes before every row except the first one when there is no title. With a
            // title and two items, that makes two dividers.
            if (i > 0 || !TextUtils.isEmpty(title)) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
                itemLayout.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
            }
            TextView textView = new TextView(context);
            textView.setText(names.get(i));
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            // A null listener leaves the row doing nothing when tapped.
            textView.setOnClickListener(listeners.get(i));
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
        // getWindow can return null; in that case the default window layout stays.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private final List<String> names = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addMenu(String name, View.OnClickListener listener) {
            names.add(name);
            listeners.add(listener);
            return this;
        }

        public BottomMenuDialog create() {
            return new BottomMenuDialog(context, title, names, listeners);
        }
    }
}
