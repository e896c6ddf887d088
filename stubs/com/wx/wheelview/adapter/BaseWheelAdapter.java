/*
 * Stand-in for wheelview (com.wx, not served): the rows of a WheelView. Subclasses draw row
 * position of mList in bindView; with loop on the rows repeat without end.
 */
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();
    private boolean loop;

    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void setLoop(boolean loop) {
        if (this.loop != loop) {
            this.loop = loop;
            notifyDataSetChanged();
        }
    }

    public boolean isLoop() {
        return loop;
    }

    public int getDataCount() {
        return mList.size();
    }

    /**
     * The item of a row: with loop on, rows wrap around the list.
     */
    public int toDataPosition(int position) {
        return mList.isEmpty() ? 0 : position % mList.size();
    }

    @Override
    public int getCount() {
        if (loop && !mList.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(toDataPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(toDataPosition(position), convertView, parent);
    }

    protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
