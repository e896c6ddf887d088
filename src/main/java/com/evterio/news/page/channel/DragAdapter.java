/*
 * Backs the grid of the user's channels on the channel editing page. The adapter works directly on
 * the list it was given, so addItem, remove and exchange change the caller's list too. Removal
 * takes two steps: setRemove hides the item at a position, then remove deletes it and clears the
 * mark. isVisible hides the last item, which is where addItem appends.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.R;

import java.util.Collections;
import java.util.List;

/**
 * 频道管理－用户栏目适配器：当前所在频道高亮，删除模式下非导航栏目显示删除图标；
 * 新加入的栏目在动画结束前隐藏（setVisible(false)），点击删除的栏目先标记位置再移除
 */
public class DragAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; getChannnelLst returns this same list.
     */
    private List<ChannelItem> channelList;
    private String selectPageId = "";
    /** 最后一项是否显示（新加入的栏目在移动动画结束后才显示） */
    private boolean isVisible = true;
    /** 要删除的位置 */
    private int removePosition = -1;

    public DragAdapter(Context context, List<ChannelItem> channelList) {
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
        // A new view is inflated on every call, ignoring convertView, so visibility set below
        // never carries over to another position.
        View view = LayoutInflater.from(context).inflate(R.layout.fehome_channel_grid_item, parent, false);
        TextView textItem = (TextView) view.findViewById(R.id.text_item);
        ImageView deleteIcon = (ImageView) view.findViewById(R.id.iv_channel_delete);
        ChannelItem channel = getItem(position);
        textItem.setText(channel.getName());
        // An empty selectPageId matches nothing, so no channel is highlighted.
        boolean selected = !TextUtils.isEmpty(selectPageId) && selectPageId.equals(channel.getPageId());
        textItem.setSelected(selected);
        textItem.setTextColor(context.getResources().getColor(selected ? R.color.color_78AAFF : R.color.color_333333));
        // Both conditions must hold: the item's mode is "delete" and its source type is not
        // "NAVIGATION".
        boolean deletable = "delete".equals(channel.getMode()) && !"NAVIGATION".equals(channel.getSourceType());
        deleteIcon.setVisibility(deletable ? View.VISIBLE : View.GONE);
        // Hides the last item only while isVisible is false.
        if (!isVisible && position == getCount() - 1) {
            view.setVisibility(View.INVISIBLE);
        }
        if (position == removePosition) {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    public void setSelectPageId(String pageId) {
        this.selectPageId = pageId == null ? "" : pageId;
    }

    public String getPageId() {
        return selectPageId;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        this.removePosition = position;
        notifyDataSetChanged();
    }

    /**
     * 移除setRemove标记的栏目
     */
    public void remove() {
        // An out-of-range or unset mark is ignored, but the mark is still reset to -1 and the view
        // refreshed.
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 拖动时交换栏目位置：dragPosition处的栏目移到dropPosition
     */
    public void exchange(int dragPosition, int dropPosition) {
        if (dragPosition == dropPosition || dragPosition < 0 || dropPosition < 0
                || dragPosition >= channelList.size() || dropPosition >= channelList.size()) {
            return;
        }
        // Moves an item through adjacent swaps. Example: [A,B,C,D] with drag 1 and drop 3 swaps
        // (1,2) then (2,3), giving [A,C,D,B], so B lands at 3 and C and D shift left by one.
        if (dragPosition < dropPosition) {
            for (int i = dragPosition; i < dropPosition; i++) {
                Collections.swap(channelList, i, i + 1);
            }
        } else {
            for (int i = dragPosition; i > dropPosition; i--) {
                Collections.swap(channelList, i, i - 1);
            }
        }
        notifyDataSetChanged();
    }
}
