/*
 * Builds the shared bottom menu dialog through a Builder. setTitle and addMenu collect a title and
 * parallel lists of labels and listeners, and create() hands them to the inherited dialog. The
 * constructor is private, so create() is the only way to get an instance.
 */
package com.evterio.qicaihao.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选择菜单，带一行标题（如"添加素材"），与 ugc 发布页同一菜单。
 */
public class BottomMenuDialog extends com.evterio.ugc.createugc.BottomMenuDialog {

    private BottomMenuDialog(Context context, String title, List<String> names, List<View.OnClickListener> listeners) {
        super(context, title, names, listeners);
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

        /**
         * Name and listener are added together, so index i of names always matches index i of
         * listeners, and menu order follows call order.
         */
        public Builder addMenu(String name, View.OnClickListener listener) {
            names.add(name);
            listeners.add(listener);
            return this;
        }

        public BottomMenuDialog create() {
            // If setTitle was never called, title is passed as null.
            return new BottomMenuDialog(context, title, names, listeners);
        }
    }
}
