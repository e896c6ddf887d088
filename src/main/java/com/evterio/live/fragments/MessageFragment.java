/*
 * Runs a live room's chat pane: a notice line first, then a page of stored comments, then live
 * instant messages. initData sets pageNo 1 and pageCount 100 and asks the injected NoticePresenter
 * for the notice. getNoticeSuccess clears the chat, posts the notice as a type 4 message and
 * requests comments, and getCommentsSuccess pushes those into the SimpleChatView and then joins
 * the IM room, after which onMessageReceived delivers new messages. onResume rejoins when the
 * login state has changed, and the chat adapter exists only once both the chat view and the
 * new-message counter listener are set.
 */
package com.evterio.live.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.live.BaseMessageFragment;
import com.evterio.live.R;
import com.evterio.live.adapter.ChatMsgsAdapter;
import com.evterio.live.adapter.MessagesAdapter;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.adapter.viewholder.CommentReplyListener;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.mvp.MessageConst;
import com.evterio.live.mvp.MessagePresenter;
import com.evterio.live.mvp.NoticeConst;
import com.evterio.live.mvp.NoticePresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.evterio.live.utils.MessageFormatUtils;
import com.evterio.ui.chat.NewMsgsCountListenr;
import com.evterio.ui.chat.SimpleChatView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yunshi.im.YSIMPushManager;
import com.yunshi.im.listener.YSIMEventListener;
import com.yunshi.im.listener.YSIMListenerManager;
import com.yunshi.im.model.Msg;
import com.yunshi.im.utils.YSLoggerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseMessageFragment<MessagePresenter> implements MessageConst.MessageView, YSIMEventListener, NoticeConst.NoticeView {

    private static final String TAG = MessageFragment.class.getSimpleName();
    private MessagesAdapter adapter;

    private int pageCount = 10;

    private List<ChatMsg> messages;

    private NewMsgsCountListenr newMsgsCountListenr;

    private TextView newMsgsCountView;

    private SimpleChatView<ChatMsg, ChatMsgsAdapter> simpleChatView;

    private String companyId;
    private String roomId;
    private String roomName;
    private boolean isLive = false;

    private CommentReplyListener commentReplyListener;

    private boolean hasRequestComments = false;

    private boolean hasLogin = false;

    @InjectPresenter
    private NoticePresenter noticePresenter;

    public static MessageFragment newInstance(String companyId, String roomId, String roomName, boolean isLive) {
        MessageFragment messageFragment = new MessageFragment();
        Bundle data = new Bundle();
        data.putString("COMPANY_ID", companyId);
        data.putString("roomId", roomId);
        data.putString("roomName", roomName);
        data.putBoolean("isLive", isLive);
        messageFragment.setArguments(data);
        return messageFragment;
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected void initData() {
        pageNo = 1;
        // Replaces the initial 10, so comment requests ask for 100 and getCommentsSuccess measures
        // a full page against 100.
        pageCount = 100;
        requestData();
    }

    @Override
    public void requestData() {
        // Only the notice is requested here; comments are requested from getNoticeSuccess after
        // the notice is posted.
        noticePresenter.getNotice(companyId, "");
    }

    @Override
    protected void initViews(View view) {
        // Registered under getKey(), the simple class name, so every instance of this fragment
        // uses the same key.
        YSIMListenerManager.registerMessageListener(getKey(), this);

        // Login snapshot that onResume compares against to notice a login or logout made
        // elsewhere.
        hasLogin = IService.getService(IUserData.class).isLogined();
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableAutoLoadMore(false);
        }

        simpleChatView = (SimpleChatView) view.findViewById(R.id.chatView);
        // The adapter is built here only if setNewMsgsCountView already supplied the listener;
        // otherwise setNewMsgsCountView builds it once the chat view exists.
        if (newMsgsCountListenr != null) {
            simpleChatView.initChatManager(newMsgsCountView, newMsgsCountListenr);
            messages = new ArrayList<>();
            adapter = new MessagesAdapter(messages);
            simpleChatView.setBufferTime(50).setAdapter(adapter).setUp();
        }

        if (adapter == null) return;
        adapter.setFansNameClickListener(new CommentClickListener() {
            @Override
            public void onShowFans(String name, String role) {
                String myName = IService.getService(IUserData.class).getUserId();
                // Taps on the user's own name or on an admin return at once; getUserId() must not
                // return null for this comparison.
                if (myName.equals(name) || "admin".equals(role)) return;

            }

            @Override
            public void onReply(ChatMsg msg) {
                if (commentReplyListener != null) {
                    commentReplyListener.onReply(msg);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // All four arguments are copied here while the layout id is returned; without arguments
        // the strings become "" and isLive false.
        companyId = getArguments() != null ? getArguments().getString("COMPANY_ID") : "";
        roomId = getArguments() != null ? getArguments().getString("roomId") : "";
        roomName = getArguments() != null ? getArguments().getString("roomName") : "";
        isLive = getArguments() != null ? getArguments().getBoolean("isLive") : false;
        return R.layout.live_fragment_message_layout;
    }

    @Override
    public void showToast(String toast) {
        LiveToastUtil.showToast(getActivity(), toast);
    }

    @Override
    public void onMessageReceived(Msg msg) {
        YSLoggerUtil.e(TAG, "消息:--->>>" + msg.toString());
        ChatMsg message = MessageFormatUtils.format(msg);

        // Only types accepted by MessageFormatUtils.showMsgInList reach the chat; others are
        // formatted and dropped. msg must be non-null, since it is logged first.
        if (MessageFormatUtils.showMsgInList(message.type)) {
            simpleChatView.sendSingleMsg(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rejoins only when comments have loaded (so a join was already made), the login state
        // differs from the snapshot, and companyId is set. Example: opened logged out, the user
        // logs in elsewhere and returns, false differs from true, so the room is joined again with
        // the new id, nickname and token.
        if (hasRequestComments && hasLogin != IService.getService(IUserData.class).isLogined()) {//用户登录状态变化，重新进入聊天室
            if (!TextUtils.isEmpty(companyId)) {
                joinRoom();
            }
        }

        // Refreshed on every resume, so one change causes at most one rejoin.
        hasLogin = IService.getService(IUserData.class).isLogined();
    }


    private void joinRoom() {
        YSIMPushManager.getInstance().joinLiveRoom(getActivity(), OnAirConsts.MESSAGE, OnAirConsts.APP_CODE, companyId,
                IService.getService(IUserData.class).getUserId(), IService.getService(IUserData.class).getNickName(), IService.getService(IUserData.class).getToken(), roomId, roomName);
    }

    @Override
    public void getCommentsSuccess(List<ChatMsg> datas) {
        // Set first so onResume may rejoin even after an empty batch. With pageCount 100, a batch
        // of 40 ends paging. The batch is reversed in place before reaching the chat view, so the
        // caller's list changes too.
        hasRequestComments = true;
        if (datas != null && datas.size() > 0) {
            if (datas.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            Collections.reverse(datas);
            simpleChatView.sendMultiMsg(datas);
            showFinish(true);
        } else if (pageNo == 1) {
            showFinish(false);
            adapter.notifyDataSetChanged();
        } else {
            showFinish(false);
        }

        // Runs after every comment response, empty or not, so the live room is joined only once
        // history has been shown.
        joinRoom();
    }

    @Override
    public void onJoinLiveRoom(int code, String msg) {

    }

    public void setCommentReplyListener(CommentReplyListener commentReplyListener) {
        this.commentReplyListener = commentReplyListener;
    }

    /**
     * Stores the counter view and listener for initViews; if the chat view already exists,
     * messages and the adapter are replaced at once with new empty ones.
     */
    public void setNewMsgsCountView(TextView newMsgsCountView, NewMsgsCountListenr newMsgsCountListenr) {
        this.newMsgsCountListenr = newMsgsCountListenr;
        this.newMsgsCountView = newMsgsCountView;
        if (simpleChatView != null) {
            simpleChatView.initChatManager(newMsgsCountView, newMsgsCountListenr);
            messages = new ArrayList<>();
            adapter = new MessagesAdapter(messages);
            simpleChatView.setBufferTime(50).setAdapter(adapter).setUp();
        }
    }

    @Override
    public void getNoticeSuccess(String notice) {
        // Clearing first lets a rerun of initData rebuild the chat with the notice as its first
        // entry; the adapter must already exist. An empty notice falls back to
        // ChatMsg.DEFAULT_CONTENT.
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(notice)) {
            notice = ChatMsg.DEFAULT_CONTENT;
        }
        ChatMsg msg = new ChatMsg();
        msg.type = 4;
        msg.content = notice;
        simpleChatView.sendSingleMsg(msg);

        getCommentList();
    }


    /**
     * For the first page the query is currentPage "1", pageNum "100", id set to roomId and
     * commentTimeStamp set to the current time in milliseconds.
     */
    private void getCommentList() {
        Map<String, String> baseRequest = new HashMap<>();
        baseRequest.put("currentPage", String.valueOf(pageNo));
        baseRequest.put("pageNum", String.valueOf(pageCount));
        baseRequest.put("id", roomId);
        baseRequest.put("commentTimeStamp", String.valueOf(System.currentTimeMillis()));

        mPresenter.getComments(companyId, baseRequest);
    }

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }
}
