/*
 * Stand-in for AndroidPicker (cn.qqtheme, not served): picks one item of a list. show() opens a
 * dialog listing the items (by toString) with the first one chosen; 确定 hands the chosen index
 * and item to the OnItemPickListener, 取消 closes it.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class SinglePicker<T> {

    protected final Activity activity;
    protected final List<T> items = new ArrayList<>();
    private int selectedIndex;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onItemPickListener != null && selectedIndex < items.size()) {
                            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
                        }
                    }
                })
                .show();
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
