/*
 * Binds ChatMsg entries from a caller-supplied list to two row layouts. Type 4 notices show only
 * their content. Every other type shows avatar, name, an optional role badge and content.
 * getItemCount, addItem, addItemList, removeItems and getDatas all read or change that same list,
 * so caller and adapter share one list. Taps on the avatar or name call onShowFans with the
 * sender's id and identity. Taps on the content call onReply. Both go through the listener set by
 * setFansNameClickListener.
 */
package com.evterio.live.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.model.ChatMsg;
import com.evterio.ui.chat.BaseChatAdapter;
import com.evterio.ui.chat.BaseChatViewHolder;

import java.util.List;

/**
 * 直播间"聊天"页的列表：公告一行；评论显示头像、昵称、身份（主播、管理员）、内容，
 * 回复时显示"回复 某人"。点头像或昵称查看发言人，点内容回复。
 */
public class MessagesAdapter extends BaseChatAdapter<ChatMsg, MessagesAdapter.MessageViewHolder> {

    /**
     * Matches the notice value of ChatMsg.type and is also used as the view type; every other
     * message type maps to view type 0.
     */
    private static final int TYPE_NOTICE = 4;

    private final List<ChatMsg> datas;
    private CommentClickListener fansNameClickListener;

    public MessagesAdapter(List<ChatMsg> datas) {
        this.datas = datas;
    }

    public void setFansNameClickListener(CommentClickListener listener) {
        this.fansNameClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).type == TYPE_NOTICE ? TYPE_NOTICE : 0;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layout = viewType == TYPE_NOTICE ? R.layout.live_message_notice_item_layout : R.layout.live_message_item_layout;
        return new MessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final ChatMsg msg = datas.get(position);
        TextView content = (TextView) holder.view(R.id.content);
        // Notice rows return before any listener is set, so they stay untappable. Their separate
        // view type keeps recycled comment holders, and the listeners on them, from being reused
        // for notices.
        if (msg.type == TYPE_NOTICE) {
            content.setText(msg.content);
            return;
        }
        SkinUtils.setTextColor(content, R.color.white, R.color.color_2D2931);
        if (!TextUtils.isEmpty(msg.beCommentedName)) {
            // Example: beCommentedName A and content hi give 回复 A：hi. A null content leaves the
            // part after the colon empty rather than the word null.
            content.setText("回复 " + msg.beCommentedName + "：" + (msg.content == null ? "" : msg.content));
        } else {
            content.setText(msg.content);
        }
        TextView name = (TextView) holder.view(R.id.userName);
        name.setText(msg.doCommentName);
        SkinUtils.setTextColor(name, R.color.color_ADADAD, R.color.color_802d2931);
        TextView role = (TextView) holder.view(R.id.userRole);
        // Any identity other than anchor or admin, including null or fans, gives no badge, and the
        // role view is removed from layout with GONE.
        String roleText = "anchor".equals(msg.identity) ? "主播" : "admin".equals(msg.identity) ? "管理员" : "";
        role.setText(roleText);
        role.setVisibility(TextUtils.isEmpty(roleText) ? View.GONE : View.VISIBLE);
        ImageView head = (ImageView) holder.view(R.id.headImg);
        ImageBinder.bind(head, ImageSizeUtils.getLoadedImageSize(msg.doCommentPortrait, 320), R.drawable.base_head_default_icon);
        // Listeners are set on every bind because holders are recycled, and each new listener
        // replaces the one from the previous message. fansNameClickListener is read at tap time,
        // so a listener set after binding still takes effect.
        View.OnClickListener showFans = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fansNameClickListener != null) {
                    fansNameClickListener.onShowFans(msg.doCommentId, msg.identity);
                }
            }
        };
        head.setOnClickListener(showFans);
        name.setOnClickListener(showFans);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fansNameClickListener != null) {
                    fansNameClickListener.onReply(msg);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void addItem(ChatMsg data) {
        datas.add(data);
    }

    @Override
    public void addItemList(List<ChatMsg> data) {
        datas.addAll(data);
    }

    @Override
    public void removeItems(int strat, int count) {
        // A count past the end is clamped. With 5 items, start 3 and count 10 removes items 3 and
        // 4. strat must lie between 0 and the list size.
        datas.subList(strat, Math.min(datas.size(), strat + count)).clear();
    }

    @Override
    public List<ChatMsg> getDatas() {
        return datas;
    }

    public static class MessageViewHolder extends BaseChatViewHolder {

        MessageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Gives this adapter access to the base holder's getView.
         */
        View view(int id) {
            return getView(id);
        }
    }
}
