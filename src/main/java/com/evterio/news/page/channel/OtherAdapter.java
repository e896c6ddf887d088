/*
 * Adapter for a grid of channel items, each shown with a "+" prefix and no delete icon. Removal
 * takes two steps: setRemove marks a position so its cell is drawn invisible, and remove later
 * drops that item from the list and clears the mark. setVisible(false) hides the last cell in the
 * same way, so an item appended with addItem can stay hidden until setVisible(true). The list
 * passed in is kept and modified in place.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.R;

import java.util.List;

/**
 * 频道管理－其它栏目适配器：点击的栏目先标记位置（setRemove），移动动画结束后移除
 */
public class OtherAdapter extends BaseAdapter {

    private Context context;
    private List<ChannelItem> channelList;
    /** 最后一项是否显示（删除移回的栏目在动画结束后才显示） */
    private boolean isVisible = true;
    /**
     * -1 means no item is marked for removal.
     */
    private int removePosition = -1;

    public OtherAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        if (channelList != null && position >= 0 && position < channelList.size()) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not reused, so an INVISIBLE
        // state from an earlier cell never carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.fehome_channel_grid_item, parent, false);
        TextView textItem = (TextView) view.findViewById(R.id.text_item);
        ImageView deleteIcon = (ImageView) view.findViewById(R.id.iv_channel_delete);
        textItem.setText("+ " + getItem(position).getName());
        deleteIcon.setVisibility(View.GONE);
        // Applies to whichever item is currently last, e.g. the one just appended by addItem.
        if (!isVisible && position == getCount() - 1) {
            view.setVisibility(View.INVISIBLE);
        }
        if (removePosition == position) {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /**
     * Hides the item without removing it; call remove afterwards to drop it from the list.
     */
    public void setRemove(int position) {
        this.removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // An unset or out-of-range mark removes nothing, but the mark is still cleared and the
        // grid refreshed.
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }
}
