package com.evterio.ui.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat list of a live room. Messages sent to it are collected and added to the adapter together
 * every bufferTime ms, so a busy room does not redraw for each message. While the user is at the
 * bottom the list follows new messages; after scrolling up, new messages are counted and reported
 * through NewMsgsCountListenr, and a tap on the count view scrolls back down. The list keeps at
 * most MAX_MSGS messages, dropping the oldest.
 *
 * Use: initChatManager(countView, listener); setBufferTime(ms).setAdapter(adapter).setUp();
 */
public class SimpleChatView<D extends BaseChatMsg, A extends BaseChatAdapter<D, ?>> extends FrameLayout {
    private static final int MAX_MSGS = 500;

    private final RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private A adapter;
    private int bufferTime = 0;
    private TextView newMsgsCountView;
    private NewMsgsCountListenr newMsgsCountListenr;
    private int newMsgsCount = 0;
    private boolean isSetUp = false;

    private final List<D> buffer = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    public SimpleChatView(Context context) {
        this(context, null);
    }

    public SimpleChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param newMsgsCountView view that shows the count of unread messages; tapping it returns to
     *                         the newest message. May be null.
     * @param listener         told when the count should show or hide. May be null.
     */
    public void initChatManager(TextView newMsgsCountView, NewMsgsCountListenr listener) {
        this.newMsgsCountView = newMsgsCountView;
        this.newMsgsCountListenr = listener;
        if (newMsgsCountView != null) {
            newMsgsCountView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToBottom();
                }
            });
        }
    }

    /**
     * How long messages are collected before they are shown together, in ms (0: at once).
     */
    public SimpleChatView<D, A> setBufferTime(int bufferTime) {
        this.bufferTime = Math.max(0, bufferTime);
        return this;
    }

    @SuppressWarnings("unchecked")
    public SimpleChatView<D, A> setAdapter(BaseChatAdapter<D, ?> adapter) {
        this.adapter = (A) adapter;
        if (isSetUp) {
            recyclerView.setAdapter(adapter);
        }
        return this;
    }

    public A getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Attaches the adapter to the list; call after setAdapter.
     */
    public void setUp() {
        float density = getResources().getDisplayMetrics().density;
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (!isSetUp) {
            recyclerView.addItemDecoration(new ChatDecoration((int) (4 * density), (int) (30 * density)));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtBottom()) {
                        clearNewMsgsCount();
                    }
                }
            });
        }
        recyclerView.setAdapter(adapter);
        isSetUp = true;
    }

    public void sendSingleMsg(D msg) {
        if (msg == null) {
            return;
        }
        buffer.add(msg);
        scheduleFlush();
    }

    public void sendMultiMsg(List<D> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        buffer.addAll(msgs);
        scheduleFlush();
    }

    private void scheduleFlush() {
        if (bufferTime == 0) {
            flush();
            return;
        }
        handler.removeCallbacks(flushRunnable);
        handler.postDelayed(flushRunnable, bufferTime);
    }

    private void flush() {
        if (adapter == null || buffer.isEmpty()) {
            return;
        }
        boolean follow = isAtBottom();
        List<D> msgs = new ArrayList<>(buffer);
        buffer.clear();
        if (msgs.size() == 1) {
            adapter.addItem(msgs.get(0));
        } else {
            adapter.addItemList(msgs);
        }
        int overflow = adapter.getDatas().size() - MAX_MSGS;
        if (overflow > 0) {
            adapter.removeItems(0, overflow);
        }
        adapter.notifyDataSetChanged();
        if (follow) {
            recyclerView.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
        } else {
            newMsgsCount += msgs.size();
            showNewMsgsCount();
        }
    }

    private boolean isAtBottom() {
        if (layoutManager == null || adapter == null || adapter.getItemCount() == 0) {
            return true;
        }
        int last = layoutManager.findLastVisibleItemPosition();
        // Nothing laid out yet counts as at the bottom.
        return last == RecyclerView.NO_POSITION || last >= adapter.getItemCount() - 1;
    }

    private void showNewMsgsCount() {
        String text = newMsgsCount + "条新消息";
        if (newMsgsCountView != null) {
            newMsgsCountView.setText(text);
        }
        if (newMsgsCountListenr != null) {
            newMsgsCountListenr.onNewMsgsCountShow(true, text);
        }
    }

    private void clearNewMsgsCount() {
        if (newMsgsCount == 0) {
            return;
        }
        newMsgsCount = 0;
        if (newMsgsCountListenr != null) {
            newMsgsCountListenr.onNewMsgsCountShow(false, "");
        }
    }

    public void scrollToBottom() {
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
        clearNewMsgsCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(flushRunnable);
        super.onDetachedFromWindow();
    }
}
