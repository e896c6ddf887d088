/*
 * Chat adapter for the overlay list. The base chat view adds and trims rows through addItem,
 * addItemList and removeItems on the backing list. onBindViewHolder builds each row as a colored
 * span. Taps and long presses on non-announcement rows are forwarded to the CommentClickListener.
 */
package com.evterio.live.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.model.ChatMsg;
import com.evterio.ui.chat.BaseChatAdapter;
import com.evterio.ui.chat.BaseChatViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮在视频上的聊天列表（主播端、竖屏直播间）：每行"发言人：内容"，公告整行高亮。
 * 大字模式下字号放大，方便主播远距离看。
 */
public class ChatMsgsAdapter extends BaseChatAdapter<ChatMsg, ChatMsgsAdapter.ChatViewHolder> {

    /**
     * Sizes are in sp.
     */
    private static final float NORMAL_SIZE = 13f;
    private static final float BIG_SIZE = 20f;

    /**
     * The list passed to the constructor is used directly, so outside changes to it show up here.
     */
    private final List<ChatMsg> datas;
    private boolean bigFont;
    private CommentClickListener fansNameClickListener;

    public ChatMsgsAdapter(List<ChatMsg> datas) {
        this.datas = datas == null ? new ArrayList<ChatMsg>() : datas;
    }

    /**
     * All rows are rebound because the size is applied during binding.
     */
    public void setBigFont(boolean bigFont) {
        this.bigFont = bigFont;
        notifyDataSetChanged();
    }

    public void setFansNameClickListener(CommentClickListener listener) {
        this.fansNameClickListener = listener;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_chat_msg_item_layout, viewGroup, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        final ChatMsg msg = datas.get(position);
        TextView content = holder.content();
        // The size is set on every bind, because recycled views may carry the other size.
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigFont ? BIG_SIZE : NORMAL_SIZE);
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Type 4 is an announcement, and the whole line, prefix included, gets the highlight
        // color.
        if (msg.type == 4) {
            text.append("公告：").append(msg.content == null ? "" : msg.content);
            text.setSpan(new ForegroundColorSpan(content.getResources().getColor(R.color.color_FFD32E)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no sender name the span covers zero characters, so only the content shows.
            String name = TextUtils.isEmpty(msg.doCommentName) ? "" : msg.doCommentName + "：";
            text.append(name);
            text.setSpan(new ForegroundColorSpan(content.getResources().getColor(R.color.color_61F2F7)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(msg.content == null ? "" : msg.content);
        }
        content.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announcements ignore taps. Other rows open a reply to that message.
                if (fansNameClickListener != null && msg.type != 4) {
                    fansNameClickListener.onReply(msg);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // It returns true only when handled, so an unhandled long press falls through to
                // normal handling.
                if (fansNameClickListener != null && msg.type != 4) {
                    fansNameClickListener.onShowFans(msg.doCommentId, msg.identity);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void addItem(ChatMsg data) {
        // Only the list changes here; this method makes no notify call.
        datas.add(data);
    }

    @Override
    public void addItemList(List<ChatMsg> data) {
        datas.addAll(data);
    }

    @Override
    public void removeItems(int strat, int count) {
        // The end index is clamped to the list size. With 5 items, strat 3 and count 10 remove
        // indices 3 and 4. strat must not exceed the size.
        datas.subList(strat, Math.min(datas.size(), strat + count)).clear();
    }

    @Override
    public List<ChatMsg> getDatas() {
        // This is the live backing list, not a copy.
        return datas;
    }

    public static class ChatViewHolder extends BaseChatViewHolder {

        ChatViewHolder(View itemView) {
            super(itemView);
        }

        TextView content() {
            return (TextView) getView(R.id.content);
        }
    }
}
